package me.dwnld;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.parse.ParseTestAccess;

import java.util.concurrent.Callable;

import org.junit.After;

/**
 * Base of the tests that start the app against the local servers (stubs/bin/start.sh): the
 * Application's onCreate initializes Parse, which the SDK allows once per process, so each test
 * resets it afterwards.
 */
public abstract class AppTestSupport {

    @After
    public void resetParse() {
        ParseTestAccess.destroy();
    }

    /** Runs the main looper until the condition holds; the SDK posts its callbacks there. */
    public static void idleUntil(String what, Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }
}
