/*
 * Robolectric tests of the launcher screen run against the local servers. The table of contents is
 * compared with what the REST replacement serves. Other tests check that an article from a push
 * opens once across recreation, and that a not-found preview info answer fires no logout. The last
 * checks that starting offline shows the error snackbar for both the style load and the
 * preview-info load.
 */
package me.dwnld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import me.dwnld.core.PropertyManager;
import me.dwnld.core.models.PreviewInfo;
import me.dwnld.core.network.ApiHelper;
import me.dwnld.core.network.LogoutEvent;
import me.dwnld.core.network.PreviewInfoCallback;
import me.dwnld.fragments.FragmentTableOfContent;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest extends AppTestSupport {

    /** A GET on the local REST replacement, as the app's settings name it. */
    static JsonElement api(String path) throws Exception {
        // The URL is the api_base_url setting, then "api/v10/p/", the partner id, "/" and the
        // path; "issues" gives <base>api/v10/p/<id>/issues. The base must therefore end with a
        // slash.
        return http("GET", PropertyManager.getInstance().getSetting("api_base_url") + "api/v10/p/"
                + PropertyManager.getInstance().getPartnerApiId() + "/" + path, null);
    }

    @Test
    public void launcherOpensOnTheFirstChannelOfTheNewestIssueNewestFirst() throws Exception {
        ActivityMain activity = launchToTableOfContents();

        // The first entry of the issues answer is taken as the newest issue.
        int issue = api("issues").getAsJsonArray().get(0).getAsJsonObject().get("id").getAsInt();
        // Articles of the first channel, kept in the order the server gives them.
        JsonArray articles = api("issues/" + issue + "/channels").getAsJsonObject()
                .getAsJsonArray("channels").get(0).getAsJsonObject().getAsJsonArray("articles");
        List<String> titles = new ArrayList<>();
        for (JsonElement article : articles) {
            titles.add(article.getAsJsonObject().get("title").getAsString());
        }
        List<String> shown = visibleTexts(activity.getWindow().getDecorView());
        // retainAll keeps only the screen texts that are article titles, still in layout order;
        // headers and other labels drop out.
        shown.retainAll(titles);
        assertTrue(shown.size() >= 3);
        // A prefix match proves the screen lists titles in server order with none skipped; four
        // shown titles must equal titles 0 to 3.
        assertEquals(titles.subList(0, shown.size()), shown);

        // The nav bar that the splash screen faded out stays shown with the table of contents.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The resource entry name is the assertion message, so a failure names the hidden button.
        for (int button : new int[]{R.id.action_bar_right_button, R.id.action_bar_back_button, R.id.action_bar_branding_logo}) {
            assertTrue(activity.getResources().getResourceEntryName(button), activity.findViewById(button).isShown());
        }
    }

    @Test
    public void anArticleFromAPushOpensOnceThoughTheScreenIsRecreated() throws Exception {
        // The extras are shaped like a Parse push: a channel and a JSON payload with article_id
        // 103.
        Intent push = new Intent(Intent.ACTION_MAIN).putExtra("com.parse.Channel", "demo-partner")
                .putExtra("com.parse.Data", "{\"alert\": \"Night markets are back\", \"article_id\": 103}");
        ActivityController<ActivityMain> main = buildActivity(ActivityMain.class, push).setup();
        // setup runs the whole start, so the article screen must already have been started by its
        // end.
        assertEquals(ActivityArticle.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        // Recreation waits until the table of contents is loaded, as a rotation would come on a
        // settled screen.
        idleUntil("the table of contents", () -> main.get().getFragmentManager().findFragmentById(R.id.content_frame)
                instanceof FragmentTableOfContent && visibleTexts(main.get().findViewById(R.id.content_frame)).size() > 3);
        // As a rotation of the shown screen recreates it, with the same intent.
        main.recreate();
        // The recreated activity still carries the push intent, yet it must start nothing.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void aPreviewInfoAnswerOfNotFoundSignsNobodyOut() throws Exception {
        // One-element arrays let the lambda and the anonymous callback set flags the test reads.
        boolean[] loggedOut = {false};
        boolean[] failed = {false};
        LogoutEvent.ILogoutHandler handler = () -> loggedOut[0] = true;
        LogoutEvent.subscribe(handler);
        try {
            ApiHelper.getApi().getPreviewInfo("no-such-partner", new PreviewInfoCallback() {
                @Override
                public void onSuccess(PreviewInfo previewInfo) {
                }

                @Override
                public void onFailure(Throwable error) {
                    failed[0] = true;
                }
            });
            // The failure callback only proves the answer arrived; a logout could be posted after
            // it.
            idleUntil("the preview info's failure", () -> failed[0]);
            // This extra idle runs anything the failure posted before loggedOut is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(loggedOut[0]);
        } finally {
            // Unsubscribing in finally keeps the handler from seeing later tests' logouts.
            LogoutEvent.unsubscribe(handler);
        }
    }

    @Test
    public void aStartWithoutNetworkSaysSomethingWentWrong() throws Exception {
        // The current network is saved so finally can restore it for the next tests.
        ConnectivityManager connectivity = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            // Only create runs here, so the snackbar listener is on the content view before start
            // posts anything.
            ActivityController<ActivityMain> main = buildActivity(ActivityMain.class, null).create();
            ActivityMain activity = main.get();
            List<String> shown = snackbarsOf(activity);
            main.start().postCreate(null).resume().visible();
            String error = activity.getString(R.string.error);
            idleUntil("the style's error", () -> shown.contains(error));
            // The publisher build's start, with the preview info first, says so too.
            Method start = ActivityMain.class.getDeclaredMethod("loadPreviewInfo");
            start.setAccessible(true);
            start.invoke(activity);
            // Waiting for a second snackbar, then asserting the list equals two error texts,
            // proves exactly one error per load.
            idleUntil("the preview info's error", () -> shown.size() > 1);
            assertEquals(Arrays.asList(error, error), shown);
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(network);
        }
    }
}
