/*
 * Shows a vertical list that mixes Channel rows with ArticlesList rows, choosing the row layout
 * from each element's runtime class. Tapping a channel row inserts an ArticlesList directly after
 * it, or removes the one already there. That row hosts a horizontal nested RecyclerView driven by
 * ArticlesHorizontalRecyclerViewAdapter, which finds its channel in the row just above. The
 * strip's paging scroll listener is detached when its view leaves the window and reattached when
 * it returns. Article taps reach CategoriesOneArticleClickCallback, and expanding needs
 * onAttachedToRecyclerView to have run first so the layout manager is known.
 */
package me.dwnld.toc.tocadapters;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import java.util.ArrayList;

import me.dwnld.App;
import me.dwnld.ChannelManager;
import me.dwnld.ImageFetcher;
import me.dwnld.R;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.Channel;
import me.dwnld.core.models.IChannelArticleInterface;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.toc.BaseArticlesPagingScrollListener;
import me.dwnld.utils.TextSizeCalculator;
import me.dwnld.utils.UIHelper;
import me.dwnld.view.AutoLoadTextView;

public class ExpandableCategoriesOneRecyclerAdapter extends RecyclerView.Adapter<ExpandableCategoriesOneRecyclerAdapter.BaseExpandableCategoriesOneViewHolder> {

    /**
     * Holds the caller's list object itself, not a copy, so expanding and collapsing add and
     * remove elements in the caller's list too; element classes decide the row types.
     */
    ArrayList<IChannelArticleInterface> mChannelsWithArticlesList;

    /**
     * View-type keys returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder; the code relies only on the two being different.
     */
    private static final int CHANNEL_VIEW = 291;
    private static final int ARTICLES_VIEW = 69;
    /**
     * Added to an 18sp base for channel-name headlines; read once in the constructor, so later
     * style changes are not picked up by this adapter.
     */
    private long mHeadlineFontSizeDelta;
    private int mHeadlineLineHeightDelta;
    private CategoriesOneArticleClickCallback mCategoriesOneArticleClickCallback;
    /**
     * Null until onAttachedToRecyclerView runs; expandArticles scrolls with it, so expanding
     * before attachment would fail.
     */
    RecyclerView.LayoutManager mLayoutManager;

    public ExpandableCategoriesOneRecyclerAdapter(ArrayList<IChannelArticleInterface> channelsWithArticles, CategoriesOneArticleClickCallback categoriesOneArticleClickCallback) {
        mChannelsWithArticlesList = channelsWithArticles;
        mCategoriesOneArticleClickCallback = categoriesOneArticleClickCallback;
        mHeadlineFontSizeDelta = Gateway.content().styleInfoGet().getTextStyles().getHeadline().getFontSize();
        mHeadlineLineHeightDelta = Gateway.content().styleInfoGet().getTextStyles().getHeadline().getLineHeightSize();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mLayoutManager = recyclerView.getLayoutManager();
    }

