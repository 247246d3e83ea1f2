/*
 * Drives a table-of-contents list in which each channel is a header row and its articles can be
 * expanded as rows placed directly after it, all kept in one flat list. The list passed to the
 * constructor is used directly, so every insert and removal here also changes the caller's list.
 * Tapping a channel image inserts that channel's articles or removes the run of article rows that
 * follows it, and rotates the expand arrow. Tapping an article walks back to its header and
 * reports the article's index in that channel through the click callback. A paging scroll listener
 * follows the one expanded channel, and fetched pages are inserted after the rows already shown.
 * Expansion scrolls through the layout manager saved in onAttachedToRecyclerView, so attaching
 * must come first.
 */
package me.dwnld.toc.tocadapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import me.dwnld.ChannelManager;
import me.dwnld.ImageFetcher;
import me.dwnld.R;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.Channel;
import me.dwnld.core.models.IChannelArticleInterface;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.toc.BaseArticlesPagingScrollListener;
import me.dwnld.utils.AnimationHelper;
import me.dwnld.utils.DLog;
import me.dwnld.utils.Utils;
import me.dwnld.view.AutoLoadTextView;

public class ExpandableCategoriesTwoRecyclerAdapter extends RecyclerView.Adapter<ExpandableCategoriesTwoRecyclerAdapter.BaseExpandableTwoViewHolder> {

    private static final String TAG = Utils.createLogTag(ExpandableCategoriesTwoRecyclerAdapter.class);

    /**
     * View type ids. Only comparisons against these two values matter, in getItemViewType and
     * onCreateViewHolder.
     */
    private static final int CHANNEL_VIEW = 153;
    private static final int ARTICLE_VIEW = 51;
    /**
     * Arrow rotation length in milliseconds, passed to the animation's setDuration.
     */
    private static final int ANIMATION_DURATION = 500;

    /**
     * Mix of Channel header rows and ArticleListObject rows. A channel's expanded articles are
     * inserted right after its header, and positions in this list are adapter positions.
     */
    ArrayList<IChannelArticleInterface> mChannelsWithArticles;

    private CategoriesTwoArticleClickCallback mCategoriesTwoArticleClickCallback;

    /**
     * Created with no channel, so no page loads until a channel is expanded and set on it.
     */
    private final CustomPagingListener mCustomPagingListener;

    /**
     * Headline style offsets, read once in the constructor. The font offset is added to a base of
     * 18 sp, and the line-height offset is used as extra line spacing.
     */
    private long mHeadlineFontSizeDelta;
    private int mHeadlineLineHeightDelta;

    /**
     * Null until the adapter is attached. expandArticles uses it to scroll to the first inserted
     * row.
     */
    RecyclerView.LayoutManager mLayoutManager;


    public ExpandableCategoriesTwoRecyclerAdapter(ArrayList<IChannelArticleInterface> channelsWithArticles, CategoriesTwoArticleClickCallback categoriesTwoArticleClickCallback) {
        mChannelsWithArticles = channelsWithArticles;
        mCategoriesTwoArticleClickCallback = categoriesTwoArticleClickCallback;
        mHeadlineFontSizeDelta = Gateway.content().styleInfoGet().getTextStyles().getHeadline().getFontSize();
        mHeadlineLineHeightDelta = Gateway.content().styleInfoGet().getTextStyles().getHeadline().getLineHeightSize();
        mCustomPagingListener = new CustomPagingListener(null);


    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so that expanding can scroll the list later.
        mLayoutManager = recyclerView.getLayoutManager();
    }

