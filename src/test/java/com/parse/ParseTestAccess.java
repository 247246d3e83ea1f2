package com.parse;

/** Resets the Parse SDK's static state between tests (Parse.destroy is package-private). */
public final class ParseTestAccess {
    private ParseTestAccess() {
    }

    public static void destroy() {
        Parse.destroy();
    }
}
