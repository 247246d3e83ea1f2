/*
 * Robolectric tests of the publisher's analytics pages, with the account plan switched between
 * free and pro. A free plan offers the plan purchase screen. A pro plan lists Overview, Downloads,
 * Popular and Users, whose figures are compared with the replacement Keen API's answers to the
 * same queries, which keen rebuilds from the partner's analytics settings. One test leaves the
 * page while its settings request is pending; another parses a popular-articles answer that has a
 * null member.
 */
package me.dwnld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.dwnld.advanced_analytics.AnalyticsDownloadsFragment;
import me.dwnld.advanced_analytics.AnalyticsFreePlanFragment;
import me.dwnld.advanced_analytics.AnalyticsMainPageFragment;
import me.dwnld.advanced_analytics.AnalyticsOverviewFragment;
import me.dwnld.advanced_analytics.popular.AnalyticsPopularFragment;
import me.dwnld.advanced_analytics.users.AnalyticsUsersFragment;
import me.dwnld.core.models.keen_analytics.AnalyticsResponse;
import me.dwnld.core.models.keen_analytics.ArticleAnalyticsItem;
import me.dwnld.core.network.KeenApi;
import me.dwnld.plan_purchase.PlanPurchaseActivity;
import me.dwnld.push.PushNotificationFragment;
import me.dwnld.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest extends PublisherTestSupport {

    /** What the replacement's Keen API answers for one of the partner's queries. */
    static JsonObject keen(String name, String extra) throws Exception {
        // The partner's analytics settings hold the named queries and the proxy_url.
        JsonObject info = rest("/api/v10/p/" + PID + "/analytics", null).getAsJsonObject();
        JsonObject q = info.getAsJsonObject("queries").getAsJsonObject(name);
        // The copy keeps the added members out of the fetched settings.
        JsonObject body = q.getAsJsonObject("parameters").deepCopy();
        body.add("event_collection", q.get("event_collection"));
        body.add("analysis_type", q.get("analysis_type"));
        body.add("filters", q.get("filters"));
        // The query endpoint is derived from the proxy URL by swapping "/proxy?" for "/query?".
        String url = info.get("proxy_url").getAsString().replace("/proxy?", "/query?");
        // The substring from "/keen/" drops scheme and host, so rest gets a path. replaceFirst
        // puts extra before the final brace: {"a":1} with ,"timeframe":"x" gives
        // {"a":1,"timeframe":"x"}. extra must start with a comma; "" leaves the body unchanged.
        return rest(url.substring(url.indexOf("/keen/")), body.toString().replaceFirst("}$", extra + "}"))
                .getAsJsonObject();
    }

    /**
     * The cast assumes the id names a TextView.
     */
    static String text(android.app.Fragment f, int id) {
        return ((TextView) find(f, id)).getText().toString();
    }

    @Test
    public void freePlanShowsThePlansScreen() throws Exception {
        ActivityMain activity = launchToTableOfContents();
        plan("free");
        activity.onAnalyticsSelected();
        click(find(shown(activity, AnalyticsFreePlanFragment.class), R.id.btn_view_plans));
        assertEquals(PlanPurchaseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void proPlanShowsOverviewDownloadsPopularAndUsersFromKeen() throws Exception {
        ActivityMain activity = launchToTableOfContents();
        plan("pro");
        activity.onAnalyticsSelected();
        AnalyticsMainPageFragment home = shown(activity, AnalyticsMainPageFragment.class);
        // Polls until the Keen API settings are available.
        idleUntil("the Keen settings", () -> KeenApi.getInstance() != null);
        RecyclerView rows = (RecyclerView) find(home, R.id.analyticsOptionsRecyclerView);
        // The header text comes first, then the four options in order.
        assertEquals(Arrays.asList("See how readers use your app", "Overview", "Downloads", "Popular", "Users"),
                visibleTexts(rows));

        // Child 1 is the Overview row, child 0 being the header.
        tap(rows.getChildAt(1));
        AnalyticsOverviewFragment overview = shown(activity, AnalyticsOverviewFragment.class);
        // All three counts must be VISIBLE before any text is read.
        idleUntil("the totals", () -> find(overview, R.id.articleViewsCount).getVisibility() == View.VISIBLE
                && find(overview, R.id.uniqueUsersCount).getVisibility() == View.VISIBLE
                && find(overview, R.id.totalAppDownloadsCount).getVisibility() == View.VISIBLE);
        // Total downloads are queried without a timeframe; the other two cover the previous 30
        // days.
        assertEquals(keen("downloads", "").get("result").getAsInt() + "", text(overview, R.id.totalAppDownloadsCount));
        String month = ",\"timeframe\":\"previous_30_days\"";
        assertEquals(keen("unique_active_users", month).get("result").getAsInt() + "", text(overview, R.id.uniqueUsersCount));
        assertEquals(keen("articles_viewed", month).get("result").getAsInt() + "", text(overview, R.id.articleViewsCount));
        activity.onBackPressed();

        activity.onDownloadsClicked();
        AnalyticsDownloadsFragment downloads = shown(activity, AnalyticsDownloadsFragment.class);
        idleUntil("the downloads chart", () -> find(downloads, R.id.downloadsCountText).getVisibility() == View.VISIBLE);
        assertEquals(keen("downloads", month).get("result").getAsInt() + "", text(downloads, R.id.downloadsCountText));
        tap(find(downloads, R.id.pastSevenDaysBox));
        idleUntil("the week", () -> find(downloads, R.id.downloadsCountText).getVisibility() == View.VISIBLE);
        // min starts at Integer.MAX_VALUE so the first day sets it; max starts at 0 for counts
        // that cannot be negative.
        int sum = 0, min = Integer.MAX_VALUE, max = 0, last = 0;
        for (JsonElement day : keen("downloads", ",\"timeframe\":\"previous_7_days\",\"interval\":\"daily\"")
                .getAsJsonArray("result")) {
            last = day.getAsJsonObject().get("value").getAsInt();
            sum += last;
            min = Math.min(min, last);
            max = Math.max(max, last);
        }
        // Expected order: the weekly sum, the labels, then the max as an integer and the min
        // formatted as a float, so 3 reads "3.0".
        assertEquals(Arrays.asList(sum + "", "Downloads", "7 days", "30 days", "Year", max + "", (float) min + ""),
                visibleTexts(downloads.getView()));
        View chart = find(downloads, R.id.analyticsChart);
        // A touch at x = width - 1 and y = 1 lands on the chart's right end, so the count shows
        // the last day's value.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, chart.getWidth() - 1, 1, 0));
        assertEquals(last + "", text(downloads, R.id.downloadsCountText));
        activity.onBackPressed();

        activity.onPopularClicked();
        AnalyticsPopularFragment popular = shown(activity, AnalyticsPopularFragment.class);
        idleUntil("the popular articles", () -> ((RecyclerView) find(popular, R.id.recyclerView)).getChildCount() > 0);
        RecyclerView list = (RecyclerView) find(popular, R.id.recyclerView);
        // Grouping by articleId gives one result per article; the first is expected in the top
        // row.
        JsonObject top = keen("articles_viewed", month + ",\"group_by\":\"articleId\"").getAsJsonArray("result").get(0).getAsJsonObject();
        assertEquals(top.get("result").getAsInt() + " Views", ((TextView) list.getChildAt(0).findViewById(R.id.viewCountText)).getText().toString());
        for (int row = 0; row < list.getChildCount(); row++) {
            // Every shown row must carry a title, none left empty.
            assertFalse("row " + row, ((TextView) list.getChildAt(row).findViewById(R.id.articleTitleText)).getText().toString().isEmpty());
        }
        tap(list.getChildAt(0));
        // The article is started from the App context, so App's shadow holds it rather than the
        // activity's.
        assertEquals(ActivityArticle.class.getName(),
                shadowOf(App.getInstance()).getNextStartedActivity().getComponent().getClassName());
        activity.onBackPressed();

        activity.onUsersClicked();
        AnalyticsUsersFragment users = shown(activity, AnalyticsUsersFragment.class);
        List<String> texts = new ArrayList<>();
        // Texts are re-read on each poll; the sessions value is the text right after the "User
        // Sessions" label and must be digits, perhaps with a point.
        idleUntil("the sessions count", () -> {
            texts.clear();
            texts.addAll(visibleTexts(users.getView()));
            return texts.contains("User Sessions") && texts.get(texts.indexOf("User Sessions") + 1).matches("[\\d.]+");
        });
        // The screen's value is parsed as a float and must equal the Keen count exactly, with
        // delta 0.
        assertEquals(keen("user_sessions", month).get("result").getAsInt(),
                Float.parseFloat(texts.get(texts.indexOf("User Sessions") + 1)), 0);
    }

    @Test
    public void leavingTheAnalyticsPageBeforeItsSettingsAreRefused() throws Exception {
        ActivityMain activity = launchToTableOfContents();
        plan("pro");
        activity.onPushSelected();
        shown(activity, PushNotificationFragment.class);
        rest("/test/plan", "{\"plan\":\"free\"}"); // the server now refuses analytics; the app still holds pro
        activity.onAnalyticsSelected();
        activity.getFragmentManager().executePendingTransactions(); // the page asks for its settings
        activity.onBackPressed(); // and is left before the answer
        String refusal = activity.getString(R.string.error_fetching_analytics);
        // The refusal must still appear after the page was left, and must not crash.
        idleUntil(refusal, () -> visibleTexts(activity.getWindow().getDecorView()).contains(refusal));
        // The back press returned to the push page, and the late refusal did not change the
        // screen.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof PushNotificationFragment);
    }

    @Test
    public void popularArticlesWithANullMemberAreRead() {
        // A null articleId must not fail the parse; the item's name is then null and its value
        // comes from "result".
        AnalyticsResponse<?> popular = Utils.getGson().fromJson("{\"result\":[{\"articleId\":null,\"result\":3}]}", AnalyticsResponse.class);
        ArticleAnalyticsItem item = (ArticleAnalyticsItem) ((List<?>) popular.getResult()).get(0);
        assertEquals(3, item.getValue());
        assertNull(item.getName());
    }
}
