/*
 * Holds one shared executor, created when the class loads, that every caller of
 * ExecutorUtil.mExecutor submits work to.
 */
package me.dwnld.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ExecutorUtil {
    /**
     * Runs background work off the main thread, one task after another.
     */
    public static final Executor mExecutor = Executors.newSingleThreadExecutor();

    private ExecutorUtil() {
    }
}
