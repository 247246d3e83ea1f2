/*
 * Thin static wrappers that pass each call unchanged to android.util.Log at the level their name
 * gives, so all of the app's logging goes through one class.
 */
package me.dwnld.utils;

import android.util.Log;

/**
 * The app's log: android.util.Log under the caller's tag. logException records a caught
 * exception that the app handles and goes on from.
 */
public final class DLog {

    private DLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void d(String tag, String message, Throwable t) {
        Log.d(tag, message, t);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message, Throwable t) {
        Log.w(tag, message, t);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }

    public static void log(String tag, String message) {
        // Goes out at verbose level, which is below d.
        Log.v(tag, message);
    }

    public static void logException(String tag, Throwable t) {
        // String.valueOf turns a null exception message into the text "null", so the log line
        // always has a message; the throwable is passed along so its stack trace is logged too.
        Log.e(tag, String.valueOf(t.getMessage()), t);
    }
}
