/*
 * Base for publisher-tool tests that drives the partner's plan on the local REST server and
 * mirrors it into the app. A test calls plan, which records the server's plan on its first use,
 * posts the new one, fetches the preview info through the app's API client and hands it to the
 * content gateway. restorePlan then drains the main looper and posts the recorded plan back. The
 * shown, click and find helpers locate fragments in the content frame and tap views once queued
 * looper work has run.
 */
package me.dwnld;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonElement;

import org.junit.After;

import me.dwnld.core.PropertyManager;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.PreviewInfo;
import me.dwnld.core.network.ApiHelper;
import me.dwnld.core.network.PreviewInfoCallback;

/**
 * The publisher tools' tests: the partner's plan lives on the REST replacement; a test may set it
 * (POST /test/plan) and it is set back to the starting plan afterwards.
 */
public abstract class PublisherTestSupport extends AppTestSupport {
    /**
     * Read once when the class loads, so every test and every rest path uses the partner id the
     * settings hold at that moment.
     */
    static final String PID = PropertyManager.getInstance().getPartnerApiId();
    /**
     * The server's plan before this test's first plan call. Null means plan was never called, so
     * restorePlan posts nothing.
     */
    private String startPlan;

    /** A call on the local REST replacement; body null makes a GET. */
    static JsonElement rest(String path, String body) throws Exception {
        // Paths start with a slash, and substring(1) drops it before joining, so the base URL is
        // taken to end with its own slash; "/test/plan" becomes the base followed by "test/plan".
        return http(body == null ? "GET" : "POST",
                PropertyManager.getInstance().getSetting("api_base_url") + path.substring(1), body);
    }

    /**
     * Sets the partner's plan on the server, then loads the preview info into the app as a
     * publisher's start does (ActivityMain.loadPreviewInfo).
     */
    void plan(String plan) throws Exception {
        // Only the first call in a test reads the starting plan, so a later call in the same test
        // cannot overwrite it with a plan the test itself set.
        if (startPlan == null) {
            startPlan = rest("/api/v10/preview_info?partner_api_id=" + PID, null).getAsJsonObject()
                    .get("current_plan").getAsString();
        }
        rest("/test/plan", "{\"plan\":\"" + plan + "\"}");
        // A one-slot array lets the callback, run later on the looper, hand its result back
        // through an effectively final local.
        final PreviewInfo[] loaded = {null};
        ApiHelper.getApi().getPreviewInfo(PID, new PreviewInfoCallback() {
            @Override
            public void onSuccess(PreviewInfo previewInfo) {
                loaded[0] = previewInfo;
            }

            @Override
            public void onFailure(Throwable error) {
            }
        });
        // The wait ends when onSuccess has stored the answer; onFailure stores nothing.
        idleUntil("the preview info", () -> loaded[0] != null);
        // Hands the fetched info to the app's content state, so screens opened afterwards see the
        // new plan.
        Gateway.content().previewInfoUpdate(loaded[0]);
    }

    /**
     * Runs what the test left queued first: ButterKnife re-arms its (process-wide) taps from the
     * looper, and a looper reset with the tap still disarmed would swallow the next test's first tap.
     */
    @After
    public void restorePlan() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // Posts the recorded plan only if this test changed it, leaving the server untouched for
        // tests that never called plan.
        if (startPlan != null) {
            rest("/test/plan", "{\"plan\":\"" + startPlan + "\"}");
        }
    }

    /** Waits until the content frame shows a fragment of the type with its view, and returns it. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(ActivityMain activity, Class<T> type) throws Exception {
        // The condition also asks for the view, because a fragment can already sit in the frame
        // before its view exists, and find would then fail on it.
        idleUntil(type.getSimpleName(), () -> {
            Fragment f = activity.getFragmentManager().findFragmentById(R.id.content_frame);
            return type.isInstance(f) && f.getView() != null;
        });
        // Looks the fragment up again instead of keeping the lambda's result; the unchecked cast
        // holds because isInstance has just matched.
        return (T) activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** A tap as a user makes it: after what is queued ran (ButterKnife's taps re-arm from the looper). */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        tap(view);
    }

    /**
     * Needs a fragment whose view exists, such as one returned by shown; a fragment without a view
     * throws here.
     */
    static View find(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }
}
