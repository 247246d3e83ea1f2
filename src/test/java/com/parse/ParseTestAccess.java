package com.parse;

/** Reaches the Parse SDK's package-private state from the tests. */
public final class ParseTestAccess {
    private ParseTestAccess() {
    }

    /** Resets the SDK's static state between tests (Parse.destroy is package-private). */
    public static void destroy() {
        Parse.destroy();
    }

    /**
     * Waits for what the app queued on the object, such as its saves in the background: the end
     * of a user's save makes that user current again, even after a sign-out.
     */
    public static void awaitQueued(ParseObject object) throws InterruptedException {
        object.taskQueue.waitUntilFinished();
    }
}
