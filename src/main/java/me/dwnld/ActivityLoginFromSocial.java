/*
 * Lets the reader sign in with Facebook or Twitter and choose which notifications to receive. A
 * successful login button callback first tries to link the social account to the current anonymous
 * Parse user. If that account is already linked to another Parse user, the code logs out and then
 * logs in as that user instead. Both paths end in onUserFetched, which stores the nickname, photo
 * and partner id and finishes the screen; for Facebook it first calls the merge cloud function.
 * updateButtons redraws the screen from the current Parse user, and progressDialog is shared by
 * every path.
 */
package me.dwnld;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.parse.FunctionCallback;
import com.parse.GetCallback;
import com.parse.LogInCallback;
import com.parse.LogOutCallback;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseTwitterUtils;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.User;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.network.manager.ParseHelper;
import me.dwnld.utils.DLog;
import me.dwnld.utils.EmptySubscriber;

import org.json.JSONObject;

/**
 * This is dedicated class that will handle all the stuff regarding loggin in from sicial networks
 * such as Twitter and Facebook
 */
public class ActivityLoginFromSocial extends BaseActivity {

    /**
     * Name of the Parse Cloud function that onUserFetched calls with mergeParams when its link
     * argument is true.
     */
    private static final String MERGE_USER_FUNCTION = "merge";
    /**
     * When a link fails with this code, the flow switches to log out and log in as the existing
     * user, rather than showing an error.
     */
    private static final int ALREADY_LINKED_ERROR_CODE = ParseException.ACCOUNT_ALREADY_LINKED;
    /**
     * Created in onCreate before initViews registers the Facebook callback on it; onActivityResult
     * forwards login results to it.
     */
    private CallbackManager callbackManager;

    /**
     * Active only between onResume and onPause, so Facebook token changes are seen only while this
     * screen is in front.
     */
    private AccessTokenTracker accessTokenTracker;

    /** The signed-out reader whose data the merge moves to the account signed in to. */
    private Map<String, Object> mergeParams;

    /**
     * Filled by ButterKnife.bind in onCreate and null before it, so initViews and updateButtons
     * must run after the bind.
     */
    @Bind(R.id.twitter_login_button) TwitterLoginButton twitterLoginButton;
    @Bind(R.id.facebook_login_button) LoginButton facebookLoginButton;
    @Bind(R.id.twitter_logout_button) View twitterLogoutButton;
    @Bind(R.id.ll_notifications_container) View notificationsContainer;
    @Bind(R.id.tv_header) TextView headerText;
    @Bind(R.id.tv_login_description) TextView descText;
    @Bind(R.id.iv_login) ImageView ivLoginLogo;

    // notification switches
    @Bind(R.id.topicNotifSwitch) SwitchCompat topicSwitch;
    @Bind(R.id.commentNotifSwitch) SwitchCompat commentSwitch;
    @Bind(R.id.moderatorNotifSwitch) SwitchCompat moderatorSwitch;

