/*
 * Shows short messages to the user. It prefers a long Snackbar on the content view of the most
 * recently registered Activity. When none is registered it falls back to a short Toast on the
 * application context. Activities sit on a static stack: init pushes and release pops, so the
 * calls must be paired in nesting order. When style info is present, the Snackbar takes its
 * background and text colors from StyleInfo.
 */
package me.dwnld;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Stack;

import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.StyleInfo;

public final class PopupMessage {
    /**
     * The top of the stack receives the snackbars; release must follow a matching init, since
     * Stack.pop throws EmptyStackException on an empty stack.
     */
    private static final Stack<Activity> sActivities = new Stack<>();

    /* package-private */
    static void init(@NonNull Activity activity) {
        sActivities.push(activity);
    }

    /* package-private */
    static void release() {
        sActivities.pop();
    }

    public static void showMessage(@StringRes int messageResId) {
        showMessage(App.getInstance().getString(messageResId));
    }

    /**
     * Returns null when the stack is empty or its top is null; callers take null as the signal to
     * use a Toast.
     */
    private static Snackbar buildMeADeliciousSnackBar(@NonNull String message) {
        if (!sActivities.isEmpty()) {
            Activity activity = sActivities.peek();
            if (activity != null) {
                View root = activity.findViewById(android.R.id.content);

                Snackbar snackbar = Snackbar.make(root, message, Snackbar.LENGTH_LONG);

                View snackBarView = snackbar.getView();
                TextView snackBarMessageTextView = (TextView) snackBarView.findViewById(R.id.snackbar_text);

                // try to use user's color settings
                StyleInfo styleInfo = Gateway.content().styleInfoGet();
                // The fetched object only gates the styling; the colors themselves come from
                // StyleInfo's static getters.
                if (styleInfo != null) {
                    snackBarView.setBackgroundColor(StyleInfo.getNavBarButtonBGColor());
                    snackBarMessageTextView.setTextColor(StyleInfo.getNavBarButtonColor());
                }

                return snackbar;
            }
        }

        return null;
    }

    public static void showMessage(@NonNull String message) {
        Snackbar snackbar = buildMeADeliciousSnackBar(message);
        if (snackbar != null) {
            snackbar.show();
        } else {
            Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showMessageWithAction(@NonNull String message, @NonNull String actionText, View.OnClickListener actionClickListener) {
        Snackbar snackbar = buildMeADeliciousSnackBar(message);
        if (snackbar != null) {
            snackbar.setAction(actionText, actionClickListener);
            snackbar.show();
        } else {
            // On the Toast path the action text and listener are dropped, because a Toast has no
            // action.
            Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
