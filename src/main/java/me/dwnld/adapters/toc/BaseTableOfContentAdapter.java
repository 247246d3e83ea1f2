/*
 * Passes its row list to ArrayAdapter and also keeps its own reference to it for the TOC
 * interface, along with the full article list and the header offset. Subclasses build the rows and
 * use the three text-style helpers to size the headline, subheadline and body from the loaded
 * style.
 */
package me.dwnld.adapters.toc;

import android.content.Context;
import android.util.TypedValue;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.TextStyle;
import me.dwnld.toc.tocadapters.TOCAdapter;
import me.dwnld.utils.Utils;

/**
 * Base of the table-of-contents list adapters. mData holds the rows' articles; allArticles the
 * whole list (with the articles the top-three header shows), which clicks index into.
 */
public abstract class BaseTableOfContentAdapter extends ArrayAdapter<Article> implements TOCAdapter {

    protected int layoutResourceId;
    protected ArrayList<Article> mData;
    protected ArrayList<Article> allArticles;
    /**
     * How many leading articles of allArticles the top-three header shows instead of the rows.
     */
    protected int topThreeArticlesOffset;

    public BaseTableOfContentAdapter(Context context, int layoutResourceId, ArrayList<Article> data, AbsListView list, boolean withTopThree, ArrayList<Article> allArticles) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mData = data;
        this.allArticles = allArticles;
        // withTopThree true gives an offset of 3, false gives 0.
        topThreeArticlesOffset = withTopThree ? 3 : 0;
    }

    @Override
    public ArrayList<Article> getData() {
        return mData;
    }

    @Override
    public void setData(ArrayList<Article> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public void updateListView(AbsListView listView) {
        // The adapter attaches itself, so a caller can switch a list to a different adapter
        // through the same interface call.
        listView.setAdapter(this);
    }

    /**
     * Headline size is 18 sp plus the style's offset; its line height is added as spacing.
     */
    protected void setHeadlineParameters(TextView headline) {
        TextStyle style = Gateway.content().styleInfoGet().getTextStyles().getHeadline();
        // Example: a headline font offset of 2 gives 20 sp; a negative offset shrinks the headline
        // below 18 sp.
        headline.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18 + style.getFontSize());
        // The line height is added as extra pixels between lines, with the multiplier left at 1.
        headline.setLineSpacing(style.getLineHeightSize(), 1);
    }

    protected void setSubHeadlineParameters(TextView subHeadline) {
        Utils.setSubHeadlineParameters(subHeadline);
    }

    protected void setBodyParameters(TextView body) {
        Utils.setBodyParameters(body);
    }
}
