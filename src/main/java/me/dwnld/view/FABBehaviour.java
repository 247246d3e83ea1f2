/*
 * A CoordinatorLayout behaviour for a FloatingActionButton. The coordinator calls
 * onStartNestedScroll when a descendant starts a nested scroll, and it sends onNestedScroll for
 * that scroll only if this returned true; the button's visibility then follows the direction of
 * each scroll step.
 */
package me.dwnld.view;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Hides the button while the content scrolls down and shows it again when it scrolls up.
 */
public class FABBehaviour extends CoordinatorLayout.Behavior<FloatingActionButton> {

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                                       View directTargetChild, View target, int axes, int type) {
        // Only purely vertical scrolls are followed: a horizontal scroll, or one on both axes, is
        // declined.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // dyConsumed is how far the scrolling view moved in this step: positive towards the
        // content's end, negative back towards its start. A step of zero leaves the button as it
        // is.
        if (dyConsumed > 0) {
            // INVISIBLE rather than hide()'s GONE: the layout skips GONE children for nested
            // scrolls, so the button would never come back.
            child.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton fab) {
                    fab.setVisibility(View.INVISIBLE);
                }
            });
        } else if (dyConsumed < 0) {
            // show() makes the button visible again after it was set INVISIBLE above.
            child.show();
        }
    }
}
