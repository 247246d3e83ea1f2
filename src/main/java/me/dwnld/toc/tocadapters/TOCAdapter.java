/*
 * Lets a table-of-contents view read and replace its articles through one interface, whatever
 * concrete adapter class backs the list.
 */
package me.dwnld.toc.tocadapters;

import android.widget.AbsListView;

import java.util.ArrayList;

import me.dwnld.core.models.Article;

/**
 * The adapter behind a table-of-contents list: the articles it shows, and the list it feeds.
 */
public interface TOCAdapter {

    ArrayList<Article> getData();

    void setData(ArrayList<Article> data);

    /**
     * Makes the given list show this adapter's articles.
     */
    void updateListView(AbsListView listView);
}
