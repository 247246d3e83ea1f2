/*
 * Shared base for the app's Robolectric tests. Every activity a test builds is recorded so @After
 * can close it and reset Parse. Tests can send raw HTTP calls to the local servers and run the
 * main looper until a condition holds, with a 20-second real-time limit. View helpers tap only
 * shown views and read visible texts in layout order. launchToTableOfContents combines these into
 * the usual starting point.
 */
package me.dwnld;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.parse.ParseTestAccess;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import me.dwnld.fragments.FragmentTableOfContent;

/**
 * Base of the tests that start the app against the local servers (stubs/bin/start.sh): the
 * Application's onCreate initializes Parse, which the SDK allows once per process, so each test
 * resets it afterwards.
 */
public abstract class AppTestSupport {

    /** The screens the running test built, newest last. */
    private static final List<ActivityController<?>> built = new ArrayList<>();

    /**
     * Ends the screens the test built, newest first, as leaving them ends them: a screen left alive
     * would take its late answers (the table of contents' topic download refreshes its list) into
     * the next test, which may have signed out.
     */
    @After
    public void resetParse() {
        // The finally clears the list and resets Parse even if a close throws, so the next test
        // starts without them.
        try {
            // Runs what the test left queued, such as ButterKnife re-enabling clicks after a tap.
            shadowOf(Looper.getMainLooper()).idle();
            // Newest first: a screen started over another is closed before the one beneath it.
            for (int i = built.size() - 1; i >= 0; i--) {
                built.get(i).close();
            }
        } finally {
            built.clear();
            ParseTestAccess.destroy();
        }
    }

    /** A screen as Robolectric.buildActivity builds it, ended after the test; a null intent is the default one. */
    public static <T extends Activity> ActivityController<T> buildActivity(Class<T> type, Intent intent) {
        // The screen is recorded before any lifecycle call, so it is closed even when the test
        // fails during setup.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        built.add(screen);
        return screen;
    }

    /**
     * A call on a local server, answered in JSON (an error's body too); body null sends none, and
     * the headers come as name and value, a null value leaving its header out.
     */
    public static JsonElement http(String method, String url, String body, String... headers) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        // Headers come in name and value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // at the last name.
        for (int i = 0; i < headers.length; i += 2) {
            if (headers[i + 1] != null) {
                c.setRequestProperty(headers[i], headers[i + 1]);
            }
        }
        if (body != null) {
            // setDoOutput must precede getOutputStream; the JSON Content-Type replaces any header
            // of that name given above.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        // getResponseCode sends the request; a code of 400 or more reads the error stream, so
        // failures still return their JSON body.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, "UTF-8"));
        }
    }

    /**
     * Runs the main looper, its clock moving on, until the condition holds; the SDK posts its
     * callbacks there.
     */
    public static void idleUntil(String what, Callable<Boolean> done) throws Exception {
        // The limit is wall time, while each pass moves the looper's clock 50 ms, so a wait can
        // span far more simulated time.
        long deadline = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The condition is checked after the idle, so work already queued runs before the
            // first check.
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // The pause gives background threads, such as network calls, time to post their
            // answers.
            Thread.sleep(10);
        }
    }

    /** Runs the main looper for a while of real time: for answers that nothing the test sees announces. */
    public static void idleAWhile(String what, long millis) throws Exception {
        long until = System.currentTimeMillis() + millis;
        // Nothing but the clock ends the wait, so the looper runs for at least millis of real
        // time.
        idleUntil(what, () -> System.currentTimeMillis() > until);
    }

    /**
     * The texts of the snackbars the activity shows from now on, noted as they come: Robolectric's
     * clock may jump past their time on screen.
     */
    public static List<String> snackbarsOf(Activity activity) {
        // The listener replaces any earlier hierarchy listener on the content view and sees only
        // its direct children.
        List<String> shown = new ArrayList<>();
        ((ViewGroup) activity.findViewById(android.R.id.content)).setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    @Override public void onChildViewAdded(View parent, View child) {
                        // Children without a snackbar_text view are ignored.
                        TextView text = (TextView) child.findViewById(R.id.snackbar_text);
                        if (text != null) {
                            shown.add(text.getText().toString());
                        }
                    }

                    @Override public void onChildViewRemoved(View parent, View child) {
                    }
                });
        return shown;
    }

    /** A tap as a user makes it: it reaches only a view that is shown. */
    public static void tap(View view) {
        // isShown needs the view and every ancestor visible and attached, as a real finger would
        // need.
        Assert.assertTrue("tapped a view that is not shown: " + view, view.isShown());
        view.performClick();
    }

    /** A tap on a shown row of a list. */
    public static void tapItem(AdapterView<?> list, View row) {
        Assert.assertTrue("tapped a row that is not shown: " + row, row.isShown());
        // The position and id come from the list itself, so the item click matches the adapter's
        // row.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Taps the view as a user would: the nearest view that takes clicks, or the list row holding it. */
    public static void tapRowOf(View view) {
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) view = (View) view.getParent();
        // The climb stops at the first view with a click listener or at a direct child of an
        // AdapterView.
        if (view.hasOnClickListeners()) {
            tap(view);
        } else {
            tapItem((AdapterView<?>) view.getParent(), view);
        }
    }

    /** Starts the launcher as a user would and waits until the table of contents shows articles. */
    public static ActivityMain launchToTableOfContents() throws Exception {
        // setup runs create, start, postCreate, resume and visible in turn.
        final ActivityMain activity = buildActivity(ActivityMain.class, null).setup().get();
        // More than three texts shows that articles are listed, not only headers.
        idleUntil("the table of contents", () -> {
            android.app.Fragment toc = activity.getFragmentManager().findFragmentById(R.id.content_frame);
            return toc instanceof FragmentTableOfContent && toc.getView() != null
                    && visibleTexts(toc.getView()).size() > 3;
        });
        return activity;
    }

    /** The texts of the shown TextViews below the view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // Only the view's own visibility is checked; an INVISIBLE or GONE view cuts off its whole
        // subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty TextViews add nothing to the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
