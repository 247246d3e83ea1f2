/*
 * Both kinds of list feed onItemsScrolled: an AbsListView passes its positions directly, while for
 * a RecyclerView they are read from its LinearLayoutManager. currentPage, previousTotalItemCount
 * and loading carry over between calls, so the listener is asked at most once until the item count
 * rises. Call setOnLoadMoreListener before the list can reach its end, because the listener is
 * called without a null check.
 */
package me.dwnld.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;

/**
 * Asks its listener for the next page when the list is scrolled near its end. A page counts as
 * loaded once the item count grows; a shrunken list starts paging over.
 * A RecyclerView needs a LinearLayoutManager.
 */
public abstract class PagingScrollListener extends ScrollListenerWrapper {
    /**
     * How many items before the end the next page is asked for.
     */
    protected int visibleThreshold = 5;
    /**
     * The number of the last page that arrived; the first growth of the list makes it 1.
     */
    protected int currentPage = 0;
    /**
     * The item count when the last page arrived; any larger count means the awaited page has come
     * in.
     */
    protected int previousTotalItemCount = 0;
    /**
     * True while a page is awaited; the first count seen ends it.
     */
    protected boolean loading = true;
    /**
     * The value currentPage goes back to when the list shrinks.
     */
    protected int startingPageIndex = 0;
    private OnLoadMoreListener mOnLoadMoreListener;

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        onItemsScrolled(firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // getChildCount counts the attached child views and is used here as the visible count.
        onItemsScrolled(layoutManager.findFirstVisibleItemPosition(), recyclerView.getChildCount(),
                layoutManager.getItemCount());
    }

    private void onItemsScrolled(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A smaller count means the data was replaced or cleared, so paging restarts; an empty
        // list goes back to waiting for its first page.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = startingPageIndex;
            previousTotalItemCount = totalItemCount;
            loading = totalItemCount == 0;
        }
        // Trace: at the start loading is true and the previous count is 0, so a first call with 20
        // items sets loading to false, the previous count to 20 and currentPage to 1.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }
        // With threshold 5, first item 12, 4 visible and 20 items: 12 + 4 + 5 = 21 >= 20, so page
        // 2 is requested with total 20. loading then blocks further requests until the count
        // passes 20.
        if (!loading && shouldLoadMore(firstVisibleItem, visibleItemCount, totalItemCount)) {
            loading = true;
            mOnLoadMoreListener.onLoadMore(currentPage + 1, totalItemCount);
        }
    }

    /**
     * True once the last visible position is within visibleThreshold of the end.
     */
    protected boolean shouldLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        return firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount;
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalItemsCount);
    }
}
