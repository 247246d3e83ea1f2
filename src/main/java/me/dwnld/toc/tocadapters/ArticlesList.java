/*
 * Pairs a channel with a list of its articles as a single IChannelArticleInterface item.
 */
package me.dwnld.toc.tocadapters;

import java.util.ArrayList;

import me.dwnld.core.models.Article;
import me.dwnld.core.models.Channel;
import me.dwnld.core.models.IChannelArticleInterface;

/**
 * The article strip shown under an expanded channel. It keeps its own copy of the articles, so
 * pages appended to the strip are not appended to the channel a second time.
 */
public class ArticlesList implements IChannelArticleInterface {

    private final ArrayList<Article> articlesList;
    private final Channel channel;

    public ArticlesList(ArrayList<Article> articles, Channel channel) {
        // Because the list is copied here, later changes to the caller's list do not reach this
        // one, and the reverse.
        this.articlesList = new ArrayList<>(articles);
        this.channel = channel;
    }

    /**
     * Returns the internal list itself, not a copy, so pages added through it show up in this item
     * only.
     */
    public ArrayList<Article> getArticlesList() {
        return articlesList;
    }

    public Channel getChannel() {
        return channel;
    }
}
