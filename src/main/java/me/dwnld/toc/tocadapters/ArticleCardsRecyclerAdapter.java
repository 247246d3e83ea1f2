/*
 * Lays out article cards in a RecyclerView with one holder type chosen by the isTablet resource:
 * phone holders fill one column, tablet holders also fill a second column from the next article.
 * Colours are read once at construction, while text sizes and line spacing are read from Gateway's
 * style info on every bind, and image heights come from parentWidth. Each column's click goes to
 * ArticleCardsRecyclerCallback with the article's index in mArticles, found by indexOf. Holders
 * are recycled, so visibility and lock views are set in both branches of each bind.
 */
package me.dwnld.toc.tocadapters;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import java.util.ArrayList;

import me.dwnld.ChannelManager;
import me.dwnld.ImageFetcher;
import me.dwnld.R;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.utils.TextSizeCalculator;
import me.dwnld.view.AutoLoadTextView;

/**
 * RecyclerView version of the card list. There is one item per article, and on tablets each item
 * also shows the following article in its right column.
 */
public class ArticleCardsRecyclerAdapter extends RecyclerView.Adapter<ArticleCardsRecyclerAdapter.PhoneArticleViewHolder> {
    /**
     * Half the width: a 1080 px wide list gives 540 px image height.
     */
    final double co_efficient = 0.5;
    /**
     * Read when attached and again whenever a holder is made, as the list lays out; a RecyclerView
     * not yet laid out reports 0. This value drives every image height.
     */
    int parentWidth;
    /**
     * Held by reference: getItemCount, bind and the click lookups read it live, and the callback
     * gets this same list.
     */
    private ArrayList<Article> mArticles;
    /**
     * Called from the holders' onClick, never from bind.
     */
    private ArticleCardsRecyclerCallback mArticleCardsRecyclerCallback;
    /**
     * Applied to root1 and, on tablets, root2.
     */
    private int mBgColor;
    /**
     * Applied to the headline views only; summaries and channel names keep their layout colour.
     */
    private int mTextColor;

    public ArticleCardsRecyclerAdapter(ArrayList<Article> articles, ArticleCardsRecyclerCallback articleCardsRecyclerCallback) {
        mArticles = articles;
        // Colors are captured at construction, so later style changes need a new adapter.
        mBgColor = StyleInfo.getBGColor();
        mTextColor = StyleInfo.getTextColor();
        // Must not be null, as onClick calls it without a check.
        mArticleCardsRecyclerCallback = articleCardsRecyclerCallback;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        parentWidth = recyclerView.getWidth();
    }

