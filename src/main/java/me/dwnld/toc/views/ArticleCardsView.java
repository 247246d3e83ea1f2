/*
 * Shows table-of-content articles as cards in a parallax list. initAdapter builds a card adapter
 * over the article list, minus the leading three when no branded header is shown, and installs it
 * on the list. setHeaderView attaches the header either as a plain header or as a parallaxed one.
 */
package me.dwnld.toc.views;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;

import com.nirhart.parallaxscroll.views.ParallaxListView;

import java.util.ArrayList;

import me.dwnld.ChannelManager;
import me.dwnld.R;
import me.dwnld.adapters.toc.BaseTableOfContentAdapter;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.toc.tocadapters.ArticleCardsAdapter;
import me.dwnld.toc.tocadapters.TOCAdapter;

public class ArticleCardsView extends BaseTocView<ParallaxListView> {
    public ArticleCardsView(ParallaxListView view) {
        super(view);
    }

    @Override
    public TOCAdapter initAdapter(Context context, ArrayList<Article> articles) {
        // The skip count is 0 only when there is no current channel and a branded header is shown;
        // any other case skips 3.
        int skipCount = (ChannelManager.getInstance().getCurrentChannel() == null && StyleInfo.isShowBrandedHeader()) ? 0 : 3;
        // The adapter receives both the trimmed list and the full list, along with the skip count.
        BaseTableOfContentAdapter result = new ArticleCardsAdapter(R.layout.item_card_toc_layout, getArticlesWithoutFirstThree(articles), context, mainView, articles, skipCount);
        mainView.setAdapter(result);
        return result;
    }

    @Override
    public Type getType() {
        return Type.ParallaxHeader;
    }

    @Override
    public void setHeaderView(View view, boolean brandedHeader) {
        super.setHeaderView(view, brandedHeader);
        ListAdapter adapter = mainView.getAdapter();
        // The adapter is detached while the header is added and restored afterwards, because older
        // Android ListView versions reject addHeaderView once an adapter is set.
        mainView.setAdapter(null);
        if (brandedHeader) {
            // A branded header scrolls like a normal row; any other header gets the parallax
            // effect.
            mainView.addHeaderView(view);
        } else {
            mainView.addParallaxedHeaderView(view);
        }
        mainView.setAdapter(adapter);
    }

    @Override
    public void removeHeaderView(View headerView) {
        super.removeHeaderView(headerView);
        mainView.removeHeaderView(headerView);
    }
}
