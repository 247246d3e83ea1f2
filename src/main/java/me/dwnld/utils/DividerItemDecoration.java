/*
 * Extends the support library's divider decoration and reads the same theme attribute a second
 * time, so that callers can get the drawable it draws.
 */
package me.dwnld.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/**
 * The support library's divider (the theme's android:listDivider), which also hands out its
 * drawable.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {
    private final Drawable mDivider;

    /**
     * @param orientation HORIZONTAL (0) or VERTICAL (1), as in LinearLayoutManager
     */
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
        // Reads the theme's android:listDivider into a one-entry TypedArray; getDrawable(0)
        // returns null when the theme sets none.
        TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = attributes.getDrawable(0);
        // recycle hands the TypedArray back to the framework, so it must come after the drawable
        // has been read.
        attributes.recycle();
    }

    public Drawable getDivider() {
        return mDivider;
    }
}
