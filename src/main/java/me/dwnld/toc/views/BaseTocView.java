/*
 * Base for table-of-content views that wrap a list or recycler view. The constructor installs one
 * scroll listener, which forwards every event to an optional paging listener and an optional blur
 * listener; these can be set, replaced or cleared at any time. Subclasses create and attach the
 * adapter and decide how headers are added. refresh notifies the adapter whether it is attached
 * directly or wrapped for header views. BaseLockHolder binds row views and draws the lock badge
 * from the current channel's premium status, and getArticlesWithoutFirstThree trims the leading
 * articles when no branded header is shown.
 */
package me.dwnld.toc.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import me.dwnld.ChannelManager;
import me.dwnld.R;
import me.dwnld.adapters.toc.BaseTableOfContentAdapter;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.toc.tocadapters.TOCAdapter;
import me.dwnld.utils.BlurScrollListener;
import me.dwnld.utils.PagingScrollListener;
import me.dwnld.utils.ScrollListenerWrapper;
import me.dwnld.view.ShareLikeView;

public abstract class BaseTocView<T extends View> {
    protected T mainView;
    /**
     * Shared by every holder of this view. It is updated only when a holder is built while a
     * current channel exists; otherwise it keeps its last value.
     */
    public boolean isLockedChannel = false;
    private PagingScrollListener mPagingListener;
    private BlurScrollListener mBlurListener;

    public BaseTocView(T view) {
        this.mainView = view;
        // The scroll listener field is already set here, because field initializers run before the
        // constructor body; views that are neither list nor recycler get no scroll listener, so
        // paging and blur never fire.
        if (view instanceof AbsListView) {
            ((AbsListView) view).setOnScrollListener(mScrollListener);
        } else if (view instanceof RecyclerView) {
            ((RecyclerView) view).addOnScrollListener(mScrollListener);
        }
    }

    /**
     * Each callback calls super first, then the paging listener, then the blur listener; the null
     * checks let either one be absent.
     */
    private final ScrollListenerWrapper mScrollListener = new ScrollListenerWrapper() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            super.onScrollStateChanged(view, scrollState);
            if (mPagingListener != null)
                mPagingListener.onScrollStateChanged(view, scrollState);

            if (mBlurListener != null)
                mBlurListener.onScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            if (mPagingListener != null)
                mPagingListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

            if (mBlurListener != null)
                mBlurListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (mPagingListener != null)
                mPagingListener.onScrolled(recyclerView, dx, dy);

            if (mBlurListener != null)
                mBlurListener.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (mPagingListener != null)
                mPagingListener.onScrollStateChanged(recyclerView, newState);
            if (mBlurListener != null)
                mBlurListener.onScrollStateChanged(recyclerView, newState);
        }
    };

    public void refresh() {
        if (mainView instanceof AbsListView) {
            // A ListView with header views wraps its adapter in HeaderViewListAdapter, so the
            // second branch unwraps it to reach the table-of-content adapter.
            if (((AbsListView) mainView).getAdapter() instanceof BaseTableOfContentAdapter) {
                ((BaseTableOfContentAdapter) ((AbsListView) mainView).getAdapter()).notifyDataSetChanged();
            } else if (((AbsListView) mainView).getAdapter() instanceof HeaderViewListAdapter) {
                ((BaseTableOfContentAdapter) ((HeaderViewListAdapter) ((AbsListView) mainView).getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
            }
        } else if (mainView instanceof RecyclerView) {
            ((RecyclerView) mainView).getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The default type for views without headers; the subclasses shown return Header or
     * ParallaxHeader.
     */
    public Type getType() {
        return Type.Simple;
    }

    public T getMainView() {
        return mainView;
    }

    /**
     * No-op defaults; subclasses that support headers override both and call super first.
     */
    public void setHeaderView(View view, boolean brandedHeader) {

    }

    public void removeHeaderView(View headerView) {

    }

    /**
     * Implementations create the adapter for the given articles, set it on mainView, and return
     * it.
     */
    public abstract TOCAdapter initAdapter(Context context, ArrayList<Article> articles);

    public enum Type {
        Simple,
        Header,
        ParallaxHeader
    }

    /**
     * An inner, non-static class so that its constructor can write the enclosing view's
     * isLockedChannel.
     */
    protected abstract class BaseLockHolder {
        @Bind(R.id.shareLikeLayout)
        @Nullable
        ShareLikeView shareLikeLayout;
        @Bind(R.id.shareLikeLayout2)
        @Nullable
        ShareLikeView shareLikeLayout2;
        @Bind(R.id.shareLikeLayout3)
        @Nullable
        ShareLikeView shareLikeLayout3;
        @Bind(R.id.article_lock)
        ImageView articleLock;

        public BaseLockHolder(View view) {
            ButterKnife.bind(this, view);

            // With no current channel, the flag keeps its earlier value, which starts as false.
            if (ChannelManager.getInstance().getCurrentChannel() != null) {
                isLockedChannel = ChannelManager.getInstance().isCurrentChannelPremium();
            }

            // Drawing has to follow the bind call, because articleLock is filled in by it.
            drawArticleLock(articleLock);
        }

        public void drawArticleLock(final ImageView articleLock) {
            if (isLockedChannel) {
                setLockForArticle(articleLock);
            } else {
                articleLock.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the lock whatever the channel flag says; used when a single article is known to be
         * premium.
         */
        public void forceDrawArticleLock(final ImageView articleLock) {
            articleLock.setVisibility(View.VISIBLE);
            setLockForArticle(articleLock);
        }

        private void setLockForArticle(ImageView articleLock) {
            articleLock.setVisibility(View.VISIBLE);
            articleLock.setColorFilter(articleLock.getContext().getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
            ((GradientDrawable) articleLock.getBackground()).setColor(Gateway.content().styleInfoGet().getAppColors().getCategoryLabelColor());
            // Unlike the pager adapter, the icon tint here is always white; the background alpha
            // comes from the same integer resource.
            articleLock.getBackground().setAlpha(articleLock.getContext().getResources().getInteger(R.integer.lock_alpha));
        }
    }

    /**
     * Only the forwarding targets are cleared; the wrapper stays attached to mainView and simply
     * stops delegating.
     */
    public void clearListeners() {
        mPagingListener = null;
        mBlurListener = null;
    }

    public void setPagingScrollListener(PagingScrollListener pagingScrollListener) {
        mPagingListener = pagingScrollListener;
    }

    public PagingScrollListener getPagingScrollListener() {
        return mPagingListener;
    }

    public void setBlurListener(BlurScrollListener blurListener) {
        mBlurListener = blurListener;
    }


    /**
     * Always returns a new list. With a branded header it is a full copy; otherwise five articles
     * leave the last two, and three or fewer leave an empty list.
     */
    public ArrayList<Article> getArticlesWithoutFirstThree(ArrayList<Article> articles) {
        ArrayList<Article> articlesWithoutFirstThree = new ArrayList<Article>();
        articlesWithoutFirstThree.addAll(articles);

        if (!StyleInfo.isShowBrandedHeader()) {
            if (articles.size() > 3) {
                articlesWithoutFirstThree.remove(0);
                articlesWithoutFirstThree.remove(0);
                articlesWithoutFirstThree.remove(0);
            } else {
                articlesWithoutFirstThree.clear();
            }
        }

        return articlesWithoutFirstThree;
    }
}
