/*
 * Robolectric tests open an article from the table of contents, then check the PublisherAdView
 * banner under the pager and the interstitial dialog. They compare both with the ad options the
 * local server serves, or with options a test pushes through Gateway. Helpers find a view by its
 * text, swipe the ViewPager and read the newest dialog. The interstitial unit id is static state
 * that @After clears after each test.
 */
package me.dwnld;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import me.dwnld.controllers.InterstitialAdController;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.AdDisplayOptions;
import me.dwnld.fragments.FragmentArticlesPager;
import me.dwnld.fragments.FragmentBannerAd;
import me.dwnld.utils.Utils;

/** Banner and interstitial ads around the article pager, as the partner's ad options set them. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTestSupport {

    /** Taps the TOC row titled "Council votes on the new tram line" and waits for the pager. */
    static FragmentArticlesPager openArticle(ActivityMain activity) throws Exception {
        // Depth-first search; the first TextView with exactly this text is the title.
        View title = find(activity.getWindow().getDecorView(), "Council votes on the new tram line");
        View row = title;
        // Climbs to the ancestor that is a direct ListView child, as tapItem needs a row the list
        // can map to a position.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        tapItem((ListView) row.getParent(), row);
        // The banner fragment and its view exist only once the pager fragment is created, so they
        // mark the pager as ready.
        idleUntil("the article pager", () -> bannerFragment(activity) != null
                && bannerFragment(activity).getView() != null);
        return (FragmentArticlesPager) activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    static FragmentBannerAd bannerFragment(ActivityMain activity) {
        Fragment f = activity.getFragmentManager().findFragmentById(R.id.content_frame);
        // null whenever the content frame holds anything other than the pager, such as the
        // library.
        return f instanceof FragmentArticlesPager
                ? (FragmentBannerAd) f.getChildFragmentManager().findFragmentById(R.id.fl_ad_banner) : null;
    }

    static View find(View root, String text) {
        // contentEquals compares characters with any CharSequence, so spanned text matches too.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Swipes the pager to each page in turn, as a reader moving through the articles. */
    static void swipeTo(FragmentArticlesPager pager, int... pages) throws Exception {
        ViewPager vp = (ViewPager) pager.getView().findViewById(R.id.vp_articles);
        for (int page : pages) {
            vp.setCurrentItem(page);
            // Idling after each page makes every change a separate view, handled before the next
            // swipe.
            ShadowLooper.idleMainLooper();
        }
    }

    static void useAdOptions(String json) {
        // The JSON is parsed with the app's Gson into AdDisplayOptions and handed to the content
        // gateway, as if the server had sent it.
        Gateway.content().adDisplayOptionsUpdate(Utils.getGson().fromJson(json, AdDisplayOptions.class));
    }

    /** The texts of the interstitial on screen, empty when none shows. */
    static List<String> interstitial() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be one already dismissed, hence the isShowing check.
        return dialog != null && dialog.isShowing() ? visibleTexts(dialog.getWindow().getDecorView()) : Arrays.asList();
    }

    @Test
    public void bannerUnderThePagerCarriesTheAdOptionsTargeting() throws Exception {
        ActivityMain activity = launchToTableOfContents();
        openArticle(activity);

        PublisherAdView banner = (PublisherAdView) bannerFragment(activity).getView();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Arrays.asList("Ad"), visibleTexts(banner));
        JsonObject options = ActivityMainTest.api("ad_options").getAsJsonObject();
        // The banner must use the unit listed under the "iphone" key of dfpAdUnitIdBanner.
        assertEquals(options.getAsJsonObject("dfpAdUnitIdBanner").get("iphone").getAsString(), banner.getAdUnitId());
        Bundle targeting = banner.getLastRequest().getCustomTargeting();
        JsonObject params = options.getAsJsonObject("dfpParameters");
        // Equal key sets mean no targeting key is added or dropped; the loop then checks each
        // value.
        assertEquals(params.keySet(), targeting.keySet());
        for (String key : params.keySet()) {
            assertEquals(params.get(key).getAsString(), targeting.getString(key));
        }
    }

    @Test
    public void interstitialAfterTheFifthArticleViewAndAfterTenMinutes() throws Exception {
        ActivityMain activity = launchToTableOfContents();
        FragmentArticlesPager pager = openArticle(activity);
        // With the opened article these three pages make four views, one short of the fifth.
        swipeTo(pager, 2, 1, 0);
        assertEquals(Arrays.asList(), interstitial());

        swipeTo(pager, 1);
        // The fifth view shows the interstitial at once.
        assertEquals(Arrays.asList("Ad"), interstitial());
        ShadowDialog.getLatestDialog().dismiss();

        // Nine minutes after the dismissal is still too early.
        ShadowLooper.idleMainLooper(9, TimeUnit.MINUTES);
        assertEquals(Arrays.asList(), interstitial());
        // The tenth minute is reached; the plain idle then runs what became due at that moment.
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Ad"), interstitial());
    }

    @Test
    public void bannerTurnedOffInTheAdOptionsIsNotShown() throws Exception {
        ActivityMain activity = launchToTableOfContents();
        JsonObject options = ActivityMainTest.api("ad_options").getAsJsonObject();
        // Only showBanners changes; the rest of the served options stays.
        options.addProperty("showBanners", false);
        useAdOptions(options.toString());
        openArticle(activity);

        // The banner fragment still exists, but its view is GONE.
        assertEquals(View.GONE, bannerFragment(activity).getView().getVisibility());
    }

    @Test
    public void withoutUnitsNeitherBannerNorInterstitialShows() throws Exception {
        ActivityMain activity = launchToTableOfContents();
        // Options without any unit id, banner or interstitial, though banners are on.
        useAdOptions("{\"showBanners\": true, \"dfpParameters\": {\"section\": \"news\"}}");
        FragmentArticlesPager pager = openArticle(activity);
        // Six article views and then ten minutes, more than either trigger needs.
        swipeTo(pager, 2, 1, 0, 1, 2);
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        ShadowLooper.idleMainLooper();

        assertEquals(View.GONE, bannerFragment(activity).getView().getVisibility());
        assertEquals(Arrays.asList(), interstitial());
    }

    // The interstitial unit of the app, and the banner of a pager back from the back stack.

    /** The unit id is the controllers' shared one: each test starts without it. */
    @After
    public void noInterstitialUnit() {
        // The unit id is static, so a value set by one test would otherwise reach the next.
        InterstitialAdController.setInterstitialUnitId(null);
    }

    @Test
    public void anInterstitialUnitSetInTheAppShowsWhenTheAdOptionsNameNone() throws Exception {
        ActivityMain activity = launchToTableOfContents();
        JsonObject options = ActivityMainTest.api("ad_options").getAsJsonObject();
        // remove returns the removed value, so the served interstitial unit moves from the options
        // into the app.
        InterstitialAdController.setInterstitialUnitId(options.remove("dfpAdUnitIdInterstitial").getAsString());
        useAdOptions(options.toString());
        // The opened article plus four swipes is the fifth view.
        swipeTo(openArticle(activity), 2, 1, 0, 1);
        assertEquals(Arrays.asList("Ad"), interstitial());
    }

    @Test
    public void aPagerBackFromTheLibraryHasOneBanner() throws Exception {
        ActivityMain activity = launchToTableOfContents();
        openArticle(activity);
        activity.startLibraryFragment();
        // The library replaces the pager, so no banner fragment is found.
        idleUntil("the library", () -> bannerFragment(activity) == null);
        // Back restores the pager from the back stack, with its child fragments.
        activity.onBackPressed();
        idleUntil("the article pager", () -> bannerFragment(activity) != null && bannerFragment(activity).getView() != null);
        Fragment pager = activity.getFragmentManager().findFragmentById(R.id.content_frame);
        // Exactly one banner fragment among the restored pager's children, none duplicated.
        assertEquals(1, pager.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentBannerAd).count());
    }
}
