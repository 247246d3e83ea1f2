/*
 * Login entry screen: on first creation it either goes straight to the main activity or shows the
 * login fragment. It implements the login and choose-password fragment callbacks by forwarding
 * each one to the matching AbstractLoginActivity method.
 */
package me.dwnld.login;

import android.os.Bundle;

import me.dwnld.analytics.AnalyticsApp;
import me.dwnld.core.PropertyManager;
import me.dwnld.utils.Utils;

public class LoginActivity extends AbstractLoginActivity implements LoginFragment.LoginFragmentCallback,
        ChoosePasswordFragment.ChoosePasswordFragmentCallback{

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        PropertyManager pm = PropertyManager.getInstance();

        // Runs only on a fresh start; on recreation the restored fragments are already present,
        // and starting the login fragment again would add a second one.
        if (savedInstanceState == null) {
            // Automated builds skip both the login screen and the analytics event.
            if (pm.isAutomatedBuild()) {
                launchMainActivity();
            }
            else if (Utils.isLogIn()) {
                // An existing session logs a successful login with the stored partner id and email
                // before moving on.
                AnalyticsApp.getInstance().partnerLogin(PropertyManager.getInstance().getPartnerRawId(), true, PropertyManager.getInstance().getPartnerEmail());
                launchMainActivity();
            } else {
                startLoginFragment();
            }
        }
    }

    @Override
    public void performLogin(String login, String password, String partnerId, boolean isShowProgress) {
        login(login, password, partnerId, isShowProgress);
    }

    @Override
    public void onInviteCodeSubmit(String inviteCode) {
        inviteCode(inviteCode);
    }

	@Override
    public void onRestorePasswordSubmit(String email) {
        restorePassword(email);
    }

    @Override
    public void choosePasswordFragmentSetPassword(String email, String password, String apiId, String userApiId, String signingKey) {
        setPassword(email, password, apiId, userApiId, signingKey);
    }
}
