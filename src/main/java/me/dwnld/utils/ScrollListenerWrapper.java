/*
 * Lets one listener object be registered on either a RecyclerView or an AbsListView. Subclasses
 * such as PagingScrollListener override only the callbacks they use; the RecyclerView callbacks
 * keep RecyclerView.OnScrollListener's own empty defaults.
 */
package me.dwnld.utils;

import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;

/**
 * One scroll listener for both kinds of list: a RecyclerView listener that is also an AbsListView
 * one. The AbsListView callbacks do nothing here.
 */
public class ScrollListenerWrapper extends RecyclerView.OnScrollListener implements AbsListView.OnScrollListener {

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