    @Override
    public BaseExpandableTwoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseExpandableTwoViewHolder holder;
        View itemView = null;
        if (viewType == CHANNEL_VIEW) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.expandable_two_channel_header_item, parent, false);
            holder = new ExpandableTwoChannelViewHolder(itemView);
        } else if (viewType == ARTICLE_VIEW) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.expandable_two_article_child_item, parent, false);
            holder = new ExpandableTwoArticleViewHolder(itemView);
        } else {
            holder = new BaseExpandableTwoViewHolder(itemView);
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(BaseExpandableTwoViewHolder viewHolder, int position) {

        IChannelArticleInterface channelArticleInterface = mChannelsWithArticles.get(position);
        if (getItemViewType(position) == CHANNEL_VIEW) {
            // This is a channel
            Channel currentChannel = (Channel) channelArticleInterface;
            ExpandableTwoChannelViewHolder channelHeaderHolder = (ExpandableTwoChannelViewHolder) viewHolder;

            channelHeaderHolder.setCurrentChannel(currentChannel);

            loadChannelImage(currentChannel, channelHeaderHolder);

            channelHeaderHolder.channelName.setText(currentChannel.getName());
            setHeadlineParameters(channelHeaderHolder.channelName);

            // The arrow angle shows the expansion state. If the row after this header is an
            // article, the channel is expanded (0); if it is a channel, or there is no next row,
            // it is collapsed (45). For example, in [C1, A, A, C2], C1 gets 0, and C2, the last
            // row, gets 45.
            if (position + 1 <= mChannelsWithArticles.size() - 1) {
                if (getItemViewType(position + 1) == ARTICLE_VIEW) {
                    channelHeaderHolder.channelArticlesExpandButton.setRotation(0);
                } else {
                    channelHeaderHolder.channelArticlesExpandButton.setRotation(45);
                }
            } else {
                channelHeaderHolder.channelArticlesExpandButton.setRotation(45);
            }

            // Holders are recycled, so the lock must be hidden explicitly for non-premium channels
            // or it would keep a previous row's state.
            if (Channel.TYPE_PREMIUM.equals(currentChannel.getType())) {
                channelHeaderHolder.forceDrawArticleLock(channelHeaderHolder.articleLock);
            } else {
                channelHeaderHolder.articleLock.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == ARTICLE_VIEW) {
            ArticleListObject currentArticleListObject = (ArticleListObject) channelArticleInterface;
            ExpandableTwoArticleViewHolder articleHolder = (ExpandableTwoArticleViewHolder) viewHolder;

            articleHolder.setCurrentArticleListObject(currentArticleListObject);

            // Set on every bind for the same recycling reason: transparent under a blurred
            // background, otherwise the style's background colour.
            if (StyleInfo.isBlurBG()) {
                articleHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                articleHolder.itemView.setBackgroundColor(StyleInfo.getBGColor());
            }

            Article article = currentArticleListObject.getArticle();
            // With no image, the title moves to the separate no-image text view, the normal title
            // wrapper is hidden and the image is cleared; with one, the wrapper shows again.
            if (article.getImageUrl() == null) {
                ImageFetcher.displayImage(null, articleHolder.articleImageView);
                articleHolder.articleTitleTextViewWrapper.setVisibility(View.INVISIBLE);
                articleHolder.articleTitleTextViewWhenNoImage.setVisibility(View.VISIBLE);
                articleHolder.articleTitleTextViewWhenNoImage.setText(article.getTitle());
            } else {
                articleHolder.articleTitleTextViewWrapper.setVisibility(View.VISIBLE);
                articleHolder.articleTitleTextViewWhenNoImage.setVisibility(View.GONE);
                ImageFetcher.fetchImageInTOCLayout(article.getImageUrl(), articleHolder.articleImageView);
                articleHolder.articleTitleTextView.setText(article.getTitle());
            }

            // Only the title inside the wrapper gets the headline size and spacing; the no-image
            // title keeps its layout values.
            setHeadlineParameters(articleHolder.articleTitleTextView);

            if (currentArticleListObject.isPremiumArticle()) {
                articleHolder.forceDrawArticleLock(articleHolder.articleLock);
            } else {
                articleHolder.articleLock.setVisibility(View.GONE);
            }

            ChannelManager channelManager = ChannelManager.getInstance();
            if (channelManager.isArticleFromPremiumChannel(article)) {
                articleHolder.forceDrawArticleLock(articleHolder.articleLock);
            } else {
                articleHolder.articleLock.setVisibility(View.GONE);
            }
            DLog.d(TAG,"onBindViewHolder for article: " + article.getEntityId() + " - " + article.getTitle());
        }
    }

    @Override
    public int getItemCount() {
        return mChannelsWithArticles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the row's class. A row that is neither a Channel nor an
        // ArticleListObject falls back to the default type and gets the plain base holder in
        // onCreateViewHolder.
        IChannelArticleInterface channelArticleInterface = mChannelsWithArticles.get(position);
        if (channelArticleInterface instanceof Channel) {
            return CHANNEL_VIEW;
        }
        if (channelArticleInterface instanceof ArticleListObject) {
            return ARTICLE_VIEW;
        }
        return super.getItemViewType(position);
    }

    private void loadChannelImage(Channel currentChannel, ExpandableTwoChannelViewHolder channelHeaderHolder) {
        // Uses the channel thumbnail if there is one, otherwise the image URL of the channel's
        // first article.
        if (currentChannel.getThumbnailUrl() != null) {
            ImageFetcher.fetchImageInTOCLayout(currentChannel.getThumbnailUrl(), channelHeaderHolder.channelImage);
        } else {
            ImageFetcher.fetchImageInTOCLayout(currentChannel.getArticles().get(0).getImageUrl(), channelHeaderHolder.channelImage);
        }
    }

    private void setHeadlineParameters(TextView headline) {
        // A base of 18 sp plus the style offset, so an offset of 2 gives 20 sp. setLineSpacing
        // adds the line-height offset as extra spacing, with a multiplier of 1.
        headline.setTextSize(TypedValue.COMPLEX_UNIT_SP, (18 + mHeadlineFontSizeDelta));
        headline.setLineSpacing(mHeadlineLineHeightDelta, 1);
    }

    /**
     * Inserts every article currently loaded in the channel right after the header at the given
     * position, marks them premium when the channel is premium, then scrolls to the first inserted
     * row and points paging at this channel.
     */
    public void expandArticles(Channel currentChannel, int currentChannelOrArticlePosition) {

        int scrollToPosition = currentChannelOrArticlePosition + 1;

        boolean isPremiumArticle = false;
        if (Channel.TYPE_PREMIUM.equals(currentChannel.getType())) {
            isPremiumArticle = true;
        }

        ArrayList<Article> articles = currentChannel.getArticles();
        // Going from last to first while always inserting at the same index keeps the original
        // order. With header at 4 and articles [a, b, c], c goes to 5, then b to 5 pushing c to 6,
        // then a, giving 5:a, 6:b, 7:c.
        for (int articleIndex = articles.size() - 1; articleIndex >= 0; articleIndex--) {
            Article article = articles.get(articleIndex);
            mChannelsWithArticles.add(currentChannelOrArticlePosition + 1, new ArticleListObject(article, isPremiumArticle));
        }
        // A single range notification whose count matches the number of rows just inserted.
        notifyItemRangeInserted(currentChannelOrArticlePosition + 1, articles.size());

        // Needs mLayoutManager, so it only works after onAttachedToRecyclerView.
        mLayoutManager.scrollToPosition(scrollToPosition);
        setChannelForScrollListener(currentChannel);
    }

    /**
     * Called through the paging listener when a page for the channel arrives. Inserts the
     * channel's articles that are not yet shown, directly after those that are.
     */
    public void addNextPageArticles(Channel currentChannel, ArrayList<Article> nextPageArticles) {
        boolean isPremiumArticle = currentChannel.getType().equals(Channel.TYPE_PREMIUM);
        int currentChannelPosition = mChannelsWithArticles.indexOf(currentChannel);
        // A channel not found in the list (index -1) gets no rows.
        if (currentChannelPosition >= 0) {
            // The old articles are the rows after the channel's header. Another list's page may
            // have reached the shared channel as well, so every article after them is added, not
            // only this page.
            int numberOfOldArticles = 0;
            // Counts the contiguous article rows after the header. For example, with [C1, A, A, A,
            // C2] and C1 at 0, the count stops at 3 because index 4 holds a Channel. The size
            // check stops it at the end of the list.
            while (currentChannelPosition + numberOfOldArticles + 1 < mChannelsWithArticles.size()
                    && mChannelsWithArticles.get(currentChannelPosition + numberOfOldArticles + 1) instanceof ArticleListObject) {
                numberOfOldArticles++;
            }
            // Relies on the shown rows being the first numberOfOldArticles entries of the
            // channel's article list. With 3 shown out of 8 loaded, the sublist is entries 3 to 7.
            List<Article> newArticles = currentChannel.getArticles().subList(numberOfOldArticles, currentChannel.getArticles().size());
            // The channel's last article row, after its header and its old articles.
            int lastArticle = currentChannelPosition + numberOfOldArticles;

            // Same reverse insertion at one fixed index as expandArticles, so the new rows keep
            // the channel's order.
            for (int articleIndex = newArticles.size() - 1; articleIndex >= 0; articleIndex--) {
                Article article = newArticles.get(articleIndex);
                mChannelsWithArticles.add(lastArticle + 1, new ArticleListObject(article, isPremiumArticle));
            }
            notifyItemRangeInserted(lastArticle + 1, newArticles.size());
        }
    }

    public void setChannelForScrollListener(Channel currentChannel) {
        // Also resets the listener's paging counters (see CustomPagingListener.setCurrentChannel).
        mCustomPagingListener.setCurrentChannel(currentChannel);
    }

    public CustomPagingListener getPagingListener() {
        return mCustomPagingListener;
    }


    class BaseExpandableTwoViewHolder extends BaseLockRecyclerViewHolder {

        public BaseExpandableTwoViewHolder(View itemView) {
            super(itemView);
            // ButterKnife binds by the runtime class of this. A subclass's @Bind fields are
            // therefore already set when its own constructor body runs, which is what lets the
            // subclass constructors attach click listeners.
            ButterKnife.bind(this, itemView);
        }
    }


    class ExpandableTwoChannelViewHolder extends BaseExpandableTwoViewHolder implements View.OnClickListener {

        @Bind(R.id.expandable_two_channel_image)
        ImageView channelImage;
        @Bind(R.id.expandable_two_btn_expand_articles)
        ImageView channelArticlesExpandButton;
        @Bind(R.id.expandable_two_channel_name)
        AutoLoadTextView channelName;

        /**
         * Set on every bind. Clicks locate this channel's current row from it, not from a stored
         * position.
         */
        Channel currentChannel;
        AnimationHelper.RotateAnim rotateAnimation;


        public ExpandableTwoChannelViewHolder(View itemView) {
            super(itemView);
            // Only the channel image toggles expansion.
            channelImage.setOnClickListener(this);
        }

        public void setCurrentChannel(Channel currentChannel) {
            this.currentChannel = currentChannel;
        }

        @Override
        public void onClick(View v) {
            // Looked up with indexOf on each click, because earlier inserts and removals shift the
            // header's position.
            int currentChannelOrArticlePosition = mChannelsWithArticles.indexOf(currentChannel);
            // When a next row exists, it decides the action: a Channel means this one is
            // collapsed, so expand; an article means it is expanded, so collapse.
            if (currentChannelOrArticlePosition < mChannelsWithArticles.size() - 1) {
                IChannelArticleInterface nextChannelOrArticleObject = mChannelsWithArticles.get(currentChannelOrArticlePosition + 1);
                if (nextChannelOrArticleObject instanceof Channel) {
                    callExpandArticles(currentChannel, currentChannelOrArticlePosition);
                } else if (nextChannelOrArticleObject instanceof ArticleListObject) {
                    // Clearing the channel makes shouldLoadMore return false from now on, so
                    // scrolling no longer asks for pages for the collapsed channel.
                    setChannelForScrollListener(null);
                    startExpandAndCloseAnimation(false);
                    int k = currentChannelOrArticlePosition + 1;
                    int positionStart = k;
                    int itemCount = 0;
                    ArrayList<IChannelArticleInterface> articlesToBeRemoved = new ArrayList<>();
                    // Collects the contiguous article run after the header. With the header at 2,
                    // articles at 3, 4 and 5, and a channel at 6, this gives positionStart 3 and
                    // itemCount 3.
                    while (k <= mChannelsWithArticles.size() - 1 && mChannelsWithArticles.get(k) instanceof ArticleListObject) {
                        articlesToBeRemoved.add(mChannelsWithArticles.get(k));
                        k++;
                        itemCount++;
                    }
                    mChannelsWithArticles.removeAll(articlesToBeRemoved);
                    notifyItemRangeRemoved(positionStart, itemCount);
                }
            } else if (currentChannelOrArticlePosition == mChannelsWithArticles.size() - 1) {
                callExpandArticles(currentChannel, currentChannelOrArticlePosition);
            }
        }

        private void callExpandArticles(Channel currentChannel, int currentChannelOrArticlePosition) {
            startExpandAndCloseAnimation(true);
            expandArticles(currentChannel, currentChannelOrArticlePosition);
            setChannelForScrollListener(currentChannel);
        }

        /**
         * expand == true means the channel is expanding, and the arrow turns to 0. Collapsing
         * turns it to 45, matching the angles set in onBindViewHolder.
         */
        private void startExpandAndCloseAnimation(boolean expand) {
            if (expand) {
                rotateAnimation = new AnimationHelper.RotateAnim(
                        channelArticlesExpandButton,
                        channelArticlesExpandButton.getRotation(),
                        0
                );
            } else {
                rotateAnimation = new AnimationHelper.RotateAnim(
                        channelArticlesExpandButton,
                        channelArticlesExpandButton.getRotation(),
                        45
                );
            }
            // The arrow animates from its current angle, so a tap during a running animation
            // starts from wherever the view's rotation stands.
            rotateAnimation.setDuration(ANIMATION_DURATION);
            channelArticlesExpandButton.startAnimation(rotateAnimation);
        }
    }


    class ExpandableTwoArticleViewHolder extends BaseExpandableTwoViewHolder implements View.OnClickListener {

        @Bind(R.id.expandable_two_article_root)
        LinearLayout articleRootLayout;
        @Bind(R.id.expandable_two_article_image_view)
        ImageView articleImageView;
        @Bind(R.id.expandable_two_article_title)
        AutoLoadTextView articleTitleTextView;
        @Bind (R.id.expandable_two_article_title_wrapper)
        LinearLayout articleTitleTextViewWrapper;
        @Bind (R.id.expandable_two_article_title_when_no_image)
        AutoLoadTextView articleTitleTextViewWhenNoImage;

        ArticleListObject currentArticle;

        public ExpandableTwoArticleViewHolder(View itemView) {
            super(itemView);
            articleRootLayout.setOnClickListener(this);
            // The title colour is chosen once, when the holder is created, for a blurred
            // background or the dark theme. It is not re-checked on bind.
            if (StyleInfo.isBlurBG() || StyleInfo.getColorThemeStatic() == StyleInfo.COLOR_THEME_DARK) {
                articleTitleTextView.setTextColor(Color.WHITE);
            }
        }

        public void setArticleForShareLikeLayout(Article article) {
            shareLikeLayout.setArticle(article);
        }

        public void setCurrentArticleListObject(ArticleListObject currentArticleListObject) {
            currentArticle = currentArticleListObject;
            // Keeps the share/like layout pointing at the article now bound to this row.
            setArticleForShareLikeLayout(currentArticleListObject.getArticle());
        }

        @Override
        public void onClick(View v) {
            // Walks back from the article row to the nearest non-article row. Articles are only
            // inserted after a header, so that row is the article's channel.
            int currentArticlePos = mChannelsWithArticles.indexOf(currentArticle);
            int i = currentArticlePos;
            while (mChannelsWithArticles.get(i) instanceof ArticleListObject) { // find channel position in list
                i--;
            }
            if (mChannelsWithArticles.get(i) instanceof Channel) {
                Channel articleChannel = (Channel) mChannelsWithArticles.get(i);
                ArrayList<Article> articlesListForChannel = articleChannel.getArticles();
                // Reports the article's index within the channel's full article list, not its
                // adapter position, together with that list.
                mCategoriesTwoArticleClickCallback.articlesClicked(articlesListForChannel.indexOf(currentArticle.getArticle()), articlesListForChannel);
            }
        }
    }


    public interface CategoriesTwoArticleClickCallback {
        void articlesClicked(int articlePosition, ArrayList<Article> channelArticles);
    }


    /**
     * Paging listener that follows the single expanded channel and inserts each fetched page into
     * this adapter.
     */
    public class CustomPagingListener extends BaseArticlesPagingScrollListener {

        private final String TAG = Utils.createLogTag(CustomPagingListener.class);

        public CustomPagingListener(Channel channel) {
            super(channel);
        }

        public void setCurrentChannel(Channel currentChannel) {
            // Switching channels restarts paging: the page counters, the pending next page and the
            // loading flag all go back to their starting values.
            mChannel = currentChannel;
            mNextPage = null;
            currentPage = 0;
            previousTotalItemCount = 0;
            loading = false;
            startingPageIndex = 0;
        }

        @Override
        protected boolean shouldLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Looks visibleThreshold plus one rows past the last visible row. For example, with
            // first 10, visible 5 and threshold 3, last is 15 and end is 19; a Channel header at
            // 19 means the expanded channel's rows are about to run out.
            int lastVisibleItem = firstVisibleItem + visibleItemCount;
            int end = lastVisibleItem + visibleThreshold + 1;

            boolean shouldLoadMore = false;

            // With no channel set (nothing expanded, or just collapsed), loading is never
            // requested.
            if (mChannel != null) {
                if (end < totalItemCount) {
                    IChannelArticleInterface iChannelArticleInterface = mChannelsWithArticles.get(end);
                    if (iChannelArticleInterface instanceof Channel) {
                        shouldLoadMore = true;
                    }
                } else if ((lastVisibleItem + visibleThreshold) == totalItemCount) {
                    shouldLoadMore = true;
                }
            }
            DLog.d(TAG, "shouldLoadMore(" + firstVisibleItem + ", " + visibleItemCount + ", " + totalItemCount + ") == " + shouldLoadMore + ", end = " + end);
            return shouldLoadMore;
        }

        @Override
        protected void onNextPageFetched(Channel updatedChannel, ArrayList<Article> nextPageArticles) {
            // The updated channel already holds the new page, so the adapter inserts from the
            // channel's own article list.
            addNextPageArticles(updatedChannel, nextPageArticles);
        }
    }

}
