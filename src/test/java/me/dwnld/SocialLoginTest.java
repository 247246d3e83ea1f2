/*
 * Robolectric tests of signing readers in and out with Facebook and Twitter on the social login
 * screen, backed by a local Parse server. The helpers open the screen only after the current
 * user's queued saves finish, sign a fresh Facebook account in after signing out any signed-in
 * one, and wait for the reader to fall back to a saved anonymous Parse user. The tests cover
 * saving a switch, signing out, moving a like made while anonymous to the account signed in again,
 * failed sign-ins, and equality of fetched users.
 */
package me.dwnld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.widget.LoginButton;
import com.google.gson.JsonElement;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseQuery;
import com.parse.ParseTestAccess;
import com.parse.ParseUser;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.ForType;

@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest extends AppTestSupport {

    /** Back as on a device, which first pops the fragment back stack (Robolectric's only finishes). */
    @Implements(Activity.class)
    public static class RealBack extends ShadowActivity {
        /**
         * Robolectric injects the shadowed activity here, and the reflector below calls into it.
         */
        @RealObject Activity activity;

        /**
         * Reflector interface whose Direct method runs Activity's own onBackPressed body instead
         * of going back through this shadow.
         */
        @ForType(Activity.class)
        interface Direct {
            @org.robolectric.util.reflector.Direct
            void onBackPressed();
        }

        @Implementation
        @Override
        protected void onBackPressed() {
            // Calling activity.onBackPressed() here would re-enter this shadow, so the reflector
            // goes straight to the framework code, which pops the back stack first.
            reflector(Direct.class, activity).onBackPressed();
        }
    }

    /**
     * Collects, depth first with the parent before its children, every view of the class under v,
     * including v itself. A view that is not a ViewGroup adds no children.
     */
    static <T extends View> List<T> all(View v, Class<T> c) {
        List<T> out = new ArrayList<>();
        if (c.isInstance(v)) out.add(c.cast(v));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(all(((ViewGroup) v).getChildAt(i), c));
        }
        return out;
    }

    /**
     * The decor view is the window's top view, so searches from it cover everything the activity
     * shows.
     */
    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The shown TextView (not a text field) with this text. */
    static TextView text(View root, String s) {
        // The first match in tree order wins. EditTexts are skipped because they are TextViews
        // too, and typed text must not count as a label. Returns null when nothing matches.
        for (TextView t : all(root, TextView.class)) {
            if (t.isShown() && !(t instanceof EditText) && s.equals(t.getText().toString())) return t;
        }
        return null;
    }

    /** Opens the social screen once the saves that showing a signed-in reader's switches starts are done. */
    static ActivityController<ActivityLoginFromSocial> openLogin() throws InterruptedException {
        ActivityController<ActivityLoginFromSocial> c = buildActivity(ActivityLoginFromSocial.class, null).setup();
        // Waits on the current user's pending saves, so later reads of the Parse server see them.
        ParseTestAccess.awaitQueued(ParseUser.getCurrentUser());
        return c;
    }

    /**
     * Anonymous here means the current user is linked to Parse's anonymous provider and has
     * already been saved, which its object id shows. An unsaved anonymous user does not count yet.
     */
    static boolean anonymous() {
        ParseUser u = ParseUser.getCurrentUser();
        return u != null && ParseAnonymousUtils.isLinked(u) && u.getObjectId() != null;
    }

    /** On the social screen: signs out a signed-in reader, then in with a Facebook account of its own; returns its id. */
    static String signIn(String name) throws Exception {
        // An anonymous reader has no Facebook session, so any leftover token is cleared. Otherwise
        // the token stays, and its reader is signed out through the button below.
        if (ParseAnonymousUtils.isLinked(ParseUser.getCurrentUser())) AccessToken.setCurrentAccessToken(null);
        ActivityController<ActivityLoginFromSocial> c = openLogin();
        View facebook = c.get().findViewById(R.id.facebook_login_button);
        // A remaining token means a Facebook reader is signed in. The first tap signs them out,
        // and the wait ends once an anonymous user has been saved.
        if (AccessToken.getCurrentAccessToken() != null) {
            tap(facebook);
            idleUntil("the sign-out", SocialLoginTest::anonymous);
        }
        // nanoTime gives each call a new Facebook id, so each call gets an account of its own on
        // the shared Parse server.
        String id = String.valueOf(System.nanoTime());
        LoginButton.setNextResult(new AccessToken(id, name));
        tap(facebook);
        // The screen finishes on a successful sign-in. Pausing it and waiting on the user's saves
        // leaves no background work to race with the caller.
        idleUntil("the sign-in", () -> c.get().isFinishing());
        c.pause();
        ParseTestAccess.awaitQueued(ParseUser.getCurrentUser());
        return id;
    }

    /** Makes the signed-in reader a moderator with the master key, as the publisher's login would. */
    static void makeModerator() throws Exception {
        // Writes the moderator flag straight to the Parse REST endpoint with the master key
        // headers, without going through the app.
        JsonElement answer = http("PUT", "http://127.0.0.1:1337/parse/users/" + ParseUser.getCurrentUser().getObjectId(),
                "{\"moderator\":true}", "X-Parse-Application-Id", "testAppId", "X-Parse-Master-Key", "testMasterKey");
        // Parse answers a successful update, and only that, with its time.
        assertTrue(answer.toString(), answer.getAsJsonObject().has("updatedAt"));
        // fetch reloads the current user, so the app sees the flag the server now holds.
        ParseUser.getCurrentUser().fetch();
    }

    @Test
    public void signInWithFacebookSaveASwitchSignOutAndSignInWithTwitter() throws Exception {
        launchToTableOfContents();
        signIn("Fay Reader");
        ParseUser user = ParseUser.getCurrentUser();

        ActivityController<ActivityLoginFromSocial> c = openLogin();
        View screen = root(c.get());
        // The reopened screen must show the Facebook account's name and the
        // signed-in-with-Facebook label.
        assertTrue(visibleTexts(screen).containsAll(Arrays.asList("Fay Reader", c.get().getString(R.string.signed_in_facebook))));
        // Tapping the comment switch turns reply notifications off. The server's user record is
        // polled until that flag is saved.
        tap(screen.findViewById(R.id.commentNotifSwitch));
        idleUntil("the saved switch", () -> ParseQuery.getQuery(ParseUser.class).get(user.getObjectId())
                .getBoolean("replyNotificationsDisabled"));

        // The same Facebook button signs the reader out. The notification settings then hide along
        // with the signed-in state.
        tap(screen.findViewById(R.id.facebook_login_button));
        idleUntil("the sign-out", SocialLoginTest::anonymous);
        assertTrue(visibleTexts(screen).contains(c.get().getString(R.string.join_conversation)));
        assertFalse(screen.findViewById(R.id.ll_notifications_container).isShown());

        long twitterId = System.nanoTime();
        TwitterLoginButton.setNextResult(new TwitterSession(twitterId, "tw_reader"));
        tap(screen.findViewById(R.id.twitter_login_button));
        idleUntil("the sign-in", () -> c.get().isFinishing());
        c.pause();
        // fetch rereads the user, so the Twitter id is checked as the server stored it rather than
        // as the app holds it in memory.
        assertEquals(twitterId, ParseUser.getCurrentUser().fetch().getLong("twitterID"));

        // A new screen must show the Twitter state, and its logout button must bring back the
        // anonymous reader and the login button.
        ActivityController<ActivityLoginFromSocial> again = openLogin();
        View screen2 = root(again.get());
        assertTrue(visibleTexts(screen2).contains(again.get().getString(R.string.signed_in_twitter)));
        tap(screen2.findViewById(R.id.twitter_logout_button));
        idleUntil("the sign-out", SocialLoginTest::anonymous);
        assertTrue(screen2.findViewById(R.id.twitter_login_button).isShown());
        again.pause();
    }

    @Test
    public void aLikeMadeSignedOutMovesToTheAccountSignedInAgain() throws Exception {
        ActivityMain main = launchToTableOfContents();
        String id = signIn("Ray Reader");
        ParseUser account = ParseUser.getCurrentUser();
        ActivityController<ActivityLoginFromSocial> c = openLogin();
        View facebook = c.get().findViewById(R.id.facebook_login_button);
        tap(facebook);
        idleUntil("the sign-out", SocialLoginTest::anonymous);

        // The like is made by the anonymous reader. Exactly one Annotation for that user ends the
        // wait.
        tap(CommentsTest.card(main).findViewById(R.id.likeArticleButton));
        idleUntil("the like", () -> ParseQuery.getQuery("Annotation").whereEqualTo("user", ParseUser.getCurrentUser()).count() == 1);
        // Signing in again with the same Facebook id must return the earlier account, not create a
        // new one.
        LoginButton.setNextResult(new AccessToken(id, "Ray Reader"));
        tap(facebook);
        idleUntil("the sign-in", () -> c.get().isFinishing());
        c.pause();
        assertEquals(account.getObjectId(), ParseUser.getCurrentUser().getObjectId());
        // The anonymous reader's like now belongs to the account.
        assertEquals(1, ParseQuery.getQuery("Annotation").whereEqualTo("user", account).count());
    }

    @Test
    public void failedOrCancelledSignInKeepsTheAnonymousReaderAndShowsAnError() throws Exception {
        launchToTableOfContents();
        ActivityController<ActivityLoginFromSocial> c = openLogin();
        View screen = root(c.get());
        // A Twitter error must leave the screen open and show the error text.
        TwitterLoginButton.setNextResult(new TwitterException("denied"));
        tap(screen.findViewById(R.id.twitter_login_button));
        idleUntil("the error", () -> text(screen, c.get().getString(R.string.error)) != null);
        // Clearing the token makes the next Facebook tap a sign-in, and the null next result
        // stands for a cancelled one. The screen must stay open, and the reader must stay
        // anonymous.
        AccessToken.setCurrentAccessToken(null);
        LoginButton.setNextResult(null);
        tap(screen.findViewById(R.id.facebook_login_button));
        assertFalse(c.get().isFinishing());
        assertTrue(ParseAnonymousUtils.isLinked(ParseUser.getCurrentUser()));
        c.pause();
    }

    @Test
    public void theSameReaderFetchedTwiceIsOneInASet() throws Exception {
        launchToTableOfContents();
        ParseTestAccess.awaitQueued(ParseUser.getCurrentUser());
        String objectId = ParseUser.getCurrentUser().getObjectId();
        // Two fetches give two objects for the same record. The set holds one only if ParseUser's
        // equals and hashCode treat them as equal.
        assertEquals(1, new HashSet<>(Arrays.asList(ParseQuery.getQuery(ParseUser.class).get(objectId),
                ParseQuery.getQuery(ParseUser.class).get(objectId))).size());
    }
}