    /**
     * One dialog shared by all sign-in paths: shown when linking starts, dismissed by
     * onUserFetched, logAndToastException or a logout callback.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before initViews, because registerCallback takes it.
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_login_from_social);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));

        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                // Only a cleared token (Facebook sign-out) is handled; new tokens come through the
                // login button callback instead.
                if (currentAccessToken == null) {
                    ParseUser.logOutInBackground(new LogOutCallback() {
                        @Override
                        public void done(ParseException e) {
                            // After logout the reader becomes anonymous again, and topics are
                            // refreshed only if that anonymous login succeeded.
                            ParseAnonymousUtils.logIn(new LogInCallback() {
                                @Override
                                public void done(ParseUser user, ParseException e) {
                                    if (e == null) {
                                        TopicCache.getInstance().silentlyDownloadAllTopics().subscribe(new EmptySubscriber()); // refresh topics for the new anonymous user
                                    }
                                }
                            });
                            // Runs right after starting the anonymous login, without waiting for
                            // its callback, so the screen may be drawn before the new user exists.
                            updateButtons();
                        }
                    });

                }
            }
        };

        // Binding must follow setContentView, because the views come from that layout.
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        // SRC_ATOP tints only the icon's opaque pixels white, giving the same look as the no-user
        // branch of updateButtons.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_profile);
        drawable.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));

        ivLoginLogo.setImageDrawable(drawable);

        final List<String> permissions = Arrays.asList(
                "email",
                "public_profile"
        );

        facebookLoginButton.setReadPermissions(permissions);

        // Facebook sign-in: link to the anonymous user if possible, otherwise switch to the Parse
        // user that already owns this Facebook account.
        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                // Read at sign-in, so a sign-out on this screen before it is taken into account.
                final ParseUser currentAnonymousUser = ParseHelper.getCurrentAnonymousUser();

                // Each branch below dismisses this later, through onUserFetched or
                // logAndToastException.
                progressDialog.show();

                // Linking adds the Facebook credentials to the anonymous user, so the reader keeps
                // the same Parse user and its data; no merge is needed afterwards, hence false.
                ParseFacebookUtils.linkInBackground(currentAnonymousUser, loginResult.getAccessToken(), new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        if (e == null) {

                            fetchFacebookUserAndLogin(loginResult.getAccessToken(), false);

                        } else if (e.getCode() == ALREADY_LINKED_ERROR_CODE) {

                            // Taken from the anonymous user before logging out, because the
                            // current user changes after logout. Kept in a field because the merge
                            // call happens several callbacks later, in onUserFetched.
                            Map<String, Object> params = new HashMap<>();
                            params.put("user_id", currentAnonymousUser.getObjectId());
                            params.put("session_token", currentAnonymousUser.getSessionToken());
                            mergeParams = params;

                            // Already linked elsewhere: log out, then log in with the Facebook account and merge.
                            ParseUser.logOutInBackground(new LogOutCallback() {
                                @Override
                                public void done(ParseException e) {

                                    // A failed logout stops the flow here with an error message,
                                    // and nothing is logged.
                                    if (e != null) {
                                        progressDialog.dismiss();
                                        PopupMessage.showMessage(R.string.error);
                                    } else {
                                        // true makes onUserFetched call the merge cloud function
                                        // with the signed-out reader in mergeParams.
                                        fetchFacebookUserAndLogin(loginResult.getAccessToken(), true);
                                    }
                                }
                            });

                        } else {
                            logAndToastException(e);
                        }
                    }
                });
            }

            // Nothing to undo, since the dialog is shown only in onSuccess.
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException e) {
                logAndToastException(e);
            }
        });


        // Twitter sign-in follows the Facebook shape, but both of its branches pass false, so
        // onUserFetched finishes without calling the merge function.
        twitterLoginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                final ParseUser currentAnonymousUser = ParseHelper.getCurrentAnonymousUser();

                progressDialog.show();

                // Links the current Twitter login to the anonymous user, with this activity as the
                // context Parse needs.
                ParseTwitterUtils.link(currentAnonymousUser, ActivityLoginFromSocial.this, new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        if (e == null) {
                            fetchTwitterUserAndLogin(false);

                        } else if (e.getCode() == ALREADY_LINKED_ERROR_CODE) {

                            Map<String, Object> params = new HashMap<>();
                            params.put("user_id", currentAnonymousUser.getObjectId());
                            params.put("session_token", currentAnonymousUser.getSessionToken());

                            // Already linked elsewhere: log out, then log in with the Twitter account.
                            ParseUser.logOutInBackground(new LogOutCallback() {
                                @Override
                                public void done(ParseException e) {
                                    if (e != null) {
                                        // Unlike the Facebook branch, a logout failure here is
                                        // logged as well as shown.
                                        logAndToastException(e);
                                    } else {
                                        fetchTwitterUserAndLogin(false);
                                    }
                                }
                            });

                        } else {
                            // other status codes

                            logAndToastException(e);
                        }
                    }
                });
            }

            @Override
            public void failure(TwitterException t) {
                logAndToastException(t);
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Signs out of Parse and starts an anonymous login without waiting for it, then redraws at
        // once. The dialog is dismissed before the error is checked.
        twitterLogoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                ParseUser.logOutInBackground(new LogOutCallback() {
                    @Override
                    public void done(ParseException e) {
                        progressDialog.dismiss();
                        if (e == null) {
                            ParseAnonymousUtils.logInInBackground();
                            updateButtons();
                        } else {
                            logAndToastException(e);
                        }
                    }
                });
            }
        });

        // One switch stands for two disable flags: unchecked sets both reply and favorite
        // notifications off. updateButtons calls setChecked, which fires this listener when the
        // state changes. For example, reply off with favorite on draws the switch unchecked if it
        // was checked, and this listener then turns favorite off too and saves.
        commentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ParseHelper.getCurrentUser().setReplyNotificationsDisabled(!isChecked);
                ParseHelper.getCurrentUser().setFavoriteNotificationsDisabled(!isChecked);
                ParseHelper.getCurrentUser().saveInBackground();
            }
        });
        // Same pattern for topic posts and topic favorites. The flags mean "disabled", so
        // isChecked is inverted.
        topicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ParseHelper.getCurrentUser().setTopicPostNotificationsDisabled(!isChecked);
                ParseHelper.getCurrentUser().setTopicFavoriteNotificationsDisabled(!isChecked);
                ParseHelper.getCurrentUser().saveInBackground();
            }


        });
        // These four flags mean "notify", so isChecked is stored as is; updateButtons checks the
        // switch only when all four are true.
        moderatorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ParseHelper.getCurrentUser().setNotifyAllComments(isChecked);
                ParseHelper.getCurrentUser().setNotifyFlaggedComments(isChecked);
                ParseHelper.getCurrentUser().setNotifyAllTopics(isChecked);
                ParseHelper.getCurrentUser().setNotifyFlaggedTopics(isChecked);
                ParseHelper.getCurrentUser().saveInBackground();

            }
        });
        // Sets the initial state after the listeners are attached, so the listener rule above
        // applies to this first call too.
        updateButtons();
    }

    /**
     * Asks Twitter for the signed-in account's screen name and profile image URL, then logs in to
     * Parse with Twitter and passes all of these to onUserFetched.
     */
    private void fetchTwitterUserAndLogin(final boolean link) {
        final TwitterApiClient twitterApiClient = TwitterCore.getInstance().getApiClient();
        twitterApiClient.getAccountService()
                .verifyCredentials(true, false, new Callback<User>() {
                    @Override
                    public void success(final Result<User> result) {

                        progressDialog.show();

                        ParseTwitterUtils.logIn(ActivityLoginFromSocial.this, new LogInCallback() {
                            @Override
                            public void done(ParseUser user, ParseException err) {
                                onUserFetched(user, err, result.data.screenName, result.data.profileImageUrl, link);
                            }
                        });
                    }

                    @Override
                    public void failure(TwitterException e) {
                        logAndToastException(e);
                    }
                });
    }

