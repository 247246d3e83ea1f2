/*
 * Base activity for the sign-in flow. It shows fragments in a base layout, gives back presses to
 * an IBackstackHandler fragment first, and runs the account calls through ApiHelper with one
 * shared progress dialog. login clears tokens, sets the credentials and fetches PreviewInfo; on
 * success it saves the partner and account data, updates Gateway and moves to ActivityMain.
 * inviteCode leads to ChoosePasswordFragment, and setPassword signs its request with the invited
 * account's keys and then calls login.
 */
package me.dwnld.login;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonElement;

import me.dwnld.ActivityMain;
import me.dwnld.BaseActivity;
import me.dwnld.PopupMessage;
import me.dwnld.R;
import me.dwnld.analytics.AnalyticsApp;
import me.dwnld.core.PropertyManager;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.PreviewInfo;
import me.dwnld.core.network.ApiCallback;
import me.dwnld.core.network.ApiHelper;
import me.dwnld.core.network.PreviewInfoCallback;
import me.dwnld.core.network.oauth.AuthFailException;
import me.dwnld.core.network.objects.ForgotPasswordReq;
import me.dwnld.core.network.objects.PasswordReq;
import me.dwnld.fragments.IBackstackHandler;
import me.dwnld.utils.Utils;

/**
 * The publisher's account operations against the API: sign in, invite code, new password and
 * password reset. Errors of the server are shown by the callbacks.
 */
public abstract class AbstractLoginActivity extends BaseActivity {

    /**
     * Shared by every request. It is created in onCreate, so the request methods need onCreate to
     * have run.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_layout);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading));
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentFragment();
        // The platform handles back only if the fragment does not handle back presses or its
        // onBackPressed returns false.
        if (!(fragment instanceof IBackstackHandler) || !((IBackstackHandler) fragment).onBackPressed()) {
            super.onBackPressed();
        }
    }

    protected void startLoginFragment() {
        addFragment(new LoginFragment(), false);
    }

    protected void launchMainActivity() {
        startActivity(new Intent(this, ActivityMain.class));
        // finish removes the login screen, so back from the main activity does not return to it.
        finish();
    }

    /**
     * The API token is fetched with these credentials (OAuthInterceptor). Without a partner id the
     * server answers for the account, and the build's partner stays the signed-in one.
     */
    protected void login(final String login, final String password, final String partnerId, boolean isShowProgress) {
        // Tokens from an earlier session are dropped first, so the request below gets a fresh
        // token with these credentials.
        ApiHelper.clearTokens();
        ApiHelper.login(login, password);
        if (isShowProgress) {
            // Both callbacks dismiss the dialog, whether or not it was shown.
            mProgressDialog.show();
        }
        PreviewInfoCallback callback = new PreviewInfoCallback() {
            @Override
            public void onSuccess(PreviewInfo previewInfo) {
                mProgressDialog.dismiss();
                PropertyManager pm = PropertyManager.getInstance();
                // An empty partnerId keeps the stored API id, so a publisher signing in with no id
                // keeps the saved one; a given id replaces it.
                pm.savePartnerAPIId(TextUtils.isEmpty(partnerId) ? pm.getPartnerApiId() : partnerId);
                pm.savePartnerRawId(partnerId);
                pm.setLoginEmail(login);
                pm.putPartnerEmail(login);
                // The PreviewInfo is stored before launchMainActivity, so it is in place when
                // ActivityMain starts.
                Gateway.content().previewInfoUpdate(previewInfo);
                Utils.logIn(true);
                AnalyticsApp.getInstance().partnerLogin(partnerId, true, login);
                launchMainActivity();
            }

            @Override
            public void onFailure(Throwable error) {
                mProgressDialog.dismiss();
                // A refused token request (OAuthInterceptor) comes as the cause of the call's
                // error, which has no body for the callback to show: its text shows here.
                for (Throwable cause = error; cause != null; cause = cause.getCause()) {
                    if (cause instanceof AuthFailException) {
                        PopupMessage.showMessage(cause.getMessage());
                        break;
                    }
                }
                // A client holding wrong credentials would be kept for the next attempt.
                ApiHelper.clearTokens();
                AnalyticsApp.getInstance().partnerLogin(partnerId, false, login);
            }
        };
        // With no partner id the publisher's preview is fetched, otherwise the partner's; both use
        // the same callback.
        if (TextUtils.isEmpty(partnerId)) {
            ApiHelper.getApi().getPreviewInfoPublisher(callback);
        } else {
            ApiHelper.getApi().getPreviewInfo(partnerId, callback);
        }
    }

    /**
     * The invite code signs in the invited account, which then chooses its password.
     */
    protected void inviteCode(String inviteCode) {
        mProgressDialog.show();
        // The invite code is sent with a Bearer prefix, taking the place of a token.
        ApiHelper.getApi().getInviteCodeLogin("Bearer " + inviteCode, new PreviewInfoCallback() {
            @Override
            public void onSuccess(PreviewInfo previewInfo) {
                mProgressDialog.dismiss();
                // Passes the email, the partner and user ids and the signing key from the reply:
                // the values setPassword takes besides the password.
                replaceFragmentWithSlideAnimation(ChoosePasswordFragment.newInstance(previewInfo.getUserEmail(),
                        previewInfo.getPartnerApiId(), previewInfo.getUserApiId(), previewInfo.getSigningKey()), true);
            }

            @Override
            public void onFailure(Throwable error) {
                mProgressDialog.dismiss();
            }
        });
    }

    protected void restorePassword(String email) {
        mProgressDialog.show();
        ApiHelper.getApi().postRestorePassword(new ForgotPasswordReq(email), new ApiCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement response) {
                mProgressDialog.dismiss();
                // Success only confirms that the restore email was sent.
                PopupMessage.showMessage(R.string.restore_password_sent);
            }

            @Override
            public void onFailure(Throwable error) {
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * The request is signed with the invited account's keys, then the account signs in.
     */
    protected void setPassword(final String email, final String password, final String partnerApiId, String userApiId, String signingKey) {
        // The signing keys reach the request through the gateway's PreviewInfo. It is replaced
        // here by one that holds only these two values, and login's success later replaces it with
        // the full one.
        PreviewInfo previewInfo = new PreviewInfo();
        previewInfo.setUserApiId(userApiId);
        previewInfo.setSigningKey(signingKey);
        Gateway.content().previewInfoUpdate(previewInfo);
        mProgressDialog.show();
        // The second argument is the current time in whole seconds as a string. For example,
        // 12345678 ms gives "12345".
        ApiHelper.getApi().postPassword(partnerApiId, "" + (System.currentTimeMillis() / 1000), new PasswordReq(password),
                new ApiCallback<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement response) {
                        AnalyticsApp.getInstance().partnerUpdatePassword(true, null);
                        // The progress dialog stays up through the chained login, whose callbacks
                        // dismiss it.
                        login(email, password, partnerApiId, true);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        mProgressDialog.dismiss();
                        AnalyticsApp.getInstance().partnerUpdatePassword(false, error.getMessage());
                    }
                });
    }
}
