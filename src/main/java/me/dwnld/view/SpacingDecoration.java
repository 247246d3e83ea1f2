/*
 * Adds mSpacing on the left, right and bottom of every item and on the top of the first item only,
 * so the gap between two neighbours is just one bottom offset.
 */
package me.dwnld.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the same space around every item of a vertical list, without doubling it between two.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int mSpacing;

    public SpacingDecoration(int spacingPx) {
        mSpacing = spacingPx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For example, with spacing 16 and three items the tops are 16, 0 and 0 and every bottom
        // is 16. A view being removed has position NO_POSITION (-1), so it gets no top offset.
        outRect.set(mSpacing, parent.getChildAdapterPosition(view) == 0 ? mSpacing : 0, mSpacing, mSpacing);
    }
}
