/*
 * RecyclerView adapter for one horizontal strip of album articles. Each item shows an oval image,
 * a title, an optional summary, like and comment counts and a premium lock. The constructor reads
 * font-size deltas from the gateway style once and stores the item width in a static field, which
 * every ViewHolder constructor reads. Because that field is static, the width passed to the most
 * recently built adapter applies to holders created by any instance. Tapping an item opens
 * ActivityMain's article pager at that position.
 */
package me.dwnld.adapters.toc;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import java.util.ArrayList;

import me.dwnld.ActivityMain;
import me.dwnld.ChannelManager;
import me.dwnld.ImageFetcher;
import me.dwnld.R;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.toc.tocadapters.BaseLockRecyclerViewHolder;
import me.dwnld.view.AutoLoadTextView;
import me.dwnld.view.RoundedImageView;

/**
 * Albums have titles and images.
 */

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {

    private ArrayList<Article> mData;
    private boolean showSummary;

    private final int headlineFontSizeDelta;
    private final int headlineLineHeightDelta;
    private final int bodyFontSizeDelta;
    /**
     * Static and shared by all instances; see the ViewHolder constructor.
     */
    private static int width;

    public AlbumAdapter(ArrayList<Article> data, int width, boolean showSummary) {
        mData = data;
        AlbumAdapter.width = width;
        this.showSummary = showSummary;

        // These deltas are added to the base sizes in setHeadlineParameters and setBodyParameters,
        // e.g. a headline delta of 2 gives 20 sp.
        headlineFontSizeDelta = Gateway.content().styleInfoGet().getTextStyles().getHeadline().getFontSize();
        headlineLineHeightDelta = Gateway.content().styleInfoGet().getTextStyles().getHeadline().getLineHeightSize();
        bodyFontSizeDelta = Gateway.content().styleInfoGet().getTextStyles().getBody().getFontSize();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.item_album_list;

        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        AlbumAdapter.ViewHolder viewHolder = new AlbumAdapter.ViewHolder(view);
        // Setup that does not vary per article is done once per holder here: the oval image, the
        // fonts and the summary visibility fixed by showSummary.
        viewHolder.ivImage.mutateBackground(true);
        viewHolder.ivImage.setOval(true);
        setBodyParameters(viewHolder.tvSummary);
        setHeadlineParameters(viewHolder.tvTitle);
        if(!showSummary)
            viewHolder.tvSummary.setVisibility(View.GONE);
        else
            viewHolder.tvSummary.setVisibility(View.VISIBLE);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        Article article = mData.get(position);
        holder.setArticleForShareLikeLayout(article);

        // The click uses the position captured at bind time and passes a copy of mData.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityMain) holder.itemView.getContext()).startArticlesFragment(position, new ArrayList<Article>(mData));
            }
        });

        holder.tvTitle.setText(article.getTitle());

        if (showSummary && holder.tvSummary != null) {
            holder.tvSummary.setText(article.getSummary());
            setBodyParameters(holder.tvSummary);
            // isEmpty is true for null or "". Unlike the social adapter, the text "null" counts as
            // a real URL here.
            if(TextUtils.isEmpty(article.getImageUrl())) {
                // With no image, the summary fills the row's measured height, e.g. 280 px tall at
                // 40 px text gives 7 lines. Posted so that it runs after layout; before that the
                // measured height of a new row is still 0.
                holder.tvSummary.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.tvSummary.setMaxLines((int)(holder.tvSummary.getMeasuredHeight() / holder.tvSummary.getTextSize()));
                    }
                });
            } else {
                holder.tvSummary.setMaxLines(4);
            }
        }

        // Light theme gives white backgrounds with black text, and any other theme gives the
        // reverse. Colors are set on every bind so a recycled holder follows the current theme.
        if (Gateway.content().styleInfoGet().getColorTheme() == StyleInfo.COLOR_THEME_LIGHT) {
            holder.container.setBackgroundColor(0xffffffff);
            if (holder.tvSummary != null)
                holder.tvSummary.setTextColor(0xff000000);
            holder.tvTitle.setTextColor(0xff000000);
            holder.ivImage.setBackgroundColor(0xffffffff);

        } else {
            holder.container.setBackgroundColor(0xff000000);
            if (holder.tvSummary != null)
                holder.tvSummary.setTextColor(0xffffffff);
            holder.tvTitle.setTextColor(0xffffffff);
            holder.ivImage.setBackgroundColor(0xff000000);
        }

        ImageFetcher.displayImage(article.getImageUrl(), holder.ivImage);

        // Both branches are needed so that a recycled holder does not keep the previous article's
        // lock state.
        if (ChannelManager.getInstance().isArticleFromPremiumChannel(article)) {
            holder.forceDrawArticleLock(holder.articleLock);
        } else {
            holder.articleLock.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero items.
        return (null != mData ? mData.size() : 0);
    }

    protected void setHeadlineParameters(TextView headline) {
        headline.setTextSize(TypedValue.COMPLEX_UNIT_SP, (18 + headlineFontSizeDelta));
        // The delta is added to line spacing in pixels, with the multiplier left at 1.0.
        headline.setLineSpacing(headlineLineHeightDelta, 1.0f);
    }

    protected void setBodyParameters(TextView body) {
        body.setTextSize(TypedValue.COMPLEX_UNIT_SP, (14 + bodyFontSizeDelta));
    }

    static class ViewHolder extends BaseLockRecyclerViewHolder {

        @Bind(R.id.tv_title)
        AutoLoadTextView tvTitle;
        @Bind(R.id.iv_image)
        RoundedImageView ivImage;
        @Bind(R.id.ll_holder)
        View container;
        @Bind(R.id.tv_summary)
        AutoLoadTextView tvSummary;
        View root;

        /**
         * Relies on layout params being present, which inflate(layoutId, parent, false) supplies.
         * The width comes from the static field.
         */
        public ViewHolder(View row) {
            super(row);
            root = row;
            row.getLayoutParams().width = width;
            shareLikeLayout.setViewsToLeft();
        }

        /**
         * Called on every bind, so the like and comment counts follow the bound article.
         */
        public void setArticleForShareLikeLayout(Article article) {
            shareLikeLayout.setArticle(article);
            shareLikeLayout.showNumLikesAndComments();
            shareLikeLayout.showNumLikesAndCommentsWithLeftGravity();
        }
    }

}
