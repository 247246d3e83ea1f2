/*
 * Stops a Segment client completely by reaching into Analytics and SegmentIntegration through
 * reflection. It shuts the client down and waits for its analytics executor. It then shuts each
 * Segment integration and joins its dispatcher thread, and last waits for the network executor.
 * Every wait is limited to ten seconds, and a timeout fails the test with an AssertionError.
 */
package com.segment.analytics;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stops a Segment client and waits for its threads, as the end of the app's process would: a
 * dispatcher left running checks a permission on an app that Robolectric has torn down.
 * Analytics.shutdown leaves its Segment integration's dispatcher and flush timer running.
 */
public final class SegmentTestAccess {
    private SegmentTestAccess() {
    }

    public static void shutdown(Analytics analytics) throws Exception {
        analytics.shutdown();
        // Its tasks may still create the integrations, so they end first.
        awaitTermination(field(analytics, "analyticsExecutor"));
        Map<?, ?> integrations = field(analytics, "integrations");
        // A null map means no integration was created, so the loop runs over an empty list.
        for (Object integration : integrations == null ? Collections.emptyList() : integrations.values()) {
            if (integration instanceof SegmentIntegration) {
                // The thread is read before the integration's shutdown, so a reference remains to
                // join.
                Thread dispatcher = field(integration, "segmentThread");
                ((SegmentIntegration) integration).shutdown();
                dispatcher.join(10_000);
                if (dispatcher.isAlive()) {
                    throw new AssertionError("Segment's dispatcher did not stop");
                }
            }
        }
        // This executor is not shut down here, so the wait passes only if earlier shutdowns ended
        // it.
        awaitTermination(analytics.networkExecutor);
    }

    private static void awaitTermination(ExecutorService executor) throws InterruptedException {
        if (!executor.awaitTermination(10, TimeUnit.SECONDS)) {
            throw new AssertionError("Segment's executor did not stop");
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at fields of the runtime class itself, so a field inherited
        // from a superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