    @Override
    public PhoneArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PhoneArticleViewHolder holder = null;
        View articleView = null;
        parentWidth = parent.getWidth();
        // The tablet flag here and in onBindViewHolder must agree, because bind casts to
        // TabletArticleViewHolder on tablets.
        if (parent.getContext().getResources().getBoolean(R.bool.isTablet)) {
            articleView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_card_toc_layout_tablet, parent, false);
            // A TabletArticleViewHolder is a PhoneArticleViewHolder, so both fit the adapter's
            // declared holder type.
            holder = new TabletArticleViewHolder(articleView);
        } else {
            articleView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_card_toc_layout, parent, false);
            holder = new PhoneArticleViewHolder(articleView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(PhoneArticleViewHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1, so this index is in range.
        Article currentArticle = mArticles.get(position);
        // The left column is filled the same way on phones and tablets.
        bindPhoneArticleViewHolder(holder, currentArticle);
        // Recorded for the click handler, which looks the article up again by indexOf.
        holder.setFirstArticle(currentArticle);
        if (holder.itemView.getContext().getResources().getBoolean(R.bool.isTablet)) {
            TabletArticleViewHolder tabletArticleViewHolder = (TabletArticleViewHolder) holder;
            // The right column is filled from position + 1 only when that index exists.
            if (position + 1 < mArticles.size()) {
                // With 5 articles, position 2 shows article 3 on the right; position 4 has no next
                // article and takes the hidden branch.
                final Article nextArticle = mArticles.get(position + 1);
                tabletArticleViewHolder.setSecondArticle(nextArticle);
                // Made visible again because a recycled holder may have been hidden while bound to
                // the last position.
                tabletArticleViewHolder.itemView.setVisibility(View.VISIBLE);
                tabletArticleViewHolder.root2.setVisibility(View.VISIBLE);
                tabletArticleViewHolder.root2.setBackgroundColor(mBgColor);
                // The right column mirrors bindPhoneArticleViewHolder field by field, reading
                // nextArticle instead.
                tabletArticleViewHolder.tvName2.setText(nextArticle.getTitle()); // title
                tabletArticleViewHolder.tvName2.setTextColor(mTextColor);
                setHeadlineParameters(tabletArticleViewHolder.tvName2);
                tabletArticleViewHolder.tvSummary2.setText(nextArticle.getSummary());
                setBodyParameters(tabletArticleViewHolder.tvSummary2);
                tabletArticleViewHolder.tvChannel2.setText(nextArticle.getChannel());
                // Author text size comes from TextSizeCalculator with the current style, as in the
                // left column.
                tabletArticleViewHolder.tvChannel2.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSizeCalculator.getArticleAuthorTextSize((Gateway.content().styleInfoGet())));
                // Same height rule as the left image: a width of 800 gives 400 px, and 0 before
                // layout gives 0.
                tabletArticleViewHolder.ivImage2.getLayoutParams().height = (int) (parentWidth * co_efficient);
                ImageFetcher.fetchImageInTOCLayout(nextArticle.getImageUrl(), tabletArticleViewHolder.ivImage2);

                // Lock icon for premium articles
                if (ChannelManager.getInstance().isArticleFromPremiumChannel(nextArticle)) {
                    // Premium articles get the lock regardless of the channel-level state drawn at
                    // creation.
                    holder.forceDrawArticleLock(((TabletArticleViewHolder) holder).articleLockAdditional);
                } else {
                    // Hidden explicitly so a holder that showed a lock for an earlier article
                    // doesn't keep it.
                    tabletArticleViewHolder.articleLockAdditional.setVisibility(View.GONE);
                }
            } else {
                // When position is the last index, the whole item view is hidden until the holder
                // is bound to another position.
                tabletArticleViewHolder.itemView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One item per article on tablets too; there the last position binds to a hidden row.
        return mArticles.size();
    }

    /**
     * Fills the left column for every holder type; colours come from the fields, sizes from the
     * current style.
     */
    private void bindPhoneArticleViewHolder(PhoneArticleViewHolder phoneArticleViewHolder, Article article) {
        phoneArticleViewHolder.root1.setBackgroundColor(mBgColor);
        phoneArticleViewHolder.tvName1.setText(article.getTitle()); // title
        phoneArticleViewHolder.tvName1.setTextColor(mTextColor);
        setHeadlineParameters(phoneArticleViewHolder.tvName1);
        phoneArticleViewHolder.tvSummary1.setText(article.getSummary());
        setBodyParameters(phoneArticleViewHolder.tvSummary1);
        phoneArticleViewHolder.tvChannel1.setText(article.getChannel());
        phoneArticleViewHolder.tvChannel1.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSizeCalculator.getArticleAuthorTextSize((Gateway.content().styleInfoGet())));
        // Half the width last read, recomputed on every bind.
        phoneArticleViewHolder.ivImage1.getLayoutParams().height = (int) (parentWidth * co_efficient);
        ImageFetcher.fetchImageInTOCLayout(article.getImageUrl(), phoneArticleViewHolder.ivImage1);

        // Lock icon for premium articles
        if (ChannelManager.getInstance().isArticleFromPremiumChannel(article)) {
            phoneArticleViewHolder.forceDrawArticleLock(phoneArticleViewHolder.articleLock);
        } else {
            // Cleared for non-premium articles so a recycled holder loses a lock drawn for its
            // previous article.
            phoneArticleViewHolder.articleLock.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the headline style on each call, so a style change shows at the next bind without a
     * new adapter.
     */
    private void setHeadlineParameters(final AutoLoadTextView headline) {
        // Headline size is the style's font size plus 18 sp, so a font size of 4 gives 22 sp. Line
        // spacing adds the style's line height with multiplier 1.
        headline.setTextSize(TypedValue.COMPLEX_UNIT_SP, Gateway.content().styleInfoGet().getTextStyles().getHeadline().getFontSize() + 18);
        headline.setLineSpacing(Gateway.content().styleInfoGet().getTextStyles().getHeadline().getLineHeightSize(), 1f);
    }

    /**
     * Reads the body style on each call, e.g. a font size of 2 gives 16 sp; body text keeps its
     * layout line spacing.
     */
    private void setBodyParameters(final AutoLoadTextView body) {
        // Body size is the style's font size plus 14 sp.
        body.setTextSize(TypedValue.COMPLEX_UNIT_SP, Gateway.content().styleInfoGet().getTextStyles().getBody().getFontSize() + 14);
    }

    /**
     * Receives the clicked article's index (from indexOf, so -1 if absent) and the adapter's own
     * list, not a copy.
     */
    public interface ArticleCardsRecyclerCallback {
        void onArticleClicked(int articleIndex, ArrayList<Article> articles);
    }

    /**
     * The listener is set once in the constructor. onClick reads the holder's current article, so
     * recycled holders report the right one.
     */
    class PhoneArticleViewHolder extends BaseLockRecyclerViewHolder implements View.OnClickListener {
        @Bind(R.id.ll_root1)
        View root1;
        @Bind(R.id.tv_title1)
        AutoLoadTextView tvName1;
        @Bind(R.id.tv_channel1)
        AutoLoadTextView tvChannel1;
        @Bind(R.id.tv_summary1)
        AutoLoadTextView tvSummary1;
        @Bind(R.id.iv_image1)
        ImageView ivImage1;
        /**
         * Set on every bind; onClick reads it rather than the adapter position.
         */
        private Article firstArticle;

        public PhoneArticleViewHolder(View itemView) {
            super(itemView);
            root1.setOnClickListener(this);
        }

        public Article getFirstArticle() {
            return firstArticle;
        }

        public void setFirstArticle(Article firstArticle) {
            this.firstArticle = firstArticle;
        }

        @Override
        public void onClick(View v) {
            // indexOf matches the first equal article, so duplicates report the earliest index.
            mArticleCardsRecyclerCallback.onArticleClicked(mArticles.indexOf(getFirstArticle()), mArticles);
        }
    }

    /**
     * Binds both columns from the tablet layout, so every second-column id must exist in it.
     */
    class TabletArticleViewHolder extends PhoneArticleViewHolder {
        /**
         * Shares the holder's click listener with root1; onClick tells them apart by view.
         */
        @Bind(R.id.ll_root2)
        View root2;
        @Bind(R.id.article_lock_additional)
        ImageView articleLockAdditional;
        @Bind(R.id.tv_title2)
        AutoLoadTextView tvName2; // title
        @Bind(R.id.tv_channel2)
        AutoLoadTextView tvChannel2;
        @Bind(R.id.tv_summary2)
        AutoLoadTextView tvSummary2; // summary
        @Bind(R.id.iv_image2)
        ImageView ivImage2; // main article image
        /**
         * Set only when a next article exists; at the last position it keeps an earlier value, but
         * the row is hidden then.
         */
        private Article secondArticle;

        public TabletArticleViewHolder(View itemView) {
            super(itemView);
            // The same listener serves both columns, so onClick checks which root was clicked.
            root2.setOnClickListener(this);
        }

        public Article getSecondArticle() {
            return secondArticle;
        }
        public void setSecondArticle(Article secondArticle) {
            this.secondArticle = secondArticle;
        }

        @Override
        public void onClick(View v) {
            // Each column reports its own article.
            if (v == root2) {
                // With the item at position 1, a click on root2 reports index 2 when that article
                // occurs once in the list.
                mArticleCardsRecyclerCallback.onArticleClicked(mArticles.indexOf(getSecondArticle()), mArticles);
            } else {
                super.onClick(v);
            }
        }
    }
}
