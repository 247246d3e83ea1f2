/*
 * Refreshes a table-of-contents adapter after a channel page arrives, appending the page only to
 * adapters that keep a list of their own.
 */
package me.dwnld.toc;

import android.widget.BaseAdapter;

import java.util.ArrayList;

import me.dwnld.core.models.Article;
import me.dwnld.core.models.Channel;
import me.dwnld.toc.tocadapters.TOCAdapter;

/**
 * Loads the channel's next page while a table-of-contents list is scrolled and shows it in the
 * list's adapter. Layouts without a TOCAdapter pass null and only the channel grows.
 */
public class ArticlesPagingScrollListener extends BaseArticlesPagingScrollListener {

    private final TOCAdapter mAdapter;

    /**
     * The adapter, when not null, must also be a BaseAdapter, since the refresh casts it.
     */
    public ArticlesPagingScrollListener(Channel channel, TOCAdapter adapter) {
        super(channel);
        mAdapter = adapter;
    }

    /**
     * articles is the fetched page alone; the test below compares list references, not contents.
     */
    @Override
    protected void onNextPageFetched(Channel channel, ArrayList<Article> articles) {
        if (mAdapter == null) {
            return;
        }
        // Adapters built on the channel's own list already hold the page; the others (rows
        // without the top three) get it appended.
        if (mAdapter.getData() != channel.getArticles()) {
            mAdapter.getData().addAll(articles);
        }
        ((BaseAdapter) mAdapter).notifyDataSetChanged();
    }
}
