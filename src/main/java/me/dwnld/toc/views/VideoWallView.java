/*
 * Shows articles as a full-width video wall list, one row per article with a square image, title,
 * channel name and a premium lock. initAdapter installs VideoWallAdapter, routes item clicks to
 * the article pager, removes dividers, paints a light gray background and fades the list in.
 * Headers become list rows only when branded, and the click handler treats list position 0 as the
 * branded header whenever StyleInfo says one is shown.
 */
package me.dwnld.toc.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import java.util.ArrayList;

import me.dwnld.ActivityMain;
import me.dwnld.ChannelManager;
import me.dwnld.ImageFetcher;
import me.dwnld.R;
import me.dwnld.adapters.toc.BaseTableOfContentAdapter;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.toc.tocadapters.TOCAdapter;
import me.dwnld.utils.AnimationHelper;

public class VideoWallView extends BaseTocView<ListView> {

    public VideoWallView(ListView mainView) {
        super(mainView);
    }

    @Override
    public TOCAdapter initAdapter(final Context context, final ArrayList<Article> articles) {
        BaseTableOfContentAdapter result = new VideoWallAdapter(R.layout.video_wall_list_item, articles, context, mainView);
        mainView.setAdapter(result);
        mainView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // List positions count header rows, so offset removes the branded header: with a
                // header, tapping position 3 opens article 2, and tapping the header itself at
                // position 0 scrolls the first article to the top instead of opening anything.
                int offset = 0;
                if (StyleInfo.isShowBrandedHeader())
                    offset = 1;
                if (i == 0 && offset == 1)
                    mainView.smoothScrollToPositionFromTop(1, 0);
                else
                    ((ActivityMain) context).startArticlesFragment(i - offset, articles);
            }
        });
        // Zero divider height leaves no gap between rows.
        mainView.setDividerHeight(0);
        mainView.setBackgroundColor(context.getResources().getColor(R.color.light_gray));

        AnimationHelper.fadeIn(mainView);

        return result;
    }

    @Override
    public void setHeaderView(View view, boolean brandedHeader) {
        super.setHeaderView(view, brandedHeader);
        if (brandedHeader)
            mainView.addHeaderView(view);
    }

    @Override
    public void removeHeaderView(View view) {
        super.removeHeaderView(view);

        mainView.removeHeaderView(view);
    }

    @Override
    public Type getType() {
        return Type.Header;
    }

    class ItemHolder extends BaseTocView<ListView>.BaseLockHolder {
        @Bind(R.id.iv_image)
        ImageView ivImage;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_channel)
        TextView tvChannel;

        public ItemHolder(View itemView) {
            super(itemView);

            // Done once per holder; the layout stays left-aligned for every article the row later
            // shows.
            shareLikeLayout.setViewsToLeft();
        }

        public void setArticleForShareLikeLayout(Article article) {
            shareLikeLayout.setArticle(article);
            shareLikeLayout.showNumLikesAndComments();
        }
    }

    public class VideoWallAdapter extends BaseTableOfContentAdapter {
        int lastPosition = -1;

        /**
         * Clicks are handled by the list's OnItemClickListener set in initAdapter, not by
         * listeners on views inside the row.
         */
        public VideoWallAdapter(int layoutResourceId, ArrayList<Article> data, Context context, AbsListView reference) {
            super(context, layoutResourceId, data, reference, false, new ArrayList<Article>());
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            View row = v;
            ItemHolder holder;
            if (row == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                row = inflater.inflate(layoutResourceId, parent, false);

                holder = new ItemHolder(row);
                row.setTag(holder);
            } else {
                holder = (ItemHolder) row.getTag();
            }

            // Setting the image height to the list width makes it as tall as the row is wide, e.g.
            // 720 px for a 720 px list.
            holder.ivImage.getLayoutParams().height = parent.getWidth();

            Article article = mData.get(position);
            holder.setArticleForShareLikeLayout(article);
            holder.tvTitle.setText(article.getTitle());
            setHeadlineParameters(holder.tvTitle);

            holder.tvChannel.setText(ChannelManager.getInstance().getChannelTitleFromArticleOrCurrentChannel(article));
            setSubHeadlineParameters(holder.tvChannel);

            ImageFetcher.fetchImageInTOCLayout(article.getImageUrl(), holder.ivImage);

            lastPosition = position;

            // Lock visibility is reset on every bind since a recycled row may still show the lock
            // of a premium article.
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
