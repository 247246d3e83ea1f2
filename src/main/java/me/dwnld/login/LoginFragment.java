/*
 * Runs a login screen built from sibling panels: welcome, sign-in with a nested reset-password
 * view, invite code, request invite, and a partner shortcut panel; panels are switched by fade
 * animations. onFragmentInit wires every panel once, reading the bound view fields. Each button
 * then does one of three things: swaps panels, validates input locally, or calls the hosting
 * activity through LoginFragmentCallback. Sign-in, demo, partner and invite-code actions hand
 * their values to the activity. Only the invite request is sent from here, on an AsyncTask behind
 * a shared progress dialog.
 */
package me.dwnld.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import me.dwnld.PopupMessage;
import me.dwnld.R;
import me.dwnld.adapters.DoubleTapView;
import me.dwnld.base.AbstractNavFragment;
import me.dwnld.core.OnAnimationEnd;
import me.dwnld.core.PropertyManager;
import me.dwnld.core.network.ApiHelper;
import me.dwnld.utils.AnimationHelper;
import me.dwnld.utils.TypefaceHelper;
import me.dwnld.utils.Utils;

public class LoginFragment extends AbstractNavFragment {


    /**
     * The hosting activity must implement this, as onAttach enforces. The fragment only checks
     * input for sign-in and password reset, and leaves the remaining work to these methods.
     */
    public interface LoginFragmentCallback {
        void onRestorePasswordSubmit(String email);

        void onInviteCodeSubmit(String inviteCode);

        /**
         * Every call in this class passes true for demoOrLoginAction, including the regular
         * sign-in.
         */
        void performLogin(final String email, String password, String partnerId, boolean demoOrLoginAction);
    }

    private LoginFragmentCallback mLoginFragmentCallback;

    /**
     * Used by the demo button. DEMO_LOGIN also marks a stored email that initSignInLayout must not
     * prefill.
     */
    private static final String DEMO_LOGIN = "demo@login.example";
    private static final String DEMO_PASSWORD = "DEMO_PASSWORD_PLACEHOLDER";
    private static final String DEMO_PARTNER_ID = "DEMO_PARTNER_ID_PLACEHOLDER";

    private static final String FONT_STYLE_FOR_LOGIN = "CircularStd-Bold";
    private static final String FONT_STYLE_FOR_DEMO = "CircularStd-Book";
    /**
     * Passed to both the fade-out and the fade-in of a panel swap, so one swap runs two fades of
     * this length one after the other.
     */
    private static final int ANIMATION_DURATION = 300;

    @Bind(R.id.partners_layout)
    View partnersStubLayout;

    @Bind(R.id.invite_code_layout)
    View inviteCodeLayout;

    @Bind(R.id.login_layout)
    View signInLayout;

    @Bind(R.id.login_welcome_layout)
    View welcomeLoginLayout;

    @Bind(R.id.request_invite_layout)
    View requestInviteLayout;

    @Bind(R.id.tv_title)
    DoubleTapView tvTitle;

    /**
     * Created in onFragmentInit and used only by the invite request: shown before the task starts
     * and dismissed in onPostExecute.
     */
    ProgressDialog progressDialog;
    /**
     * Loaded once and reused as the press effect on the sign-in and request-invite buttons.
     */
    Animation mAlphaAnim;

    /**
     * A field because initiateSignIn and the reset-password button both read this same email box.
     */
    private EditText etEmail;
    private EditText etInviteCode;


    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // A wrong host fails at attach time with a message naming the activity, instead of on the
        // first button press.
        try {
            mLoginFragmentCallback = (LoginFragmentCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement LoginFragmentCallback");
        }
    }

