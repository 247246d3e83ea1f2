package me.dwnld.login;

import static me.dwnld.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.dwnld.ActivityMain;
import me.dwnld.AppTestSupport;
import me.dwnld.R;
import me.dwnld.core.PropertyManager;
import me.dwnld.fragments.FragmentTableOfContent;
import me.dwnld.utils.Utils;

/** The publisher's account jobs, from the login screen that LoginActivity.startLoginFragment shows. */
@RunWith(RobolectricTestRunner.class)
public class PublisherLoginTest extends AppTestSupport {

    private LoginActivity login;

    /** LoginActivity as started; this build sends it on to the main screen, so the login screen is opened by hand. */
    private View loginScreen() throws Exception {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(login).getNextStartedActivity();
        login.startLoginFragment();
        idleUntil("the login screen", () -> login.findViewById(R.id.bt_sign_in) != null);
        return login.findViewById(android.R.id.content);
    }

    private void click(int id) throws Exception {
        login.findViewById(id).performClick();
        idleUntil("the panel after a click", () -> true);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    private void type(int id, String text) {
        ((TextView) login.findViewById(id)).setText(text);
    }

    private boolean shows(String text) {
        return visibleTexts(login.getWindow().getDecorView()).contains(text);
    }

    /** Follows the login screen to the main screen it starts, until the table of contents shows. */
    private ActivityMain mainScreen() throws Exception {
        idleUntil("the main screen", () -> {
            Intent next = shadowOf(login).peekNextStartedActivity();
            return next != null && ActivityMain.class.getName().equals(next.getComponent().getClassName());
        });
        final ActivityMain main = Robolectric.buildActivity(ActivityMain.class, shadowOf(login).getNextStartedActivity()).setup().get();
        idleUntil("the table of contents", () -> {
            android.app.Fragment toc = main.getFragmentManager().findFragmentById(R.id.content_frame);
            return toc instanceof FragmentTableOfContent && toc.getView() != null && visibleTexts(toc.getView()).size() > 3;
        });
        return main;
    }

    @Test
    public void signInWithEmailAndPasswordOpensTheMainScreen() throws Exception {
        loginScreen();
        click(R.id.bt_sign_in);
        type(R.id.et_email, "not an email");
        click(R.id.bt_login);
        assertTrue(shows(login.getString(R.string.invalid_email)));

        type(R.id.et_email, "editor@publisher.example");
        type(R.id.et_password, "");
        click(R.id.bt_login);
        assertTrue(shows(login.getString(R.string.invalid_pw)));

        type(R.id.et_password, "harbour-2016");
        click(R.id.bt_login);
        mainScreen();
        assertTrue(Utils.isLogIn());
        assertEquals("editor@publisher.example", PropertyManager.getInstance().getLoginEmail());
    }
}
