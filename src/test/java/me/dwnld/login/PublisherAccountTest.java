/*
 * Drives LoginActivity and ActivityMain through Robolectric the way a user would. Helpers open the
 * login screen, tap and type only into shown views, and idle the main looper until a condition
 * holds. They then follow the started intent to build the main screen. Results are checked both on
 * screen and against the server's test records, fetched over HTTP. The fields screen,
 * mainController and login are set by loginScreen and mainScreen, and every later helper reads
 * them, so a test must open the login screen before using any other helper.
 */
package me.dwnld.login;

import static me.dwnld.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import me.dwnld.ActivityMain;
import me.dwnld.AppTestSupport;
import me.dwnld.R;
import me.dwnld.advanced_analytics.AnalyticsFreePlanFragment;
import me.dwnld.core.PropertyManager;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.fragments.FragmentTableOfContent;
import me.dwnld.push.PushNotificationFragment;
import me.dwnld.settingsmenu.advertising.FragmentAdFreePlan;
import me.dwnld.utils.Utils;

/**
 * The publisher's account jobs: the login screen that LoginActivity.startLoginFragment shows, and
 * the left menu ActivityMain.inflateLeftMenu adds in publisher builds.
 */
@RunWith(RobolectricTestRunner.class)
public class PublisherAccountTest extends AppTestSupport {

    /**
     * Kept so a test can drive the login screen's lifecycle itself, as
     * leavingWhileAnInviteRequestRuns does with pause, stop and destroy.
     */
    private ActivityController<LoginActivity> screen;
    /**
     * Set only by mainScreen; the sign-out test closes it before checking the result.
     */
    private ActivityController<ActivityMain> mainController;
    /**
     * The activity that click, type, expect and shows look views up in; it is null until
     * loginScreen runs.
     */
    private LoginActivity login;

    /** The app keeps its account state in singletons: each test starts and leaves signed out. */
    @Before
    public void signedOut() {
        Utils.logout();
    }

    /**
     * Signs out only after the base class has ended the screens the test built: the sign-out
     * empties the style, and a list still on screen that is laid out after it would fail.
     */
    @After
    @Override
    public void resetParse() {
        // The finally block signs out even when the base teardown throws, so the next test never
        // starts signed in.
        try {
            super.resetParse();
        } finally {
            Utils.logout();
        }
    }

    /** LoginActivity as started; this build sends it on to the main screen, so the login screen is opened by hand. */
    private void loginScreen() throws Exception {
        screen = buildActivity(LoginActivity.class, null).setup();
        login = screen.get();
        // Consumes the intent that sends LoginActivity on to the main screen, so a later
        // peekNextStartedActivity sees only intents caused by the test's own taps; the
        // wrong-password check relies on getting null there.
        shadowOf(login).getNextStartedActivity();
        login.startLoginFragment();
        idleUntil("the login screen", () -> login.findViewById(R.id.bt_sign_in) != null);
    }

