/*
 * Hands out request codes from one counter shared by the whole process.
 */
package me.dwnld.utils;

import java.util.concurrent.atomic.AtomicInteger;

public final class NavigationUtils {
    /**
     * Above the request codes written into the code by hand (21, 100, 824).
     */
    private static final AtomicInteger sNextRequestCode = new AtomicInteger(1000);

    private NavigationUtils() {
    }

    /**
     * A request code for startActivityForResult that no other call of this method returns.
     */
    public static int getFreshRequestCode() {
        // getAndIncrement is atomic, so two threads never get the same code; the first call
        // returns 1000, the next 1001, and so on.
        return sNextRequestCode.getAndIncrement();
    }
}