    @Override
    public BaseExpandableCategoriesOneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View currentItemView = null;
        BaseExpandableCategoriesOneViewHolder baseExpandableCategoriesOneViewHolder;
        // viewType comes from getItemViewType, so a Channel element gets the header layout and an
        // ArticlesList element gets the strip layout.
        if (viewType == CHANNEL_VIEW) {
            currentItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.expandable_two_channel_header_item, parent, false);
            baseExpandableCategoriesOneViewHolder = new ExpandableOneChannelViewHolder(currentItemView);
        } else if (viewType == ARTICLES_VIEW) {
            currentItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.expandable_one_articles_child_item, parent, false);
            baseExpandableCategoriesOneViewHolder = new ExpandableOneArticlesViewHolder(currentItemView);
        } else {
            baseExpandableCategoriesOneViewHolder = new BaseExpandableCategoriesOneViewHolder(currentItemView);
        }
        return baseExpandableCategoriesOneViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseExpandableCategoriesOneViewHolder baseExpandableCategoriesOneViewHolder, int position) {
        IChannelArticleInterface channelArticlesInterface = mChannelsWithArticlesList.get(position);
        Channel currentChannel;
        if (getItemViewType(position) == CHANNEL_VIEW) {
            currentChannel = ((Channel) channelArticlesInterface);
            ExpandableOneChannelViewHolder expandableOneChannelViewHolder =
                    ((ExpandableOneChannelViewHolder) baseExpandableCategoriesOneViewHolder);


            // The holder keeps the Channel rather than the adapter position, so onClick can find
            // the row's current index after rows above it were inserted or removed.
            expandableOneChannelViewHolder.setCurrentChannel(currentChannel);

            loadChannelImage(currentChannel, expandableOneChannelViewHolder);

            expandableOneChannelViewHolder.channelName.setText(currentChannel.getName());

            // Text size and spacing are set on every bind because holders are recycled between
            // rows.
            setHeadlineParameters(expandableOneChannelViewHolder.channelName);

            // Non-premium rows hide the lock explicitly, since a recycled holder may still show
            // the lock drawn for an earlier premium channel.
            if (Channel.TYPE_PREMIUM.equals(currentChannel.getType()))
                expandableOneChannelViewHolder.forceDrawArticleLock(expandableOneChannelViewHolder.articleLock);
            else
                expandableOneChannelViewHolder.articleLock.setVisibility(View.GONE);

        }

        if (getItemViewType(position) == ARTICLES_VIEW) {
            ArticlesList articlesList = (ArticlesList) channelArticlesInterface;
            ExpandableOneArticlesViewHolder expandableOneArticlesViewHolder =
                    (ExpandableOneArticlesViewHolder) baseExpandableCategoriesOneViewHolder;

            // The position is passed so the strip adapter can read the Channel at position minus
            // one, the header this strip belongs to.
            expandableOneArticlesViewHolder.setArticlesList(articlesList, position);


        }
    }

    /**
     * Uses the channel thumbnail if present, otherwise the first article's image, so a channel
     * without a thumbnail must have at least one article or get(0) throws.
     */
    private void loadChannelImage(Channel currentChannel, ExpandableOneChannelViewHolder channelViewHolder) {
        if (currentChannel.getThumbnailUrl() != null) {
            ImageFetcher.fetchImageInTOCLayout(currentChannel.getThumbnailUrl(), channelViewHolder.channelImage);
        } else {
            ImageFetcher.fetchImageInTOCLayout(currentChannel.getArticles().get(0).getImageUrl(), channelViewHolder.channelImage);
        }
    }

    private void setHeadlineParameters(TextView headline) {
        // Final size is 18sp plus the style delta; for example a delta of 2 gives 20sp.
        headline.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18 + mHeadlineFontSizeDelta);
        // Adds the style's line-height value as extra spacing while keeping the multiplier at 1.
        headline.setLineSpacing(mHeadlineLineHeightDelta, 1);
    }

    @Override
    public int getItemCount() {
        return mChannelsWithArticlesList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Channel maps to CHANNEL_VIEW and ArticlesList to ARTICLES_VIEW; any other element falls
        // back to the default type from the superclass.
        return mChannelsWithArticlesList.get(position) instanceof Channel ? CHANNEL_VIEW : mChannelsWithArticlesList.get(position) instanceof ArticlesList ? ARTICLES_VIEW : super.getItemViewType(position);
    }

    /**
     * Places the new strip at the index right after the channel, notifies that single insertion,
     * then scrolls so the opened strip is brought on screen.
     */
    public void expandArticles(Channel currentChannel, int currentChannelPosition) {
        mChannelsWithArticlesList.add(currentChannelPosition + 1, new ArticlesList(currentChannel.getArticles(), currentChannel));
        notifyItemInserted(currentChannelPosition + 1);

        mLayoutManager.scrollToPosition(currentChannelPosition + 1);
    }

    @Override
    public void onViewDetachedFromWindow(BaseExpandableCategoriesOneViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Removing the scroll listener stops a strip that has left the window from reacting to
        // scroll events; onViewAttachedToWindow puts it back.
        holder.clear();
    }

    @Override
    public void onViewAttachedToWindow(BaseExpandableCategoriesOneViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // A strip shown again without a new bind takes its paging scroll listener back.
        holder.restore();
    }

    /**
     * Provides no-op clear and restore hooks so the window attach and detach callbacks can call
     * them on any holder; only the strip holder overrides them.
     */
    class BaseExpandableCategoriesOneViewHolder extends BaseLockRecyclerViewHolder {

        BaseExpandableCategoriesOneViewHolder(View itemView) {
            super(itemView);
        }

        void clear() {
        }

        void restore() {
        }
    }

    class ExpandableOneArticlesViewHolder extends BaseExpandableCategoriesOneViewHolder {

        @Bind(R.id.articlesHorizontalList)
        RecyclerView articlesRecyclerView;

        ArticlesHorizontalRecyclerViewAdapter articlesHorizontalRecyclerViewAdapter;
        RecyclerView.LayoutManager layoutManager;
        ArticlesList articlesList;
        BaseArticlesPagingScrollListener pagingScrollListener;

        public ExpandableOneArticlesViewHolder(View itemView) {
            super(itemView);
            // One horizontal LinearLayoutManager is created per holder and kept across binds; each
            // bind only swaps the adapter.
            layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            articlesRecyclerView.setLayoutManager(layoutManager);
            // The strip row itself never shows a lock; locks are drawn on the individual article
            // cards instead.
            articleLock.setVisibility(View.INVISIBLE);
        }

        /**
         * Each bind builds a fresh strip adapter and a fresh paging listener, and the stored
         * listener is what restore reinstalls later.
         */
        public void setArticlesList(final ArticlesList articlesList, int articlesListPosition) {
            this.articlesList = articlesList;
            articlesHorizontalRecyclerViewAdapter = new ArticlesHorizontalRecyclerViewAdapter(this.articlesList.getArticlesList(), articlesListPosition);
            articlesRecyclerView.setAdapter(articlesHorizontalRecyclerViewAdapter);
            Channel channel = articlesList.getChannel();
            pagingScrollListener = new BaseArticlesPagingScrollListener(channel) {

                @Override
                protected void onNextPageFetched(Channel updatedChannel, ArrayList<Article> nextPageArticles) {
                    // Appends the fetched page to the same list the strip adapter reads, then
                    // notifies only the new range; for example 10 existing plus 5 fetched gives
                    // 15, so the range starts at 10 with count 5.
                    articlesList.getArticlesList().addAll(nextPageArticles);
                    articlesHorizontalRecyclerViewAdapter.notifyItemRangeInserted(articlesList.getArticlesList().size() - nextPageArticles.size(), nextPageArticles.size());
                }
            };
            // setOnScrollListener keeps a single listener, so this replaces the listener from any
            // earlier bind of this holder.
            articlesRecyclerView.setOnScrollListener(pagingScrollListener);
        }

        @Override
        void clear() {
            super.clear();
            articlesRecyclerView.setOnScrollListener(null);
        }

        @Override
        void restore() {
            super.restore();
            articlesRecyclerView.setOnScrollListener(pagingScrollListener);
        }
    }

    class ExpandableOneChannelViewHolder extends BaseExpandableCategoriesOneViewHolder implements View.OnClickListener {

        @Bind(R.id.expandable_two_channel_image)
        ImageView channelImage;

        @Bind(R.id.expandable_two_channel_name)
        AutoLoadTextView channelName;

        Channel currentChannel;
        @Bind(R.id.expandable_two_btn_expand_articles)
        ImageView channelArticlesExpandButton;
        RelativeLayout.LayoutParams layoutParams;

        public ExpandableOneChannelViewHolder(View itemView) {
            super(itemView);
            // The expand button is hidden and the name centred, because the whole row is the tap
            // target set below.
            channelArticlesExpandButton.setVisibility(View.GONE);
            layoutParams = (RelativeLayout.LayoutParams) channelName.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            channelName.setLayoutParams(layoutParams);
            itemView.setOnClickListener(this);
        }

        public void setCurrentChannel(Channel currentChannel) {
            this.currentChannel = currentChannel;
        }

        @Override
        public void onClick(View v) {
            // Looks the channel up in the list as it is now, since strips opened above may have
            // shifted it; equality follows Channel.equals.
            int currentChannelIndex = mChannelsWithArticlesList.indexOf(currentChannel);
            // If the next row is a Channel the strip is closed, so it is opened; if the next row
            // is an ArticlesList it is removed to close it; a channel in the last row has nothing
            // after it and is opened.
            if (currentChannelIndex < mChannelsWithArticlesList.size() - 1) {
                IChannelArticleInterface nextChannelArticleInterface = mChannelsWithArticlesList.get(currentChannelIndex + 1);
                if (nextChannelArticleInterface instanceof Channel) {
                    expandArticles(currentChannel, currentChannelIndex);
                } else if (nextChannelArticleInterface instanceof ArticlesList) {
                    // remove(Object) drops the first equal element, which is the strip at
                    // currentChannelIndex plus one, matching the single-row removal notified next.
                    mChannelsWithArticlesList.remove(nextChannelArticleInterface);
                    notifyItemRangeRemoved(currentChannelIndex + 1, 1);
                }
            } else if (currentChannelIndex == (mChannelsWithArticlesList.size() - 1)) {
                expandArticles(currentChannel, currentChannelIndex);
            }
        }
    }

    class ArticlesHorizontalRecyclerViewAdapter extends RecyclerView.Adapter<ArticlesHorizontalRecyclerViewAdapter.ArticleViewHolder> {

        /**
         * Style deltas are read per strip adapter, that is once per bind of a strip row.
         */
        private final int headlineFontSizeDelta;
        private final int headlineLineHeightDelta;
        private final int bodyFontSizeDelta;
        /**
         * Set from the owning channel's type; it controls both holder creation and the lock
         * visibility in onBindViewHolder.
         */
        private boolean mIsPremiumChannel = false;
        private ArrayList<Article> mArticlesList;
        private int mArticlesListPosition;
        private final Channel mChannel;

        public ArticlesHorizontalRecyclerViewAdapter(ArrayList<Article> articlesList, int articlesListPosition) {
            mArticlesList = articlesList;
            mArticlesListPosition = articlesListPosition;
            headlineFontSizeDelta = Gateway.content().styleInfoGet().getTextStyles().getHeadline().getFontSize();
            headlineLineHeightDelta = Gateway.content().styleInfoGet().getTextStyles().getHeadline().getLineHeightSize();
            bodyFontSizeDelta = Gateway.content().styleInfoGet().getTextStyles().getBody().getFontSize();
            // Reads the channel at the row above the strip, so this relies on the strip sitting
            // directly under its Channel when bound. Rows above may move later, so the channel is
            // kept rather than the position.
            mChannel = (Channel) mChannelsWithArticlesList.get(mArticlesListPosition - 1);
            // Kept as a field so article clicks report indexes within this channel's own article
            // list.
            mIsPremiumChannel = Channel.TYPE_PREMIUM.equals(mChannel.getType());
        }


        @Override
        public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View articleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.expandable_one_article_item_view, parent, false);
            // The premium flag goes to the holder at creation so the lock is drawn before any
            // bind.
            return new ArticleViewHolder(articleView, mIsPremiumChannel);
        }

        @Override
        public void onBindViewHolder(final ArticleViewHolder articleViewHolder, int position) {
            final Article article = mArticlesList.get(position);
            // The same Article goes to the share and like layout and to the holder's click target,
            // so both act on the bound article.
            articleViewHolder.setArticleForShareLikeLayout(article);
            articleViewHolder.setCurrentArticle(article);
            articleViewHolder.articleTitle.setText(article.getTitle());
            setHeadlineParameters(articleViewHolder.articleTitle);
            articleViewHolder.articleChannelName.setText(ChannelManager.getInstance().getChannelTitleFromArticleOrCurrentChannel(article));
            setSubHeadlineParameters(articleViewHolder.articleChannelName);
            articleViewHolder.articleSummary.setText(article.getSummary());
            setBodyParameters(articleViewHolder.articleSummary);
            articleViewHolder.itemView.setBackgroundColor(StyleInfo.getBGColor());

            // Posted so it runs after layout, when the heights it reads are set. Without an image,
            // the summary fills the leftover height: item 600px minus title 100, channel name 40
            // and share-like 60 leaves 400px, and the line count UIHelper.calculateMaxLines gives
            // for that height and the line height is used minus one.
            articleViewHolder.articleSummary.post(new Runnable() {
                @Override
                public void run() {
                    if (article.getImageUrl() == null) {
                        ImageFetcher.displayImage(null, articleViewHolder.articleImage);
                        int remHeight = (articleViewHolder.itemView.getHeight() -
                                (articleViewHolder.articleTitle.getHeight() +
                                        articleViewHolder.articleChannelName.getHeight() +
                                        articleViewHolder.shareLikeLayout.getMeasuredHeight()));

                        articleViewHolder.articleSummary.setMaxLines(UIHelper.calculateMaxLines(remHeight, articleViewHolder.articleSummary.getLineHeight()) - 1);
                    } else {
                        ImageFetcher.fetchImageInTOCLayout(article.getImageUrl(), articleViewHolder.articleImage);
                        // With an image shown, the summary is capped at four lines.
                        articleViewHolder.articleSummary.setMaxLines(4);
                    }
                }
            });

            //Handling premium article
            if (mIsPremiumChannel) {
                articleViewHolder.articleLock.setVisibility(View.VISIBLE);
            } else {
                articleViewHolder.articleLock.setVisibility(View.GONE);
            }

            // This check runs after the channel-flag check above, so its result is what stays: an
            // article ChannelManager does not count as premium ends with the lock hidden even
            // inside a premium channel.
            if (ChannelManager.getInstance().isArticleFromPremiumChannel(article))
                articleViewHolder.forceDrawArticleLock(articleViewHolder.articleLock);
            else
                articleViewHolder.articleLock.setVisibility(View.GONE);

            // Posted after the line-limit runnable, so ellipsizing is applied once the maximum
            // line count is set, since the view's queue runs them in order.
            articleViewHolder.articleSummary.post(new Runnable() {
                @Override
                public void run() {
                    articleViewHolder.articleSummary.setEllipsize(TextUtils.TruncateAt.END);
                }
            });

        }

        @Override
        public int getItemCount() {
            return mArticlesList.size();
        }

        protected void setHeadlineParameters(TextView textView) {
            // Article titles use an 18sp base plus the headline delta, the same base as channel
            // names.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, headlineFontSizeDelta + 18);
            textView.setLineSpacing(headlineLineHeightDelta, 1);
        }

        protected void setBodyParameters(TextView textView) {
            // Summaries use a 14sp base plus the body delta; for example a delta of 1 gives 15sp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSizeDelta + 14);
        }

        protected void setSubHeadlineParameters(TextView textView) {
            // The author or channel line takes its size from TextSizeCalculator instead of a fixed
            // base plus delta.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    TextSizeCalculator.getArticleAuthorTextSize(Gateway.content().styleInfoGet()));
        }

        class ArticleViewHolder extends BaseLockRecyclerViewHolder implements View.OnClickListener {
            @Bind(R.id.expandable_one_article_image)
            ImageView articleImage;

            @Bind(R.id.expandable_one_article_title)
            AutoLoadTextView articleTitle;

            @Bind(R.id.expandable_one_article_channel_name)
            AutoLoadTextView articleChannelName;

            @Bind(R.id.expandable_one_article_summary)
            AutoLoadTextView articleSummary;

            Article currentArticle;

            public ArticleViewHolder(View itemView, boolean isArticleFromPremiumChannel) {
                super(itemView, isArticleFromPremiumChannel);
                // Each card is half the screen width plus 50 pixels, so on a 1080px screen it is
                // 590px and the next card peeks in from the edge.
                itemView.getLayoutParams().width = (App.getInstance().getScreenWidth() / 2) + 50;
                itemView.setOnClickListener(this);

                if (isArticleFromPremiumChannel)
                    forceDrawArticleLock(articleLock);
            }

            public void setCurrentArticle(Article currentArticle) {
                this.currentArticle = currentArticle;
            }

            public void setArticleForShareLikeLayout(Article article) {
                shareLikeLayout.setArticle(article);
            }

            @Override
            public void onClick(View v) {
                // The index is taken in the channel's article list rather than the strip's list;
                // if the article is not found there, indexOf yields -1 and that value is passed to
                // the callback.
                ArrayList<Article> articles = mChannel.getArticles();
                mCategoriesOneArticleClickCallback.onArticleClicked(articles.indexOf(currentArticle), articles);
            }
        }
    }

    /**
     * Implemented by the host screen, which receives the clicked position together with the whole
     * channel article list.
     */
    public interface CategoriesOneArticleClickCallback {
        void onArticleClicked(int clickedItemPosition, ArrayList<Article> articlesList);
    }
}
