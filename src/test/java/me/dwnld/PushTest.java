/*
 * Robolectric tests of the push notification screen, run against the local REST server with the
 * partner's plan set through plan. On the free plan, the new-notification button leads to plan
 * purchase. On the pro plan, a message is composed, linked to an article found through the search
 * activity, given a send time in the picker dialog and created. The history screen and the
 * server's push info must then agree with what was entered.
 */
package me.dwnld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ViewFlipper;

import com.google.gson.JsonObject;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import me.dwnld.articles.ArticleSearchActivity;
import me.dwnld.plan_purchase.PlanPurchaseActivity;
import me.dwnld.push.DateTimePickerDialogFragment;
import me.dwnld.push.NewNotificationFragment;
import me.dwnld.push.PushInfoCache;
import me.dwnld.push.PushNotificationFragment;
import me.dwnld.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends PublisherTestSupport {

    /**
     * Clears the push cache first so the screen fetches push info anew under the plan just set.
     * Flipper child 1 is treated as the loaded state, since the wait ends only when it shows.
     */
    static PushNotificationFragment pushScreen(ActivityMain activity) throws Exception {
        PushInfoCache.clear();
        activity.onPushSelected();
        PushNotificationFragment push = shown(activity, PushNotificationFragment.class);
        idleUntil("the push info", () -> ((ViewFlipper) find(push, R.id.flipper)).getDisplayedChild() == 1);
        return push;
    }

    @Test
    public void freePlanOffersThePlans() throws Exception {
        ActivityMain activity = launchToTableOfContents();
        // plan runs after launch, so the preview info it loads replaces whatever the start loaded.
        plan("free");
        PushNotificationFragment push = pushScreen(activity);
        assertEquals(activity.getString(R.string.push_not_available_on_this_plan), ((TextView) find(push, R.id.tv_push_desc)).getText().toString());
        click(find(push, R.id.buttonNewNotif));
        assertEquals(PlanPurchaseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scheduleAPushLinkedToAnArticleFoundBySearch() throws Exception {
        ActivityMain activity = launchToTableOfContents();
        plan("pro");
        click(find(pushScreen(activity), R.id.buttonNewNotif));
        NewNotificationFragment compose = shown(activity, NewNotificationFragment.class);
        // nanoTime makes the message unique, so the history checks below cannot match a push left
        // by an earlier run.
        String message = "Marathon tomorrow " + System.nanoTime();
        ((EditText) find(compose, R.id.et_messageText)).setText(message);

        click(find(compose, R.id.tv_linkToArticle));
        // The search is started for a result. Its intent is used to build the search activity
        // here, and that activity's result is later handed back to the main activity.
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArticleSearchActivity searchActivity = buildActivity(ArticleSearchActivity.class, search).setup().get();
        EditText query = (EditText) searchActivity.findViewById(R.id.searchView);
        query.setText("marathon");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView hits = (RecyclerView) searchActivity.findViewById(me.dwnld.prh537.R.id.recyclerView);
        // Waits until the first hit really mentions the query, so a row left from an earlier list
        // is never tapped.
        idleUntil("the search hits", () -> hits.getChildCount() > 0
                && visibleTexts(hits.getChildAt(0)).toString().toLowerCase().contains("marathon"));
        tap(hits.getChildAt(0));
        // Robolectric does not pass results between activities, so the search's result code and
        // intent are delivered to the main activity by hand.
        shadowOf(activity).receiveResult(search, shadowOf(searchActivity).getResultCode(),
                shadowOf(searchActivity).getResultIntent());
        String title = ((TextView) find(compose, R.id.tv_linkToArticle)).getText().toString();
        assertTrue(title, title.toLowerCase().contains("marathon"));

        click(find(compose, R.id.tv_sendTime));
        String tag = DateTimePickerDialogFragment.class.getName();
        // The picker is a dialog fragment tagged with its class name. It is added through a
        // transaction, so it is looked up only once the wait has run it.
        idleUntil("the picker", () -> activity.getFragmentManager().findFragmentByTag(tag) != null);
        DateTimePickerDialogFragment picker = (DateTimePickerDialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        // The time picker opens at the time it is now, and a time it already shows calls no
        // listener, so the hour chosen is not the hour of now.
        DateTime when = DateTime.now().plusDays(1).withTime(DateTime.now().getHourOfDay() == 9 ? 10 : 9, 30, 0, 0);
        ((DatePicker) picker.getView().findViewById(R.id.datePicker))
                .updateDate(when.getYear(), when.getMonthOfYear() - 1, when.getDayOfMonth());
        // The date is set while the date picker shows. Tapping setTimeButton moves on to the time
        // picker, so the hour and minute are set only after that tap.
        click(picker.getView().findViewById(R.id.setTimeButton));
        TimePicker time = (TimePicker) picker.getView().findViewById(R.id.timePicker);
        time.setHour(when.getHourOfDay());
        time.setMinute(30);
        // A plain tap, not click, so no queued looper work runs between setting the time and
        // confirming it.
        tap(picker.getView().findViewById(R.id.setButton));
        // The field must show the chosen instant in the app's UI format; a run at ten past three
        // aims at 9:30 tomorrow, and a run at 9:05 aims at 10:30 tomorrow.
        assertEquals(Utils.UI_DATE_FORMATTER.print(when), ((TextView) find(compose, R.id.tv_sendTime)).getText().toString());

        click(find(compose, R.id.btn_create));
        // Creating asks for confirmation in an alert dialog, and its positive button sends the
        // push.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        PushNotificationFragment history = shown(activity, PushNotificationFragment.class);
        idleUntil("the history", () -> ((ViewFlipper) find(history, R.id.flipper)).getDisplayedChild() == 1
                && visibleTexts(history.getView()).contains(message));

        // The server's push info is read directly, and history entry 0 is taken to be the push
        // just made.
        JsonObject info = rest("/api/v10/p/" + PID + "/push_info", null).getAsJsonObject().getAsJsonObject("push_info");
        JsonObject sent = info.getAsJsonArray("history").get(0).getAsJsonObject();
        assertEquals(message, sent.get("message").getAsString());
        assertEquals(title, sent.get("article_title").getAsString());
        // The server's time may come in another zone and with seconds, so it is moved into the
        // chosen zone and cut to the minute before comparing.
        assertEquals(when, DateTime.parse(sent.get("scheduled_time").getAsString()).withZone(when.getZone()).withSecondOfMinute(0).withMillisOfSecond(0));
        // The sub header must show the remaining and allowed counts exactly as the server reports
        // them after the push.
        assertEquals(activity.getString(R.string.notifications_remaining, info.get("pushes_remaining").getAsInt(),
                info.get("pushes_allowed").getAsInt()), ((TextView) find(history, R.id.tv_notificationsSubHeader)).getText().toString());
    }
}
