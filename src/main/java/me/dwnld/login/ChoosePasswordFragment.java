/*
 * Password-setting screen: it takes an email, partner id, user API id and signing key packed into
 * one parcelable argument, shows the email, and checks the entered password before passing all
 * five values to the host activity. Create it through newInstance, because onCreate reads that
 * argument without a null check. The host activity must implement ChoosePasswordFragmentCallback
 * or onAttach throws, and the callback is held only between onAttach and onDetach. A back press
 * logs an unsuccessful password update to analytics.
 */
package me.dwnld.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import me.dwnld.PopupMessage;
import me.dwnld.R;
import me.dwnld.analytics.AnalyticsApp;
import me.dwnld.base.AbstractNavFragment;

public class ChoosePasswordFragment extends AbstractNavFragment {

    /**
     * Key under which newInstance stores the parcelable and onCreate reads it back.
     */
    private static final String CHOOSE_PASSWORD_BUNDLE = "CHOOSE_PASSWORD_BUNDLE";

    @Bind(R.id.et_choose_password)
    EditText mPasswordEditText;

    @Bind(R.id.et_confirm_password)
    EditText mPasswordConfirmEditText;

    @Bind(R.id.tv_account_email)
    TextView mAccountEmailTextView;

    @Bind(R.id.bt_set_password)
    TextView mSetPasswordButton;

    /**
     * Host activity, set in onAttach and cleared in onDetach, so it is null outside that window.
     */
    private ChoosePasswordFragmentCallback mChoosePasswordFragmentCallback;

    private String mEmail;
    private String mPartnerId;
    private String mUserApiId;
    private String mSigningKey;

    /**
     * The values go into the fragment arguments rather than fields, so the framework restores them
     * when it recreates the fragment.
     */
    public static ChoosePasswordFragment newInstance(String email, String partnerId, String userApiId, String signingKey) {
        ChoosePasswordFragment choosePasswordFragment = new ChoosePasswordFragment();
        ChoosePasswordBundle choosePasswordBundle = new ChoosePasswordBundle(email, partnerId, userApiId, signingKey);

        Bundle bundle = new Bundle();
        bundle.putParcelable(CHOOSE_PASSWORD_BUNDLE, choosePasswordBundle);

        choosePasswordFragment.setArguments(bundle);

        return choosePasswordFragment;
    }

    public interface ChoosePasswordFragmentCallback {
        public void choosePasswordFragmentSetPassword(String email, String password, String partnerId, String userApiId, String signingKey);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        try {
            // If the activity lacks the interface, the cast fails and is rethrown with a message
            // naming the activity and the interface.
            mChoosePasswordFragmentCallback = (ChoosePasswordFragmentCallback) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement "
                    + ChoosePasswordFragmentCallback.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (mChoosePasswordFragmentCallback != null) {
            mChoosePasswordFragmentCallback = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Depends on newInstance having set the arguments; a fragment built any other way has none
        // here.
        ChoosePasswordBundle choosePasswordBundle = getArguments().getParcelable(CHOOSE_PASSWORD_BUNDLE);
        mEmail = choosePasswordBundle.email;
        // The bundle's partnerApiId becomes mPartnerId, which is passed on as the partner id.
        mPartnerId = choosePasswordBundle.partnerApiId;
        mUserApiId = choosePasswordBundle.userApiId;
        mSigningKey = choosePasswordBundle.signingKey;
    }

    @Override
    public void onFragmentInit(View rootView, Bundle savedInstanceState) {
        mAccountEmailTextView.setText(mEmail);
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.choose_password_layout;
    }

    @OnClick(R.id.bt_set_password)
    void onPasswordSetClick() {
        if (validatePassword()) {
            // Only the first field's text is sent, because validatePassword has already confirmed
            // it equals the confirmation field.
            mChoosePasswordFragmentCallback.choosePasswordFragmentSetPassword(mEmail, mPasswordEditText.getText().toString(), mPartnerId, mUserApiId, mSigningKey);

            // Hides the keyboard only after valid input; on a failed check the keyboard stays open
            // for correction.
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mPasswordEditText.getWindowToken(), 0);
        }
    }

    /**
     * Returns true only when the password has at least 8 characters and both fields match exactly;
     * otherwise it shows one popup for the first failing rule. For example, "abc" shows the
     * too-short message even if the confirmation differs, while "abcdefgh" against "abcdefgi"
     * shows the mismatch message.
     */
    private boolean validatePassword() {
        boolean valid = false;

        // A 7-character entry fails here; an 8-character one goes on to the match check.
        if (mPasswordEditText.getText().length() < 8) {
            PopupMessage.showMessage(R.string.password_short);
        }
        else if (!mPasswordEditText.getText().toString().equals(mPasswordConfirmEditText.getText().toString())) {
            PopupMessage.showMessage(R.string.password_not_match);
        } else {
            valid = true;
        }

        return valid;
    }

    @Override
    public boolean onBackPressed() {
        // Records the password update as not completed, with the back press as its reason.
        AnalyticsApp.getInstance().partnerUpdatePassword(false, "onBackPressed");
        return false;
    }
}