    private void click(int id) throws Exception {
        tap(login.findViewById(id));
        // Idling for one second also runs callbacks posted with a delay of up to a second, not
        // just those already due.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Typing, as tapping, reaches only a shown field. */
    private void type(int id, String text) {
        // The assertion message is the id's resource entry name, such as et_email, so a failure
        // names the field that was hidden.
        assertTrue(login.getResources().getResourceEntryName(id), login.findViewById(id).isShown());
        ((TextView) login.findViewById(id)).setText(text);
    }

    /** Waits until the message shows. */
    private void expect(int message) throws Exception {
        idleUntil(login.getString(message), () -> shows(login.getString(message)));
    }

    private boolean shows(String text) {
        // Searches every visible text under the window's decor view, so a message anywhere on the
        // screen counts.
        return visibleTexts(login.getWindow().getDecorView()).contains(text);
    }

    /** Follows the login screen to the main screen it starts, until the table of contents shows. */
    private ActivityMain mainScreen() throws Exception {
        idleUntil("the main screen", () -> {
            // Uses peek rather than get so that the intent is still queued for buildActivity
            // below.
            Intent next = shadowOf(login).peekNextStartedActivity();
            return next != null && ActivityMain.class.getName().equals(next.getComponent().getClassName());
        });
        // Builds ActivityMain from the exact intent the login started, so any extras it carried
        // reach the main screen.
        mainController = buildActivity(ActivityMain.class, shadowOf(login).getNextStartedActivity()).setup();
        final ActivityMain main = mainController.get();
        idleUntil("the table of contents", () -> shownToc(main));
        return main;
    }

    private static boolean shownToc(ActivityMain main) {
        android.app.Fragment toc = main.getFragmentManager().findFragmentById(R.id.content_frame);
        // Needs the fragment, its view and at least one visible text, so a table of contents that
        // is still empty and loading does not count as shown.
        return toc instanceof FragmentTableOfContent && toc.getView() != null && !visibleTexts(toc.getView()).isEmpty();
    }

    private ActivityMain signIn() throws Exception {
        loginScreen();
        click(R.id.bt_sign_in);
        type(R.id.et_email, "editor@publisher.example");
        // This password is the one the server accepts; the first test shows that harbour-2017 is
        // refused.
        type(R.id.et_password, "harbour-2016");
        click(R.id.bt_login);
        return mainScreen();
    }

    /** The left menu as a publisher build's start adds it: preview info, style and ad options, then the menu. */
    private View leftMenu(ActivityMain main) throws Exception {
        // loadPreviewInfo is private, so it is reached by reflection.
        Method start = ActivityMain.class.getDeclaredMethod("loadPreviewInfo");
        start.setAccessible(true);
        // Captured before the call so that the wait below can tell when a new fragment has
        // replaced it.
        final android.app.Fragment toc = main.getFragmentManager().findFragmentById(R.id.content_frame);
        start.invoke(main);
        // Waits for three things: the preview info has an app name, the content frame holds a
        // different fragment, and that fragment shows text.
        idleUntil("the preview info, then the table of contents", () -> Gateway.getPreviewInfo().getAppName() != null
                && main.getFragmentManager().findFragmentById(R.id.content_frame) != toc && shownToc(main));
        main.inflateLeftMenu();
        main.onLeftMenuClicked();
        // The five rows are the four fragment rows and the Support row that
        // theLeftMenuRowsOpenWhatTheyName taps.
        idleUntil("the left menu", () -> main.findViewById(R.id.logoutWrapper) != null
                && ((RecyclerView) main.findViewById(R.id.leftMenuItemsRecyclerView)).getChildCount() == 5);
        return main.findViewById(R.id.left_menu_content_frame);
    }

    /** The left menu slid in again, as its button does (a row's tap closes it). */
    private static void showLeftMenu(ActivityMain main, View menu) throws Exception {
        // Only called while the menu is hidden, because the previous row tap closed it.
        if (!main.getMenu().isMenuShowing()) {
            main.onLeftMenuClicked();
        }
        idleUntil("the left menu", menu::isShown);
    }

    /** One list of GET /test/records of the REST replacement, as text. */
    static String records(String name) throws Exception {
        // The base URL is joined with no separator, so the setting must end in a slash; the result
        // is the named member's JSON as text, e.g. an array.
        return http("GET", PropertyManager.getInstance().getSetting("api_base_url") + "test/records", null)
                .getAsJsonObject().get(name).toString();
    }

    @Test
    public void signInWithEmailAndPasswordOpensTheMainScreen() throws Exception {
        loginScreen();
        click(R.id.bt_sign_in);
        type(R.id.et_email, "not an email");
        click(R.id.bt_login);
        expect(R.string.invalid_email);

        type(R.id.et_email, "editor@publisher.example");
        type(R.id.et_password, "");
        click(R.id.bt_login);
        expect(R.string.invalid_pw);

        type(R.id.et_password, "harbour-2017");
        click(R.id.bt_login);
        // Sends the same credentials to the token endpoint, so the expected refusal text is
        // whatever the server answers rather than a fixed string.
        String refusal = http("POST", PropertyManager.getInstance().getSetting("oauth_base_url") + "/oauth/token",
                "{\"grant_type\":\"password\",\"username\":\"editor@publisher.example\",\"password\":\"harbour-2017\"}")
                .getAsJsonObject().get("error").getAsString();
        idleUntil(refusal, () -> shows(refusal));
        // A refused login starts no activity and leaves the account signed out.
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(Utils.isLogIn());

        type(R.id.et_password, "harbour-2016");
        click(R.id.bt_login);
        mainScreen();
        assertTrue(Utils.isLogIn());
        assertEquals("editor@publisher.example", PropertyManager.getInstance().getLoginEmail());
        // The main screen's start keeps the signed-in account's user id.
        assertEquals("u-7001", Gateway.getPreviewInfo().getUserApiId());
    }

    @Test
    public void theDemoAccountOpensTheDemoPartnersApp() throws Exception {
        loginScreen();
        click(R.id.tv_enter_demo);
        final ActivityMain main = mainScreen();
        idleUntil("the demo's article", () -> visibleTexts(main.getWindow().getDecorView()).contains("Welcome to the demo"));
        assertTrue(PropertyManager.getInstance().isDemo());
        assertTrue(Utils.isLogIn());
    }

    @Test
    public void anInviteCodeLeadsToChoosingAPasswordThenSignsIn() throws Exception {
        loginScreen();
        click(R.id.bt_invite_token);
        type(R.id.et_invite_code, "WELCOME-7002");
        click(R.id.bt_invite);
        idleUntil("the choose-password screen", () -> login.findViewById(R.id.bt_set_password) != null);
        // The accepted code's account email is shown on the choose-password screen.
        assertTrue(shows("new.writer@publisher.example"));

        // seven77 has seven characters and is refused as too short; after that, the longer
        // password no longer matches the confirmation, which still reads seven77.
        type(R.id.et_choose_password, "seven77");
        type(R.id.et_confirm_password, "seven77");
        click(R.id.bt_set_password);
        expect(R.string.password_short);
        type(R.id.et_choose_password, "lighthouse-9");
        click(R.id.bt_set_password);
        expect(R.string.password_not_match);

        type(R.id.et_confirm_password, "lighthouse-9");
        click(R.id.bt_set_password);
        mainScreen();
        assertEquals("new.writer@publisher.example", PropertyManager.getInstance().getLoginEmail());
    }

    @Test
    public void aForgottenPasswordIsRequestedForTheTypedEmail() throws Exception {
        loginScreen();
        click(R.id.bt_sign_in);
        click(R.id.tv_forgot_password);
        type(R.id.et_email, "editor@");
        click(R.id.bt_reset_password);
        expect(R.string.invalid_email);

        String before = records("password_resets");
        type(R.id.et_email, "editor@publisher.example");
        click(R.id.bt_reset_password);
        expect(R.string.restore_password_sent);
        // Starts at the old closing bracket, so only entries appended since are searched; for
        // example, before "[a]" and after "[a,b]" leaves ",b]".
        assertTrue(records("password_resets").substring(before.length() - 1).contains("editor@publisher.example"));
    }

    @Test
    public void anInviteRequestGoesToTheInviteForm() throws Exception {
        loginScreen();
        click(R.id.bt_request_invite);
        // nanoTime makes the email unique, so the match in records("invites") can only come from
        // this run.
        String email = "wt9-" + System.nanoTime() + "@example.org";
        type(R.id.et_email_address, email);
        click(R.id.bt_submit);
        // Submitting with only the email filled in is refused with not_valid_email.
        expect(R.string.not_valid_email);

        type(R.id.et_name, "Ida Lund");
        type(R.id.et_website_url, "https://lund.example");
        click(R.id.bt_submit);
        // The confirmation is a dialog in its own window, so it is found through ShadowDialog
        // rather than the activity's views.
        idleUntil("the confirmation", () -> ShadowDialog.getLatestDialog() != null && visibleTexts(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView()).contains(login.getString(R.string.request_invite_title)));
        assertTrue(records("invites").contains(email));
    }

    @Test
    public void aWrongInviteCodeOrAnUnknownEmailShowsTheServersMessage() throws Exception {
        loginScreen();
        click(R.id.bt_invite_token);
        type(R.id.et_invite_code, "WELCOME-0000");
        click(R.id.bt_invite);
        idleUntil("the refusal of the code", () -> shows("Invalid invite code or expired login"));
        assertNull(login.findViewById(R.id.bt_set_password));

        click(R.id.tv_cancel_invte);
        click(R.id.bt_sign_in);
        click(R.id.tv_forgot_password);
        type(R.id.et_email, "nobody@publisher.example");
        click(R.id.bt_reset_password);
        idleUntil("the refusal of the email", () -> shows("Email not found"));
    }

    @Test
    public void signingOutFromTheLeftMenuClearsTheAccountAndOpensTheLoginScreen() throws Exception {
        ActivityMain main = signIn();
        tap(leftMenu(main).findViewById(R.id.logoutWrapper));
        // The login screen covers the finished screen, which ends before a late answer (the table of
        // contents' topic download refreshes its list) can lay it out with the signed-out style.
        mainController.close();
        // The condition is always true, so this asks idleUntil only for its idling, letting the
        // tap's pending work run before the checks.
        idleUntil("the click's end", () -> true);
        assertFalse(Utils.isLogIn());
        assertNull(PropertyManager.getInstance().getAccessToken());
        assertTrue(main.isFinishing());
        // Signing out starts LoginActivity from the main screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLeftMenuRowsOpenWhatTheyName() throws Exception {
        final ActivityMain main = signIn();
        View menu = leftMenu(main);
        assertTrue(visibleTexts(menu).toString(), visibleTexts(menu).containsAll(Arrays.asList("Harbour Weekly", "Preview", "Advertising", "Push Notifications", "Analytics", "Support")));
        RecyclerView rows = menu.findViewById(R.id.leftMenuItemsRecyclerView);
        Class<?>[] opens = {FragmentTableOfContent.class, FragmentAdFreePlan.class, PushNotificationFragment.class, AnalyticsFreePlanFragment.class};
        // Row 0 comes last because the content frame already holds the table of contents, so
        // tapping it first would pass without any change; opens is indexed by row, so row 1
        // expects FragmentAdFreePlan.
        for (int row : new int[]{1, 2, 3, 0}) {
            showLeftMenu(main, menu);
            tap(rows.getChildAt(row));
            // The enhanced for loop gives row a fresh value each pass, so the lambda can capture
            // it.
            idleUntil("row " + row, () -> opens[row].isInstance(main.getFragmentManager().findFragmentById(R.id.content_frame)));
        }
        showLeftMenu(main, menu);
        // Row 4, Support, opens a browser intent rather than a fragment.
        tap(rows.getChildAt(4));
        Intent support = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, support.getAction());
        assertEquals("https://helpdesk.example/hc/en-us", support.getDataString());
    }

    @Test
    public void leavingWhileAnInviteRequestRuns() throws Exception {
        loginScreen();
        click(R.id.bt_request_invite);
        type(R.id.et_name, "Ida Lund");
        type(R.id.et_email_address, "wt9-" + System.nanoTime() + "@example.org");
        tap(login.findViewById(R.id.bt_submit));
        // Read right after the tap, before any idling, so this is the progress dialog that the
        // submit shows.
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        screen.pause().stop().destroy(); // the user leaves before the answer
        // The test passes once the answer arrives and the dialog stops showing, with the activity
        // already destroyed.
        idleUntil("the answer", () -> !progress.isShowing());
    }
}