    /**
     * Fetches the Facebook profile with a Graph "me" request, then logs in to Parse with the same
     * token. optString gives an empty string for a missing name or id.
     */
    private void fetchFacebookUserAndLogin(final AccessToken accessToken, final boolean link) {
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(final JSONObject object, GraphResponse response) {
                        if (response.getError() == null) {
                            DLog.d(TAG, object.toString());
                            ParseFacebookUtils.logInInBackground(accessToken, new LogInCallback() {
                                @Override
                                public void done(ParseUser parseUser, ParseException err) {
                                    onUserFetched(parseUser, err, object.optString("name"), buildFacebookProfilePhotoUrl(object.optString("id")), link);
                                }
                            });

                        } else {
                            // Graph errors arrive in the response rather than as a thrown
                            // exception, so this check stands in for a try.
                            logAndToastException(response.getError().getException());
                        }
                    }
                });
        request.executeAsync();
    }

    @NonNull
    private static String buildFacebookProfilePhotoUrl(String id) {
        return "http://graph.facebook.com/" + id + "/picture?type=large";
    }

    /**
     * On success, reloads the user from the server and updates the moderator state through
     * ParseHelper. It stores the nickname, photo URL and partner API id, and saves without
     * waiting. Then it either calls the merge function or finishes at once; the screen closes even
     * if the merge fails, which is only logged.
     */
    private void onUserFetched(ParseUser user, ParseException err, final String name, final String profilePictureUrl, final boolean link) {
        if (err == null) {
            user.fetchInBackground(new GetCallback<me.dwnld.core.models.parse.User>() {
                @Override
                public void done(me.dwnld.core.models.parse.User object, ParseException e) {
                    if (e != null) {
                        logAndToastException(e);
                    } else {
                        ParseHelper.getInstance().setModerator();
                        object.setNickname(name);
                        object.setProfilePhotoURL(profilePictureUrl);
                        object.put("partnerApiId", Gateway.getPreviewInfo().getPartnerApiId());
                        object.saveInBackground();

                        // if it was an old "anonymous" user's credentials, then merge the data.
                        if (link) {
                            ParseCloud.callFunctionInBackground(MERGE_USER_FUNCTION, mergeParams, new FunctionCallback<Object>() {
                                @Override
                                public void done(Object object, ParseException e1) {
                                    if (e1 != null) {
                                        DLog.logException(TAG, e1);
                                    }
                                    progressDialog.dismiss();
                                    finish();
                                }
                            });
                        } else {
                            progressDialog.dismiss();
                            finish();
                        }
                    }
                }
            });

            // Starts at the same time as the fetch above and does not wait for it.
            TopicCache.getInstance().silentlyDownloadAllTopics().subscribe(new EmptySubscriber());

        } else {
            logAndToastException(err);
        }
    }

    /**
     * Common failure exit: wraps the error in a RuntimeException for the log and shows a generic
     * error message.
     */
    private void logAndToastException(Throwable err) {
        progressDialog.dismiss();
        DLog.logException(TAG, new RuntimeException(err));
        PopupMessage.showMessage(R.string.error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            ParseFacebookUtils.onActivityResult(requestCode, resultCode, data);
            callbackManager.onActivityResult(requestCode, resultCode, data);
            twitterLoginButton.onActivityResult(requestCode, resultCode, data);

        } catch (FacebookAuthorizationException e) {
            PopupMessage.showMessage(getResources().getString(R.string.facebook_auth_exception));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Login state may have changed while the screen was hidden, so tracking restarts and the
        // screen is redrawn.
        accessTokenTracker.startTracking();
        updateButtons();
    }

    /**
     * Chooses a layout from the current user: no user, a user with neither id, a Twitter id
     * (checked first, so it wins when both exist), or a Facebook id. The neither-id branch only
     * hides the logout button and leaves other views as they were.
     */
    private void updateButtons() {
        me.dwnld.core.models.parse.User user = ParseHelper.getCurrentUser();
        if (user != null) {
            // Checked only when both flags are enabled; the same two-flag rules apply as in the
            // listeners in initViews.
            commentSwitch.setChecked(!user.getReplyNotificationsDisabled() && !user.getFavoriteNotificationsDisabled());
            topicSwitch.setChecked(!user.getTopicPostNotificationsDisabled() && !user.getTopicFavoriteNotificationsDisabled());
            moderatorSwitch.setChecked(
                    user.getNotifyAllComments() &&
                            user.getNotifyAllTopics() &&
                            user.getNotifyFlaggedComments() &&
                            user.getNotifyFlaggedTopics()
            );
        }

        // no user at all: show both login buttons
        if (user == null) {
            // No user: show both login buttons, hide the notification settings and restore the
            // default tinted icon on a blue circle.
            notificationsContainer.setVisibility(View.GONE);
            twitterLogoutButton.setVisibility(View.GONE);

            twitterLoginButton.setVisibility(View.VISIBLE);
            facebookLoginButton.setVisibility(View.VISIBLE);

            headerText.setText(R.string.join_conversation);
            descText.setText(R.string.login_social_description);

            Drawable drawable = getResources().getDrawable(R.drawable.ic_profile);
            drawable.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));

            ivLoginLogo.setImageDrawable(drawable);
            ivLoginLogo.setBackgroundResource(R.drawable.circle_blue);

        } else if (user.get("twitterID") == null && user.get("facebookID") == null) {
            // not linked to any network: hide the logout button
            twitterLogoutButton.setVisibility(View.GONE);

        } else if (user.get("twitterID") != null) {
            // Twitter user: only the logout button stays, and the header shows the username.
            notificationsContainer.setVisibility(View.VISIBLE);

            // hide all but the logout button!
            facebookLoginButton.setVisibility(View.GONE);
            twitterLoginButton.setVisibility(View.GONE);
            twitterLogoutButton.setVisibility(View.VISIBLE);
            headerText.setText(ParseHelper.getInstance().getUsername(user));
            descText.setText(R.string.signed_in_twitter);

        } else if (user.get("facebookID") != null) {
            // The Facebook login button stays visible here because it also acts as the way to sign
            // out; the AccessTokenTracker handles that sign-out.
            notificationsContainer.setVisibility(View.VISIBLE);
            twitterLogoutButton.setVisibility(View.GONE);
            twitterLoginButton.setVisibility(View.GONE);
            facebookLoginButton.setVisibility(View.VISIBLE);
            headerText.setText(ParseHelper.getInstance().getUsername(user));
            descText.setText(R.string.signed_in_facebook);
        }

        if (user != null && user.getProfilePhotoURL() != null) {
            // Clears the background so the circle_blue shape set for the no-user case does not
            // show behind the photo.
            ivLoginLogo.setBackgroundColor(Color.TRANSPARENT);
            ImageLoader.getInstance().displayImage(ParseHelper.getCurrentUser().getProfilePhotoURL(), ivLoginLogo);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with startTracking in onResume.
        accessTokenTracker.stopTracking();
    }
}
