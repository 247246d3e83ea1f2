/*
 * Static registry of logout listeners; sendEvent notifies all of them later, on the main thread,
 * in subscription order.
 */
package me.dwnld.core.network;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LogoutEvent {

    private static final List<ILogoutHandler> sLogoutHandlers = new ArrayList<>();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Duplicates are kept, so a handler subscribed twice runs twice, and unsubscribe removes one
     * occurrence.
     */
    public static void subscribe(final ILogoutHandler logoutHandler) {
        sLogoutHandlers.add(logoutHandler);
    }

    public static void unsubscribe(final ILogoutHandler logoutHandler) {
        sLogoutHandlers.remove(logoutHandler);
    }

    static void sendEvent() {
        // The list is read when the Runnable runs, not when it is posted.
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ILogoutHandler logoutHandler : sLogoutHandlers) {
                    logoutHandler.logout();
                }
            }
        });
    }

    public interface ILogoutHandler {
        void logout();
    }
}
