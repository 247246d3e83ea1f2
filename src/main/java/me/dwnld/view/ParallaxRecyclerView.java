/*
 * On every scroll callback, if parallax is on and the adapter implements
 * ParallaxableRecyclerViewAdapter, the list passes the adapter its current total vertical and
 * horizontal scroll offsets. The adapter decides how its items move; the list only supplies the
 * offsets.
 */
package me.dwnld.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A list that, with parallax on, hands each scroll offset to its adapter, which moves its items.
 * Without a layout manager from the layout it lays out as a vertical list.
 */
public class ParallaxRecyclerView extends RecyclerView {
    /**
     * Off by default, so no adapter calls are made until setParallaxScrollEnabled(true).
     */
    private boolean mParallaxScrollEnabled;

    public ParallaxRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // RecyclerView's constructor applies a layoutManager given in the layout XML, so only a
        // view without one gets the vertical LinearLayoutManager here.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }

    public void setParallaxScrollEnabled(boolean parallaxScrollEnabled) {
        mParallaxScrollEnabled = parallaxScrollEnabled;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // The adapter is checked on every call, so it can be swapped at any time; adapters that do
        // not implement the interface are left alone.
        if (mParallaxScrollEnabled && getAdapter() instanceof ParallaxableRecyclerViewAdapter) {
            ParallaxableRecyclerViewAdapter adapter = (ParallaxableRecyclerViewAdapter) getAdapter();
            // With parallax on, the layout manager must be a LinearLayoutManager or a subclass of
            // it for this cast to succeed.
            adapter.vParallaxItem(computeVerticalScrollOffset(), (LinearLayoutManager) getLayoutManager());
            adapter.hParallaxItem(computeHorizontalScrollOffset(), getLayoutManager());
        }
    }

    /**
     * Offsets are in pixels scrolled from the start of the list.
     */
    public interface ParallaxableRecyclerViewAdapter {
        void vParallaxItem(int yOffset, LinearLayoutManager linearLayoutManager);

        void hParallaxItem(int xOffset, RecyclerView.LayoutManager layoutManager);
    }
}
