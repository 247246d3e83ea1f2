package me.dwnld.toc;

import java.util.ArrayList;

import me.dwnld.PopupMessage;
import me.dwnld.R;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.Channel;
import me.dwnld.core.network.ApiCallback;
import me.dwnld.core.network.ApiHelper;
import me.dwnld.utils.DLog;
import me.dwnld.utils.PagingScrollListener;
import me.dwnld.utils.Utils;

/**
 * Registers itself as its own load-more listener; subclasses only receive the merged result
 * through onNextPageFetched.
 */
public abstract class BaseArticlesPagingScrollListener extends PagingScrollListener
        implements PagingScrollListener.OnLoadMoreListener {

    private static final String TAG = Utils.createLogTag(BaseArticlesPagingScrollListener.class);
    protected Channel mChannel;
    protected String mNextPage;

    public BaseArticlesPagingScrollListener(Channel channel) {
        this.mChannel = channel;
        setOnLoadMoreListener(this);
    }


    @Override
    public final void onLoadMore(int page, int totalItemsCount) {
        DLog.d(TAG, "onLoadMore(" + page + ", " + totalItemsCount + ")");
        // skip when there is no next page or it was already requested
        if (mChannel == null || mChannel.getNextPage() == null || mChannel.getNextPage().equals(mNextPage))
            return;

        // Stored before the request is sent, so repeated scroll callbacks return early while it is
        // pending. On failure it is cleared and loading ends, so a later scroll asks for the page
        // again.
        mNextPage = mChannel.getNextPage();

        DLog.d(TAG, "next page: " + mNextPage);

        final String requestedPage = mNextPage;
        String url = mChannel.getNextPage().trim();
        // For example, "/feed?page=2" is sent as "feed?page=2".
        if (url.startsWith("/"))
            url = url.substring(1, url.length());

        ApiHelper.getApi().getChannelArticles(url, new ApiCallback<Channel>() {
            @Override
            public void onSuccess(Channel channel) {
                // A null next page from the response ends paging for this channel. A late answer
                // for a page the channel already has, through this list or another, leaves it as
                // it is.
                if (requestedPage.equals(mChannel.getNextPage())) {
                    mChannel.setNextPage(channel.getNextPage());
                    mChannel.addArticles(channel.getArticles());
                }

                onNextPageFetched(mChannel, channel.getArticles());
            }

            @Override
            public void onFailure(Throwable t) {
                mNextPage = null;
                loading = false;
                PopupMessage.showMessage(R.string.error);
            }
        });
    }

    /**
     * Called only on success. The channel already holds the appended articles, while articles
     * holds just the newly fetched page.
     */
    protected abstract void onNextPageFetched(Channel channel, ArrayList<Article> articles);

    @Override
    protected boolean shouldLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        return super.shouldLoadMore(firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
