/*
 * Wraps a plain View as a table-of-contents view whose initAdapter always returns null. Callers
 * get no TOCAdapter from it, so no article data can be read or replaced through this view.
 */
package me.dwnld.toc.views;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import me.dwnld.core.models.Article;
import me.dwnld.toc.tocadapters.TOCAdapter;

/**
 * The album layout: a channel title above a horizontal list of album cards, both set up by
 * TableOfContentHelper.
 */
public class AlbumView extends BaseTocView<View> {

    public AlbumView(View view) {
        super(view);
    }

    /**
     * Album cards live in a RecyclerView, so there is no list adapter to return.
     */
    @Override
    public TOCAdapter initAdapter(Context context, ArrayList<Article> articles) {
        return null;
    }
}
