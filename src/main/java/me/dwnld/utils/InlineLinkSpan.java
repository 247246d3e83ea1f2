/*
 * URL span that opens its link as URLSpan does and then reports the click, with its article, to
 * analytics.
 */
package me.dwnld.utils;

import android.os.Parcel;
import android.text.style.URLSpan;
import android.view.View;

import me.dwnld.analytics.AnalyticsApp;
import me.dwnld.core.models.article_elements.ConstructedArticle;

public class InlineLinkSpan extends URLSpan {
    private ConstructedArticle mConstructedArticle;

    public InlineLinkSpan(String url, ConstructedArticle constructedArticle) {
        super(url);
        mConstructedArticle = constructedArticle;
    }

    /**
     * This constructor leaves mConstructedArticle null, so clicks on a span made from a Parcel
     * report a null article.
     */
    public InlineLinkSpan(Parcel src) {
        super(src);
    }

    @Override
    public void onClick(View widget) {
        super.onClick(widget);
        AnalyticsApp.getInstance().trackInlineLinkClicked(mConstructedArticle, getURL());
    }
}
