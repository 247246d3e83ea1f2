/*
 * A plain ViewPager subclass with only the constructor used for XML inflation, so it can be
 * created from a layout but not from a context alone.
 */
package me.dwnld;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the top three articles in the table of contents header (layout top_view_pager).
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
