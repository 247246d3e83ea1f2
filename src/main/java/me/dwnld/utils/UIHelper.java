/*
 * Static helpers that turn dp values and resources into pixel sizes and apply the app style's
 * colours. The calls that take no Context read the resources of App.getInstance(), so they need
 * the application to exist.
 */
package me.dwnld.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;

import me.dwnld.App;
import me.dwnld.R;
import me.dwnld.core.models.StyleInfo;

public final class UIHelper {

    private UIHelper() {
    }

    public static int dpToPx(int dp) {
        return dpToPx(dp, App.getInstance());
    }

    public static int dpToPx(int dp, Context context) {
        // Rounds to the nearest pixel: 5 dp at density 1.5 is 7.5, giving 8 px, and 3 dp at
        // density 2.75 is 8.25, giving 8 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * How many whole lines of the given line height fit into the height.
     */
    public static int calculateMaxLines(int heightPx, float lineHeight) {
        // The cast truncates, so 100 px at a line height of 30 gives 3.33 and therefore 3 lines.
        return (int) (heightPx / lineHeight);
    }

    public static int getActionBarHeight() {
        return App.getInstance().getResources().getDimensionPixelSize(R.dimen.top_action_bar_height);
    }

    /**
     * The system's status bar height, whether or not a window shows the bar.
     */
    public static int getStatusBarHeight() {
        Resources resources = App.getInstance().getResources();
        // getIdentifier looks the dimension up by name among the framework's resources and returns
        // 0 when there is none, which makes this method return 0 instead of throwing.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }

    /**
     * How far the activity's window content starts below the screen top: 0 in full screen.
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // frame.top is the top edge, in screen coordinates, of the area the window can draw in.
        return frame.top;
    }

    /**
     * The spinner takes the navigation bar's colours of the style.
     */
    public static void setPullToRefreshStyle(SwipeRefreshLayout swipeRefreshLayout) {
        // With a single colour passed, the spinner's arrow keeps that colour instead of cycling
        // through several.
        swipeRefreshLayout.setColorSchemeColors(StyleInfo.getNavBarButtonColor());
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(StyleInfo.getNavBarButtonBGColor());
    }
}