    @Override
    public void onFragmentInit(View rootView, Bundle savedInstanceState) {
        mAlphaAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.button_alpha_anim);
        findViews();

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.loading));
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.login;
    }

    /**
     * Each step works inside one bound panel and only installs listeners and initial text; no
     * panel is shown or hidden here.
     */
    private void findViews() {
        initWelcomeLayout();
        initSignInLayout();
        initInviteCodeLayout();
        initStubContent();
        initRequestInviteLayout();
    }

    private void initWelcomeLayout() {
        TextView btnSignIn = (TextView) welcomeLoginLayout.findViewById(R.id.bt_sign_in);
        TextView btnRequestInvite = (TextView) welcomeLoginLayout.findViewById(R.id.bt_request_invite);
        TextView btnInviteToken = (TextView) welcomeLoginLayout.findViewById(R.id.bt_invite_token);
        TextView btnEnterDemo = (TextView) welcomeLoginLayout.findViewById(R.id.tv_enter_demo);

        btnEnterDemo.setTypeface(TypefaceHelper.getFontByName(FONT_STYLE_FOR_DEMO));
        setLoginTypeFace(btnSignIn);
        setLoginTypeFace(btnRequestInvite);
        setLoginTypeFace(btnInviteToken);
        setLoginTypeFace(btnEnterDemo);
        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(mAlphaAnim);
                swapLayoutWithFadeAnimation(welcomeLoginLayout, signInLayout);
            }
        });

        btnEnterDemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The demo flag is stored before performLogin, so it is already set when the
                // activity handles the login.
                PropertyManager.getInstance().setIsDemo(true);
                mLoginFragmentCallback.performLogin(DEMO_LOGIN, DEMO_PASSWORD, DEMO_PARTNER_ID, true);
            }
        });

        btnInviteToken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swapLayoutWithFadeAnimation(welcomeLoginLayout, inviteCodeLayout);
            }
        });

        btnRequestInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(mAlphaAnim);
                swapLayoutWithFadeAnimation(welcomeLoginLayout, requestInviteLayout);
            }
        });
    }

    private void initSignInLayout() {
        etEmail = (EditText) signInLayout.findViewById(R.id.et_email);
        final EditText etPassword = (EditText) signInLayout.findViewById(R.id.et_password);
        final EditText etPartnerId = (EditText) signInLayout.findViewById(R.id.et_partner_id);
        TextView signInButton = (TextView) signInLayout.findViewById(R.id.bt_login);
        // The last email is prefilled together with ApiHelper's stored password, except for the
        // demo account, so demo credentials never appear in the form.
        String loginEmail = PropertyManager.getInstance().getLoginEmail();
        if (!DEMO_LOGIN.equals(loginEmail)) {
            etEmail.setText(loginEmail);
            etPassword.setText(ApiHelper.getPassword());
        }
        final LinearLayout resetPasswordLayout = (LinearLayout) signInLayout.findViewById(R.id.reset_password_layout);
        final LinearLayout mainLoginContentLayout = (LinearLayout) signInLayout.findViewById(R.id.login_main_content_layout);

        // Hiding the box and its divider does not stop initiateSignIn from reading it. On this
        // path no stored partner id is filled in, so the login gets whatever the hidden box holds.
        if (PropertyManager.getInstance().hidePartnerIdField()) {
            View etPartnerIdDivider = signInLayout.findViewById(R.id.partner_id_divider);
            etPartnerId.setVisibility(View.GONE);
            etPartnerIdDivider.setVisibility(View.GONE);
        } else {
            String partnerId = PropertyManager.getInstance().getLoginPartnerApiId();
            etPartnerId.setText(partnerId);
        }

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initiateSignIn(etPassword, etPartnerId);
            }
        });

        // The keyboard's Done or Next submits like the button. Returning true consumes the action;
        // any other action falls through to default handling.
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    initiateSignIn(etPassword, etPartnerId);
                    return true;
                }
                return false;
            }
        });

        signInLayout.findViewById(R.id.tv_cancel_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swapLayoutWithFadeAnimation(signInLayout, welcomeLoginLayout);
            }
        });

        signInLayout.findViewById(R.id.tv_forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset view swaps in within the sign-in panel. It reuses etEmail, so the
                // address typed for login is the one submitted for reset.
                swapLayoutWithFadeAnimation(mainLoginContentLayout, resetPasswordLayout);
            }
        });

        resetPasswordLayout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swapLayoutWithFadeAnimation(resetPasswordLayout, mainLoginContentLayout);
            }
        });

        resetPasswordLayout.findViewById(R.id.bt_reset_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is checked on every tap; an invalid address shows a popup and nothing
                // is sent.
                if (Utils.isValidEmail(etEmail.getText().toString())) {
                    mLoginFragmentCallback.onRestorePasswordSubmit(etEmail.getText().toString());
                } else {
                    PopupMessage.showMessage(R.string.invalid_email);
                }
            }
        });

    }

    /**
     * The branches cover every case, and the email error takes priority. A bad email with an empty
     * password shows only invalid_email. The third branch is reached only with a valid email and
     * an empty password. The keyboard is dismissed only on the success path, just before the login
     * is handed off.
     */
    private void initiateSignIn(final TextView passwordTextView, final TextView partnerIDTextView) {
        if (Utils.isValidEmail(etEmail.getText().toString()) && !TextUtils.isEmpty(passwordTextView.getText().toString())) {
            dismissKeyboard();
            mLoginFragmentCallback.performLogin(etEmail.getText().toString(), passwordTextView.getText().toString(), partnerIDTextView.getText().toString(), true);
        } else if (!Utils.isValidEmail(etEmail.getText().toString())) {
            PopupMessage.showMessage(R.string.invalid_email);
        } else if (TextUtils.isEmpty(passwordTextView.getText().toString())) {
            // The popup action puts focus back in the password box.
            PopupMessage.showMessageWithAction(getResources().getString(R.string.invalid_pw), "Enter Password", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    passwordTextView.requestFocus();
                }
            });
        }
    }

    private void initInviteCodeLayout() {
        etInviteCode = (EditText) inviteCodeLayout.findViewById(R.id.et_invite_code);
        inviteCodeLayout.findViewById(R.id.bt_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is passed through unchecked, so an empty string reaches the callback as
                // it is.
                mLoginFragmentCallback.onInviteCodeSubmit(etInviteCode.getText().toString());
            }
        });
        inviteCodeLayout.findViewById(R.id.tv_cancel_invte).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swapLayoutWithFadeAnimation(inviteCodeLayout, welcomeLoginLayout);
            }
        });
    }

    private void initRequestInviteLayout() {
        final EditText etName = (EditText) requestInviteLayout.findViewById(R.id.et_name);
        final EditText etEmailAddress = (EditText) requestInviteLayout.findViewById(R.id.et_email_address);
        final EditText etWebSite = (EditText) requestInviteLayout.findViewById(R.id.et_website_url);
        final EditText etReferralCode = (EditText) requestInviteLayout.findViewById(R.id.et_referral_code);

        requestInviteLayout.findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text is copied into finals on the UI thread, so doInBackground never touches
                // the EditTexts.
                final String name = etName.getText().toString();
                final String email = etEmailAddress.getText().toString();
                final String website = etWebSite.getText().toString();
                final String referralCode = etReferralCode.getText().toString();
                // A request needs a valid email and a non-empty name; website and referral code
                // may be empty. Any other case shows not_valid_email, including when only the name
                // is missing.
                if (Utils.isValidEmail(etEmailAddress.getText()) && etName.length() != 0) {
                    progressDialog.show();
                    new AsyncTask<Void, Void, Boolean>() {
                        @Override
                        protected Boolean doInBackground(Void... params) {
                            // Runs off the main thread, and its Boolean decides between the info
                            // dialog and the error popup.
                            return ApiHelper.requestInvite(name, email, website, referralCode);
                        }

                        @Override
                        protected void onPostExecute(Boolean success) {
                            // Dismissed before the presence check, so the dialog closes even when
                            // the method returns early.
                            progressDialog.dismiss();
                            // The screen may have been left while the request ran.
                            if (!isPresent()) {
                                return;
                            }
                            // On success, the dialog's OK returns to the welcome panel. On failure
                            // the form keeps its text for another try.
                            if (success) {
                                showInfoDialog(getString(R.string.request_invite_title), getString(R.string.request_invite_message));
                            } else {
                                PopupMessage.showMessage(getString(R.string.error_invite));
                            }
                        }
                    }.execute();
                } else {
                    PopupMessage.showMessage(getString(R.string.not_valid_email));
                }
            }
        });
        requestInviteLayout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swapLayoutWithFadeAnimation(requestInviteLayout, welcomeLoginLayout);
            }
        });
    }

    /**
     * Every swap also fades out the partner shortcut panel. The new panel becomes visible only
     * after the fade-out reports its end, so the two fades run in sequence and never overlap.
     */
    private void swapLayoutWithFadeAnimation(View viewToGone,
                                             final View viewToAppear) {
        AnimationHelper.fadeOutGone(partnersStubLayout);
        AnimationHelper.fadeOutGone(viewToGone, ANIMATION_DURATION, new AnimationHelper.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                viewToAppear.setVisibility(View.VISIBLE);
                // Casting null to OnAnimationEnd selects one fadeIn overload; no end action is
                // needed.
                AnimationHelper.fadeIn(viewToAppear, ANIMATION_DURATION, (OnAnimationEnd) null);
            }
        });
    }

    /**
     * OK returns from the request form to the welcome panel. The form's fields keep the text that
     * was submitted.
     */
    private void showInfoDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title).setMessage(message)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        swapLayoutWithFadeAnimation(requestInviteLayout, welcomeLoginLayout);
                    }
                })
                .create().show();
    }


    private void initStubContent() {
        // Double tap on the title toggles the partner demo shortcuts
        tvTitle.setOnDoubleTapListener(new DoubleTapView.DoubleTapListener() {
            @Override
            public boolean onDoubleTap(View v) {
                if ("internal".equalsIgnoreCase("client")) {
                    if (partnersStubLayout.getVisibility() == View.VISIBLE) {
                        AnimationHelper.animateHideViewToBottom(partnersStubLayout);
                    } else {
                        AnimationHelper.animateShowViewFromBottom(partnersStubLayout);
                    }
                    return true;
                }
                return false;
            }
        });

        // Each partner shortcut logs in directly with fixed credentials, without setting the demo
        // flag that the main demo button sets.
        partnersStubLayout.findViewById(R.id.ll_knstrct).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginFragmentCallback.performLogin("demo+partner1@login.example", "DEMO_PASSWORD_PLACEHOLDER", "PARTNER_ID_PLACEHOLDER_1", true);
            }
        });
        partnersStubLayout.findViewById(R.id.ll_hodinkee).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginFragmentCallback.performLogin("demo+partner2@login.example", "DEMO_PASSWORD_PLACEHOLDER", "PARTNER_ID_PLACEHOLDER_2", true);
            }
        });
        partnersStubLayout.findViewById(R.id.ll_baker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginFragmentCallback.performLogin("demo+partner3@login.example", "DEMO_PASSWORD_PLACEHOLDER", "PARTNER_ID_PLACEHOLDER_3", true);
            }
        });
        partnersStubLayout.findViewById(R.id.ll_pitch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginFragmentCallback.performLogin("demo+partner4@login.example", "DEMO_PASSWORD_PLACEHOLDER", "PARTNER_ID_PLACEHOLDER_4", true);
            }
        });
    }

    /**
     * Applies the Bold login face, replacing any typeface the view had before.
     */
    private void setLoginTypeFace(TextView loginTextView) {
        loginTextView.setTypeface(TypefaceHelper.getFontByName(FONT_STYLE_FOR_LOGIN));
    }

}
