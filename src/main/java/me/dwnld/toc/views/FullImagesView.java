/*
 * Lists articles as rows whose image is as tall as the list is wide, with title and channel text
 * and an optional lock badge. initAdapter installs an adapter over every article, with no dividers
 * between rows. The adapter recycles rows through a holder kept in the row tag and rebinds text,
 * image, share/like counts and lock on every getView call. A header is added only when it is
 * branded.
 */
package me.dwnld.toc.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;

import java.util.ArrayList;

import me.dwnld.ChannelManager;
import me.dwnld.ImageFetcher;
import me.dwnld.R;
import me.dwnld.adapters.toc.BaseTableOfContentAdapter;
import me.dwnld.core.models.Article;
import me.dwnld.toc.tocadapters.TOCAdapter;
import me.dwnld.view.AutoLoadTextView;

public class FullImagesView extends BaseTocView<ListView> {
    public FullImagesView(ListView view) {
        super(view);
    }

    @Override
    public TOCAdapter initAdapter(Context context, ArrayList<Article> articles) {
        // All articles are shown here; none are skipped, unlike in the card view.
        BaseTableOfContentAdapter result = new FullImagesLayoutAdapter(R.layout.full_image_list_item, articles, context, mainView);
        mainView.setAdapter(result);
        // A divider height of zero makes consecutive images touch.
        mainView.setDividerHeight(0);
        return result;
    }

    @Override
    public Type getType() {
        return Type.Header;
    }

    @Override
    public void setHeaderView(View view, boolean brandedHeader) {
        super.setHeaderView(view, brandedHeader);
        // A non-branded header is never added, so it is not shown in this view.
        if (brandedHeader) {
            mainView.addHeaderView(view);
        }
    }

    @Override
    public void removeHeaderView(View headerView) {
        super.removeHeaderView(headerView);
        mainView.removeHeaderView(headerView);
    }

    public class FullImagesLayoutAdapter extends BaseTableOfContentAdapter {

        public FullImagesLayoutAdapter(int layoutResourceId, ArrayList<Article> data, Context context, AbsListView view) {
            super(context, layoutResourceId, data, view, false, new ArrayList<>());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ItemHolder holder;
            // A new row is inflated only when there is no recycled view; otherwise the holder
            // stored in the tag is reused.
            if (row == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                row = inflater.inflate(layoutResourceId, parent, false);

                holder = new ItemHolder(row);
                row.setTag(holder);
            } else {
                holder = (ItemHolder) row.getTag();
            }

            // Setting the height to the list's width makes the image area square; for example, a
            // 1080 px wide list gives 1080 px tall images.
            holder.ivImage.getLayoutParams().height = parent.getWidth();

            Article article = mData.get(position);

            holder.setArticleForShareLikeLayout(article);


            holder.tvTitle.setText(article.getTitle());
            setHeadlineParameters(holder.tvTitle);

            holder.tvChannel.setText(ChannelManager.getInstance().getChannelTitleFromArticleOrCurrentChannel(article));
            setSubHeadlineParameters(holder.tvChannel);

            // An empty URL clears the drawable, so a recycled row does not keep the previous
            // article's image.
            if (TextUtils.isEmpty(article.getImageUrl())) {
                holder.ivImage.setImageDrawable(null);
            } else {
                ImageFetcher.displayImage(article.getImageUrl(), holder.ivImage);
            }

            // The premium check is made for each article, and the else branch hides the lock so a
            // recycled row does not keep a stale badge.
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

        class ItemHolder extends BaseLockHolder {
            @Bind(R.id.tv_title)
            AutoLoadTextView tvTitle;
            @Bind(R.id.tv_channel)
            AutoLoadTextView tvChannel;
            @Bind(R.id.iv_issue_image)
            ImageView ivImage;

            public ItemHolder(View view) {
                super(view);
                // Expects the row layout to contain shareLikeLayout; the base binder treats it as
                // optional and leaves it null otherwise.
                shareLikeLayout.setViewsToLeft();
            }

            /**
             * Called on every getView, so a recycled holder shows the current article's likes and
             * comments.
             */
            public void setArticleForShareLikeLayout(Article article) {
                shareLikeLayout.setArticle(article);
                shareLikeLayout.showNumLikesAndComments();
            }
        }
    }
}
