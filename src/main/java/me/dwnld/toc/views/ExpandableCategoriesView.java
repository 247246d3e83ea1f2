/*
 * Shows channels in a vertical RecyclerView, and which adapter it uses depends on which init
 * method is called. Either adapter reports article taps back through a callback, and startArticles
 * hands them to the hosting activity. Each init call replaces the RecyclerView's adapter, and only
 * initAdapter2 installs a paging scroll listener. The Context and articles override returns null,
 * because no TOCAdapter is involved here.
 */
package me.dwnld.toc.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

import me.dwnld.ActivityArticleOwner;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.Channel;
import me.dwnld.core.models.IChannelArticleInterface;
import me.dwnld.toc.tocadapters.ExpandableCategoriesOneRecyclerAdapter;
import me.dwnld.toc.tocadapters.ExpandableCategoriesTwoRecyclerAdapter;
import me.dwnld.toc.tocadapters.TOCAdapter;

/**
 * The channels as a list of headers that expand to show their articles: as a horizontal strip
 * (initAdapter) or as rows (initAdapter2). The current channel starts expanded.
 */
public class ExpandableCategoriesView extends BaseTocView<RecyclerView> {

    public ExpandableCategoriesView(RecyclerView recyclerView) {
        super(recyclerView);
        // A LinearLayoutManager lays items out vertically by default, and a RecyclerView without a
        // layout manager shows nothing.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    public void initAdapter(ArrayList<Channel> channels, Channel currentChannel) {
        // The channels are copied into a new list typed to IChannelArticleInterface, so the
        // caller's channel list is not changed by what the adapter keeps in its own list.
        ExpandableCategoriesOneRecyclerAdapter adapter = new ExpandableCategoriesOneRecyclerAdapter(new ArrayList<IChannelArticleInterface>(channels),
                new ExpandableCategoriesOneRecyclerAdapter.CategoriesOneArticleClickCallback() {
                    @Override
                    public void onArticleClicked(int clickedItemPosition, ArrayList<Article> articlesList) {
                        startArticles(clickedItemPosition, articlesList);
                    }
                });
        mainView.setAdapter(adapter);
        // contains and indexOf go by Channel.equals, so a null or unknown current channel leaves
        // every channel collapsed. The index works as an adapter position because the adapter's
        // list is a copy in the same order. For example, with channels [A, B, C] and B current,
        // position 1 is expanded.
        if (channels.contains(currentChannel)) {
            adapter.expandArticles(currentChannel, channels.indexOf(currentChannel));
        }
    }

    /**
     * The rows' paging listener becomes this view's, so more articles of the expanded channel load
     * on scroll.
     */
    public void initAdapter2(ArrayList<Channel> channels, Channel currentChannel) {
        ExpandableCategoriesTwoRecyclerAdapter adapter = new ExpandableCategoriesTwoRecyclerAdapter(new ArrayList<IChannelArticleInterface>(channels),
                new ExpandableCategoriesTwoRecyclerAdapter.CategoriesTwoArticleClickCallback() {
                    @Override
                    public void articlesClicked(int articlePosition, ArrayList<Article> channelArticles) {
                        startArticles(articlePosition, channelArticles);
                    }
                });
        mainView.setAdapter(adapter);
        // Only this variant asks its adapter for a paging listener; initAdapter sets none.
        setPagingScrollListener(adapter.getPagingListener());
        if (channels.contains(currentChannel)) {
            adapter.expandArticles(currentChannel, channels.indexOf(currentChannel));
        }
    }

    /**
     * The hosting context must implement ActivityArticleOwner, or the cast throws
     * ClassCastException when an article is tapped. The position is the tapped article's index
     * within the list passed along.
     */
    private void startArticles(int position, ArrayList<Article> articles) {
        ((ActivityArticleOwner) mainView.getContext()).startArticlesFragment(position, articles);
    }

    /**
     * The channels are shown by a RecyclerView adapter, set up by initAdapter or initAdapter2.
     */
    @Override
    public TOCAdapter initAdapter(Context context, ArrayList<Article> articles) {
        return null;
    }
}
