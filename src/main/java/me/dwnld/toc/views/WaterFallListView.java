/*
 * Lays out articles in a staggered grid, one cell per article with image, title, summary, channel
 * name and a premium lock. initAdapter builds AdapterTableOfContentWaterFall with the background
 * and text colors read from StyleInfo at that moment and installs it on the grid. No header
 * methods are overridden here, so header handling is the base class's, and getType reports Simple.
 */
package me.dwnld.toc.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import butterknife.Bind;

import com.etsy.android.grid.StaggeredGridView;

import java.util.ArrayList;

import me.dwnld.ChannelManager;
import me.dwnld.ImageFetcher;
import me.dwnld.R;
import me.dwnld.adapters.toc.AdapterTableOfContentSocial;
import me.dwnld.adapters.toc.BaseTableOfContentAdapter;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.toc.tocadapters.TOCAdapter;
import me.dwnld.view.AutoLoadTextView;

public class WaterFallListView extends BaseTocView<StaggeredGridView> {

    public WaterFallListView(StaggeredGridView mainView) {
        super(mainView);
    }

    @Override
    public TOCAdapter initAdapter(Context context, ArrayList<Article> articles) {
        BaseTableOfContentAdapter result = new AdapterTableOfContentWaterFall(R.layout.item_water_fall, articles, context, mainView, StyleInfo.getBGColor(), StyleInfo.getTextColor());

        mainView.setAdapter(result);
        return result;
    }

    @Override
    public Type getType() {
        return Type.Simple;
    }

    class ItemHolder extends BaseTocView<StaggeredGridView>.BaseLockHolder {
        @Bind(R.id.iv_image)ImageView ivImage;
        @Bind(R.id.tv_title)AutoLoadTextView tvName;
        @Bind(R.id.tv_summary)AutoLoadTextView tvSummary;
        @Bind(R.id.tv_channel)AutoLoadTextView tvChannel;
        @Bind(R.id.ll_root)View root;

        public ItemHolder(View itemView) {
            super(itemView);
        }

        public void setArticleForShareLikeLayout(Article article) {
            shareLikeLayout.setArticle(article);
        }
    }

    public class AdapterTableOfContentWaterFall extends BaseTableOfContentAdapter {
        /**
         * Both colors are fixed when the adapter is built; later StyleInfo changes show only after
         * initAdapter runs again.
         */
        int backGroundColor;
        int textColor;

        public AdapterTableOfContentWaterFall(int layoutResourceId, ArrayList<Article> data, Context context, AbsListView reference, int backGroundColor, int textColor) {
            super(context, layoutResourceId, data, reference, false, new ArrayList<Article>());
            this.backGroundColor = backGroundColor;
            this.textColor = textColor;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            View row = v;
            ItemHolder holder;
            // a recycled row holding a social-layout holder can't be reused here
            if (row == null || row.getTag().getClass().getCanonicalName().contains(AdapterTableOfContentSocial.ItemHolder.class.getCanonicalName())) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                row = inflater.inflate(layoutResourceId, parent, false);

                holder = new ItemHolder(row);
                row.setTag(holder);
            } else {
                holder = (ItemHolder) row.getTag();
            }

            Article article = mData.get(position);
            holder.setArticleForShareLikeLayout(article);
            // Colors are reapplied on each bind, since the holder is reused across articles.
            holder.root.setBackgroundColor(backGroundColor);

            holder.tvName.setText(article.getTitle());
            holder.tvName.setTextColor(textColor);
            setHeadlineParameters(holder.tvName);

            holder.tvSummary.setText(article.getSummary());

            setSubHeadlineParameters(holder.tvChannel);
            setBodyParameters(holder.tvSummary);

            holder.tvChannel.setText(ChannelManager.getInstance().getChannelTitleFromArticleOrCurrentChannel(article));

            // The image is half the grid's width tall, e.g. 360 px for a 720 px wide grid.
            holder.ivImage.getLayoutParams().height = parent.getWidth()/2;

            ImageFetcher.fetchImageInTOCLayout(article.getImageUrl(), holder.ivImage);
            
            // Lock visibility is set on every bind so a reused cell from a premium article does
            // not keep its lock.
            if (ChannelManager.getInstance().isArticleFromPremiumChannel(article))
                holder.forceDrawArticleLock(holder.articleLock);
            else
                holder.articleLock.setVisibility(View.GONE);

            return row;
        }

        @Override
        public int getCount() {
            return mData.size();
        }
    }
}
