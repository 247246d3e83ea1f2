/*
 * Grants the network and wake-lock permissions before the base app's start runs. On termination,
 * it uses reflection to read AnalyticsApp's private analytics and instance fields, shuts down the
 * Segment client it holds, and clears the static instance.
 */
package me.dwnld;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.segment.analytics.Analytics;
import com.segment.analytics.SegmentTestAccess;

import java.lang.reflect.Field;

import me.dwnld.analytics.AnalyticsApp;

/**
 * The app as installed: the normal permissions of the manifest are granted before it starts,
 * as the system does at install time. It ends as its process would: Robolectric ends it after
 * each test, and its Segment client stops with it, so that the next test's app makes its own.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        // Granted before super.onCreate, so the base start already finds these permissions held.
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK);
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        try {
            Field analytics = AnalyticsApp.class.getDeclaredField("analytics");
            Field instance = AnalyticsApp.class.getDeclaredField("instance");
            analytics.setAccessible(true);
            instance.setAccessible(true);
            SegmentTestAccess.shutdown((Analytics) analytics.get(AnalyticsApp.getInstance()));
            // For a static field the receiver argument is ignored, so the first null only fills
            // that slot.
            instance.set(null, null);
        } catch (Exception e) {
            // Any reflection failure, such as a missing field, surfaces as an error during
            // teardown.
            throw new IllegalStateException(e);
        }
    }
}
