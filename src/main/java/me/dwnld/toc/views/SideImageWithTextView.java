/*
 * Displays the table of contents as a ParallaxListView whose rows show a side image, title,
 * channel and summary. initAdapter builds the row adapter on the list that
 * getArticlesWithoutFirstThree returns and installs it on the list. setHeaderView and
 * removeHeaderView forward headers to the list after the base class has handled them. The inner
 * adapter reads its background and text colors from StyleInfo once, at construction, and reuses
 * recycled rows through an ItemHolder kept in each row's tag.
 */
package me.dwnld.toc.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import butterknife.Bind;

import com.nirhart.parallaxscroll.views.ParallaxListView;

import java.util.ArrayList;

import me.dwnld.ChannelManager;
import me.dwnld.ImageFetcher;
import me.dwnld.R;
import me.dwnld.adapters.toc.BaseTableOfContentAdapter;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.toc.tocadapters.TOCAdapter;
import me.dwnld.utils.TextSizeCalculator;
import me.dwnld.view.AutoLoadTextView;

/**
 * AdapterTableOfContent could be found within.
 */
public class SideImageWithTextView extends BaseTocView<ParallaxListView> {

    public SideImageWithTextView(ParallaxListView listView) {
        super(listView);
    }

    @Override
    public TOCAdapter initAdapter(Context context, ArrayList<Article> articles) {
        // The adapter is built on the list returned by getArticlesWithoutFirstThree, not on articles
        // itself, and is set on the list right away.
        BaseTableOfContentAdapter tableOfContentAdapter = new AdapterTableOfContentDefault(R.layout.slide_image_item, getArticlesWithoutFirstThree(articles), context, mainView);
        mainView.setAdapter(tableOfContentAdapter);
        return tableOfContentAdapter;
    }

    @Override
    public Type getType() {
        return Type.ParallaxHeader;
    }

    @Override
    public void setHeaderView(View view, boolean expand) {
        super.setHeaderView(view, expand);

        // Detach the adapter while the header is added
        ListAdapter adapter = mainView.getAdapter();
        mainView.setAdapter(null);
        // expand adds the view as an ordinary list header; otherwise it goes through
        // addParallaxedHeaderView.
        if (expand) {
            mainView.addHeaderView(view);
        } else
            mainView.addParallaxedHeaderView(view);
        // The same adapter object is put back, so its data carries over unchanged.
        mainView.setAdapter(adapter);
    }

    @Override
    public void removeHeaderView(View header) {
        super.removeHeaderView(header);
        mainView.removeHeaderView(header);
    }


    public class AdapterTableOfContentDefault extends BaseTableOfContentAdapter {
        private int backGroundColor, textColor;

        public AdapterTableOfContentDefault(int layoutResourceId, ArrayList<Article> data, Context context, AbsListView listView) {
            super(context, layoutResourceId, data, listView, true, new ArrayList<Article>());
            // A blurred style background makes rows transparent. Both colors are read only here,
            // so style changes made after construction do not reach this adapter.
            backGroundColor = StyleInfo.isBlurBG()
                    ? Color.TRANSPARENT
                    : StyleInfo.getBGColor();
            textColor = StyleInfo.getTextColor();
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ItemHolder holder;
            // A null convertView means there is no row to recycle: inflate one, build its holder
            // and keep it in the tag so later calls can reuse it.
            if (row == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                row = inflater.inflate(R.layout.slide_image_item, parent, false);

                holder = new ItemHolder(row);


                row.setTag(holder);
            } else {
                holder = (ItemHolder) row.getTag();
            }

            // Row state is set on every call because a recycled row still shows the previous
            // article's values.
            row.setBackgroundColor(backGroundColor);

            final Article article = mData.get(position);
            holder.setArticleForShareLikeLayout(article);
            holder.tvName.setText(article.getTitle());
            holder.tvName.setTextColor(textColor);
            setHeadlineParameters(holder.tvName);

            holder.tvSummary.setText(article.getSummary());
            setBodyParameters(holder.tvSummary);

            // On phones, where the isTablet resource is false, the summary is hidden; on tablets
            // it stays visible.
            if (!getContext().getResources().getBoolean(R.bool.isTablet)) {
                holder.tvSummary.setVisibility(View.GONE);
            }

            holder.tvChannel.setText(ChannelManager.getInstance().getChannelTitleFromArticleOrCurrentChannel(article));
            holder.tvChannel.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSizeCalculator.getArticleAuthorTextSize(Gateway.content().styleInfoGet()));

            ImageFetcher.fetchImageInTOCLayout(article.getImageUrl(), holder.ivImage);

            // Premium channel articles get the lock drawn; other rows hide the lock view, which
            // matters when a recycled row showed one before.
            if (ChannelManager.getInstance().isArticleFromPremiumChannel(article)) {
                holder.forceDrawArticleLock(holder.articleLock);
            } else {
                holder.articleLock.setVisibility(View.GONE);
            }

            return row;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        class ItemHolder extends BaseTocView<ParallaxListView>.BaseLockHolder {
            @Bind(R.id.iv_image)
            ImageView ivImage;
            @Bind(R.id.tv_title)
            AutoLoadTextView tvName;
            @Bind(R.id.tv_channel)
            AutoLoadTextView tvChannel;
            @Bind(R.id.tv_summary)
            AutoLoadTextView tvSummary;

            public ItemHolder(View view) {
                super(view);
                // shareLikeLayout comes from the base holder; for this layout its views are placed
                // to the left.
                shareLikeLayout.setViewsToLeft();
            }

            public void setArticleForShareLikeLayout(Article article) {
                shareLikeLayout.setArticle(article);
            }
        }
    }
}
