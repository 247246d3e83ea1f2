/*
 * Tests the plan and advertising screens of a publisher on a given plan, set beforehand with
 * `plan`. The activities these screens start are built from their recorded intents. Each result is
 * checked in the visible texts, in the server's test records and in the publisher's stored
 * settings. The ad settings that a test changes are written back in a `finally` block.
 */
package me.dwnld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.widget.CompoundButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import me.dwnld.plan_purchase.PlanPurchaseActivity;
import me.dwnld.settingsmenu.advertising.FragmentAdFreePlan;
import me.dwnld.settingsmenu.advertising.FragmentAdSettings;

@RunWith(RobolectricTestRunner.class)
public class PlansAndAdsTest extends PublisherTestSupport {

    @Test
    public void choosingAPlanIsAnsweredUnpaidAndThePlanStays() throws Exception {
        ActivityMain activity = launchToTableOfContents();
        plan("free");
        activity.showPlans();
        PlanPurchaseActivity plans = buildActivity(PlanPurchaseActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ViewPager pages = (ViewPager) plans.findViewById(R.id.vp_plans);
        // The plans are loaded once the pager holds at least two pages. Page 0 is the free plan
        // and page 1 is the basic plan.
        idleUntil("the plans", () -> pages.getChildCount() > 1);
        assertTrue(visibleTexts(pages.getChildAt(0)).containsAll(java.util.Arrays.asList(
                "Free", "Publish your app with our ads.", "Current Plan", "Unlimited articles")));
        // The price shows as separate texts for the whole part and the cents, so each is matched
        // on its own.
        assertTrue(visibleTexts(pages.getChildAt(1)).containsAll(java.util.Arrays.asList("Basic", "12", ".99", "10 pushes a month")));

        click(pages.getChildAt(1).findViewById(R.id.tvPurchaseButton));
        String answer = "No payment was received; the plan is unchanged.";
        idleUntil("billing's answer", () -> visibleTexts(plans.getWindow().getDecorView()).contains(answer));
        // The last billing record must be the purchase request for the basic plan. The plan stays
        // free because no payment was received.
        JsonArray billing = rest("/test/records", null).getAsJsonObject().getAsJsonArray("billing");
        JsonObject last = billing.get(billing.size() - 1).getAsJsonObject();
        assertEquals("basic", last.getAsJsonObject("request").get("plan").getAsString());
        assertEquals("free", rest("/api/v10/preview_info?partner_api_id=" + PID, null).getAsJsonObject()
                .get("current_plan").getAsString());
    }

    @Test
    public void freePlanGetsTheAdFreePlanScreenWithItsPlansButton() throws Exception {
        ActivityMain activity = launchToTableOfContents();
        plan("free");
        activity.onAdvertisingSelected();
        // On the free plan the advertising entry shows the ad-free plan screen. Its button must
        // start the plans activity.
        click(find(shown(activity, FragmentAdFreePlan.class), R.id.buttonViewPlans));
        assertEquals(PlanPurchaseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paidPlanSavesTheAdSettings() throws Exception {
        String path = "/api/v10/p/" + PID + "/ad_options";
        JsonObject original = rest(path, null).getAsJsonObject();
        ActivityMain activity = launchToTableOfContents();
        plan("pro");
        try {
            activity.onAdvertisingSelected();
            FragmentAdSettings settings = shown(activity, FragmentAdSettings.class);
            CompoundButton banners = (CompoundButton) find(settings, R.id.sw_show_banners);
            // The switch starts at the server's stored value, and one click flips it.
            assertEquals(original.get("showBanners").getAsBoolean(), banners.isChecked());
            click(banners);
            click(find(settings, R.id.btn_save_ad_settings));
            // Polls until the stored value differs from the original, which shows that the save
            // reached the server.
            idleUntil("the saved settings", () -> rest(path, null).getAsJsonObject().get("showBanners").getAsBoolean()
                    != original.get("showBanners").getAsBoolean());
        } finally {
            // The settings are restored with the timestamped write, even when an assertion fails.
            rest(path + "/" + System.currentTimeMillis() / 1000, original.toString());
        }
    }

    @Test
    public void thePlansComeBackAfterTheProcessEnded() throws Exception {
        ActivityMain activity = launchToTableOfContents();
        plan("free");
        activity.showPlans();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The same intent is kept so the second activity is built as if it were recreated from the
        // same launch.
        ActivityController<PlanPurchaseActivity> first = buildActivity(PlanPurchaseActivity.class, intent).setup();
        idleUntil("the plans", () -> ((ViewPager) first.get().findViewById(R.id.vp_plans)).getChildCount() > 1);
        Bundle state = new Bundle();
        first.saveInstanceState(state);
        Parcel parcel = Parcel.obtain(); // the saved state outlives the process only as a parcel
        state.writeToParcel(parcel, 0);
        // Rewinds the parcel so `readBundle` reads from its start. Passing the test class's loader
        // lets the bundle's classes be resolved.
        parcel.setDataPosition(0);
        PlanPurchaseActivity again = buildActivity(PlanPurchaseActivity.class, intent)
                .setup(parcel.readBundle(getClass().getClassLoader())).get();
        // The restored screen must load its plans again and show both the free and the basic page.
        idleUntil("the restored plans", () -> visibleTexts(again.findViewById(R.id.vp_plans)).containsAll(java.util.Arrays.asList("Free", "Basic")));
    }
}
