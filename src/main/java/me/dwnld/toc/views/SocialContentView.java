/*
 * Shows social posts in a ListView through AdapterTableOfContentSocial, which serves both as the
 * ListView's adapter and as the returned TOCAdapter.
 */
package me.dwnld.toc.views;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;

import me.dwnld.R;
import me.dwnld.adapters.toc.AdapterTableOfContentSocial;
import me.dwnld.core.models.Article;
import me.dwnld.toc.tocadapters.TOCAdapter;

/**
 * The posts of a social channel (Instagram, Twitter), one card per row.
 */
public class SocialContentView extends BaseTocView<ListView> {

    public SocialContentView(ListView listView) {
        super(listView);
    }

    @Override
    public TOCAdapter initAdapter(Context context, ArrayList<Article> articles) {
        // Each row uses the item_water_fall layout, and the same adapter object is set on the list
        // and returned to the caller.
        AdapterTableOfContentSocial adapter = new AdapterTableOfContentSocial(context, R.layout.item_water_fall, articles);
        mainView.setAdapter(adapter);
        return adapter;
    }
}
