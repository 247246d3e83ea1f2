/*
 * Builds a scrolling article out of a list of typed blocks, one RecyclerView row per block. The
 * adapter uses each block's type as the view type, inflates a matching layout, and wraps it in an
 * inner holder that casts the block to its concrete class and binds it in setupViewsWith. All
 * holders read the adapter's shared block list, article and constructedArticle at bind time.
 * Image, video and gallery taps are forwarded with on-screen geometry to the fragment's click
 * listener, and most taps also go to analytics. On recycle, the adapter clears any parallax offset
 * and lets the holder cancel image loads and detach its listeners.
 */
package me.dwnld.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

import me.dwnld.App;
import me.dwnld.R;
import me.dwnld.analytics.AnalyticsApp;
import me.dwnld.controllers.AudioWidgetController;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.core.models.article_elements.ConstructedArticle;
import me.dwnld.core.view.article.ArticleBlock;
import me.dwnld.core.view.article.AudioBlock;
import me.dwnld.core.view.article.ButtonBlock;
import me.dwnld.core.view.article.HeadImageBlock;
import me.dwnld.core.view.article.HeadImageWithTextBlock;
import me.dwnld.core.view.article.HeadTextBlock;
import me.dwnld.core.view.article.ImageBlock;
import me.dwnld.core.view.article.ImageGalleryBlock;
import me.dwnld.core.view.article.RelatedListBlock;
import me.dwnld.core.view.article.RuleBlock;
import me.dwnld.core.view.article.TextBlock;
import me.dwnld.core.view.article.VideoBlock;
import me.dwnld.fragments.ArticleFragment;
import me.dwnld.utils.TextSizeCalculator;
import me.dwnld.utils.TypefaceHelper;
import me.dwnld.utils.UIHelper;
import me.dwnld.utils.Utils;
import me.dwnld.view.AutoLoadTextView;
import me.dwnld.view.ParallaxRecyclerView;

/**
 * Also implements the parallax callbacks: only vertical parallax of the first row is handled, and
 * the horizontal callback is empty.
 */
public class ArticleBlocksAdapter extends RecyclerView.Adapter<ArticleBlocksAdapter.CommonHolder> implements ParallaxRecyclerView.ParallaxableRecyclerViewAdapter {
    /**
     * Receives image, video and gallery taps together with sizes and screen positions, so the
     * fragment can open the media.
     */
    private ArticleFragment.ArticleFragmentImageClickListener articleFragmentImageClickListener;

    /**
     * Read by every holder at bind time, so replacing it affects only rows bound afterwards.
     */
    List<ArticleBlock> articleBlockList;
    Article article;
    /**
     * Stays null until setData runs; it is passed to analytics, the related-items adapter and the
     * audio controller.
     */
    ConstructedArticle constructedArticle;

    public ArticleBlocksAdapter(Article article, List<ArticleBlock> articleBlockList, ArticleFragment.ArticleFragmentImageClickListener articleFragmentImageClickListener) {
        this.article = article;
        this.articleBlockList = articleBlockList;
        this.articleFragmentImageClickListener = articleFragmentImageClickListener;
    }

    /**
     * Swaps both the list and the constructed article but sends no change notification itself.
     */
    public void setData(List<ArticleBlock> articleBlocks, ConstructedArticle constructedArticle) {
        this.articleBlockList = articleBlocks;
        this.constructedArticle = constructedArticle;
    }

    @Override
    public CommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonHolder holder = null;
        // Each case below pairs a layout with its holder, and constructing the holder binds its
        // views through ButterKnife in CommonHolder.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // view types match ArticleBlock.getType()
        switch (viewType) {
            case 0:
                holder = new HeadImageHolder(inflater.inflate(R.layout.layout_article_block_head_image, parent, false));
                break;
            case 1:
                holder = new HeadTextHolder(inflater.inflate(R.layout.layout_article_block_head_text, parent, false));
                break;
            case 2:
                holder = new TextHolder(inflater.inflate(R.layout.layout_article_block_text, parent, false));
                break;
            case 3:
                holder = new ImageHolder(inflater.inflate(R.layout.layout_article_block_image, parent, false));
                break;
            case 4:
                holder = new HorizontalListHolder(inflater.inflate(R.layout.layout_article_block_related, parent, false));
                break;
            case 5:
                holder = new VideoHolder(inflater.inflate(R.layout.layout_article_block_video, parent, false));
                break;
            case 6:
                holder = new ImageGalleryHolder(inflater.inflate(R.layout.layout_article_block_gallery, parent, false));
                break;
            case 7:
                holder = new AudioHolder(inflater.inflate(R.layout.audio_widget, parent, false));
                break;
            case 8:
                holder = new HeadTextWithImageHolder(inflater.inflate(R.layout.layout_article_block_head_image_text, parent, false));
                break;
            case 9:
                holder = new ButtonHolder(inflater.inflate(R.layout.layout_article_block_button, parent, false));
                break;
            case 10:
                holder = new RuleHolder(inflater.inflate(R.layout.layout_article_block_rule, parent, false));
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        // The holder binds its content first; the top padding is then set for every row, whatever
        // its type.
        holder.setupViewsWith(position);
        View itemView = holder.itemView;
        // Only the first row, in title-text style with a non-static action bar, gets top padding
        // equal to the action bar height, which keeps its content below the bar. Every other row
        // is reset to 0 because a view first bound at position 0 can be recycled into a later
        // position still carrying that padding.
        if(position == 0 && StyleInfo.getArticleStyle() == StyleInfo.ARTICLE_STYLE_TITLE_TEXT && !StyleInfo.isDefaultActionBarStatic()) {
            itemView.setPadding(itemView.getPaddingLeft(),
                    App.getInstance()
                        .getResources()
                        .getDimensionPixelOffset(R.dimen.top_action_bar_height),
                    itemView.getPaddingRight(),
                    itemView.getPaddingBottom());
        } else {
            itemView.setPadding(itemView.getPaddingLeft(),
                    0,
                    itemView.getPaddingRight(),
                    itemView.getPaddingBottom());
        }
    }


    @Override
    public int getItemCount() {
        // A null list gives an empty article, not an exception.
        return articleBlockList != null ? articleBlockList.size() : 0;
    }

    @Override
    public void vParallaxItem(int yOffset, LinearLayoutManager linearLayoutManager) {
        // Only the first row is moved, and only while it is the first visible item. It shifts by
        // half the scroll offset, with integer division, so a yOffset of 101 gives a translation
        // of 50.
        int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
        if (firstVisible == 0) {
            View parallaxableView = linearLayoutManager.findViewByPosition(firstVisible);
            parallaxableView.setTranslationY(yOffset / 2);
        }
    }

    @Override
    public void hParallaxItem(int xOffset, RecyclerView.LayoutManager layoutManager) {

    }

    @Override
    public void onViewRecycled(CommonHolder holder) {
        // A view that held position 0 may still carry a parallax translation. Clearing it here
        // keeps the offset from showing up when the view is reused at another position.
        if(holder.itemView.getTranslationY() != 0)
            holder.itemView.setTranslationY(0);
        holder.onRecycle();
    }

    @Override
    public int getItemViewType(int position) {
        // The block's type doubles as the view type, which is the key that onCreateViewHolder
        // switches on.
        return articleBlockList.get(position).getType();
    }

    /**
     * Carries the tapped gallery image with its native size, its view size and its left and top
     * screen coordinates.
     */
    public interface OnImageGalleryClick {
        void onClick(ImageGalleryBlock imageGalleryBlock, ImageBlock imageBlock, int imageNativeWidth, int imageNativeHeight, int imageViewWidth, int imageViewHeight, int currentLeft, int currentTop);
    }

    /**
     * Base holder for every block type: binding and background colouring happen once, at
     * construction, and setupViewsWith runs on every bind.
     */
    abstract class CommonHolder extends RecyclerView.ViewHolder {

        public CommonHolder(View itemView) {
            super(itemView);
            // This runs before any subclass constructor body, so @Bind fields such as rvRelated
            // are already filled when those bodies use them.
            ButterKnife.bind(this, itemView);
            itemView.setBackgroundColor(StyleInfo.getArticleBackgroundColor());
        }

        abstract void setupViewsWith(int position);
        /**
         * The default does nothing; holders with image loads or click listeners override it to
         * undo what setupViewsWith attached.
         */
        void onRecycle() {
        }


    }

    abstract class CommonHolderWithImage extends CommonHolder {
        @Bind(R.id.iv_image) protected ImageView ivImage;

        public CommonHolderWithImage(View itemView) {
            super(itemView);

        }

        @Override
        void onRecycle() {
            // Stops a pending load for this ImageView, so that a late result does not land in a
            // view that has been reused for another block.
            ImageLoader.getInstance().cancelDisplayTask(ivImage);
        }


    }

    class HeadImageHolder extends CommonHolderWithImage {

        public HeadImageHolder(View itemView) {
            super(itemView);
        }

        @Override
        void setupViewsWith(int position) {
            // The gray placeholder hides the previous block's image while the new one loads.
            ivImage.setImageResource(R.color.gray);

            final String imageUrl = ((HeadImageBlock)articleBlockList.get(position)).getImageUrl();
            ImageLoader.getInstance().displayImage(imageUrl, ivImage);

            // The header takes 70% of the screen below the status bar, for example (1920 - 60) *
            // 0.7 = 1302 px. A static action bar's height is then subtracted, and a block without
            // an image collapses the row to 0.
            int height = (int) ((App.getInstance().getScreenHeight() - UIHelper.getStatusBarHeight()) * 0.7f);

            if(StyleInfo.isDefaultActionBarStatic()) {
                height -= UIHelper.getActionBarHeight();
            }

            if(TextUtils.isEmpty(imageUrl)) {
                height = 0;
            }

            // for parallax view
            ViewGroup.LayoutParams layoutParams;

            // The existing params are reused when present so that other fields, such as margins,
            // survive; only the height changes.
            if (itemView.getLayoutParams() != null) {
                layoutParams = itemView.getLayoutParams();
                layoutParams.height = height;
            } else {
                layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, height);
            }
            itemView.setLayoutParams(layoutParams);
        }

    }

    class HeadTextHolder extends CommonHolder {
        @Bind(R.id.tv_title) AutoLoadTextView tvTitle;
        @Bind(R.id.tv_author) AutoLoadTextView tvAuthor;

        public HeadTextHolder(View itemView) {
            super(itemView);
        }

        @Override
        void setupViewsWith(int position) {
            // The title is parsed as HTML, and size, typeface and colour come from the block
            // itself.
            HeadTextBlock headTextBlock = (HeadTextBlock) articleBlockList.get(position);
            tvTitle.setText(Html.fromHtml(headTextBlock.getTitle()));
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, headTextBlock.getTitleTextSize());
            tvTitle.setTypeface(headTextBlock.getTitleFont());

            // The author view is set to GONE when there is no author. Otherwise a recycled holder
            // could still show the previous block's author.
            if(headTextBlock.isAuthorPresent()) {
                tvAuthor.setVisibility(View.VISIBLE);
                tvAuthor.setText(headTextBlock.getAuthor());
                tvAuthor.setTextSize(TypedValue.COMPLEX_UNIT_SP, headTextBlock.getAuthorTextSize());
                tvAuthor.setTypeface(headTextBlock.getAuthorFont());
                tvAuthor.setTextColor(headTextBlock.getTextColor());
            } else {
                tvAuthor.setVisibility(View.GONE);
            }

            tvTitle.setTextColor(headTextBlock.getTextColor());
        }

    }

    class HeadTextWithImageHolder extends CommonHolderWithImage {
        @Bind(R.id.tv_title) AutoLoadTextView tvTitle;
        @Bind(R.id.tv_author) AutoLoadTextView tvAuthor;

        public HeadTextWithImageHolder(View itemView) {
            super(itemView);
        }

        @Override
        void setupViewsWith(int position) {
            // This mirrors HeadTextHolder, but the author colour is not set here, and a background
            // image is loaded behind the text.
            HeadImageWithTextBlock headTextBlock = (HeadImageWithTextBlock) articleBlockList.get(position);
            tvTitle.setText(Html.fromHtml(headTextBlock.getTitle()));
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, headTextBlock.getTitleTextSize());
            tvTitle.setTypeface(headTextBlock.getTitleFont());

            if(headTextBlock.isAuthorPresent()) {
                tvAuthor.setVisibility(View.VISIBLE);
                tvAuthor.setText(headTextBlock.getAuthor());
                tvAuthor.setTextSize(TypedValue.COMPLEX_UNIT_SP, headTextBlock.getAuthorTextSize());
                tvAuthor.setTypeface(headTextBlock.getAuthorFont());
            } else {
                tvAuthor.setVisibility(View.GONE);
            }

            ImageLoader.getInstance().displayImage(headTextBlock.getImageUrl(), ivImage);

            // New params are set on every bind, making the row one screen tall minus the action
            // bar height.
            ViewGroup.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    App.getInstance().getScreenHeight() - UIHelper.getActionBarHeight());
            itemView.setLayoutParams(layoutParams);
        }

    }

    class TextHolder extends CommonHolder {
        @Bind(R.id.tv_body) AutoLoadTextView tvBody;

        public TextHolder(View itemView) {
            super(itemView);
        }

        @Override
        void setupViewsWith(int position) {
            TextBlock articleBlock = (TextBlock) articleBlockList.get(position);
            tvBody.setText(articleBlock.getBody());
            // LinkMovementMethod makes the link spans in the body respond to taps.
            tvBody.setMovementMethod(LinkMovementMethod.getInstance());
            tvBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, articleBlock.getTextSize());
            tvBody.setTypeface(articleBlock.getTextFont());
            tvBody.setLinkTextColor(articleBlock.getLinkColor());
            tvBody.setTextColor(articleBlock.getTextColor());
        }

    }

    class ImageHolder extends CommonHolderWithImage implements View.OnClickListener {
        private String imageUrl;
        private String imageTitle;
        private ImageBlock imageBlock;
        public ImageHolder(View itemView) {
            super(itemView);
        }

        @Override
        void setupViewsWith(int position) {
            // The block is kept in a field because the load callbacks and onClick read it after
            // this method returns.
            imageBlock = (ImageBlock) articleBlockList.get(position);
            int screenWidth = App.getInstance().getScreenWidth();
            RecyclerView.LayoutParams lp = ((RecyclerView.LayoutParams) ivImage.getLayoutParams());
            final int totalWidthMargin = lp.leftMargin + lp.rightMargin;
            // When a recommended size is known, a minimum height is reserved before the bitmap
            // arrives, with width scaled to the screen. For example, a screen of 1080 with margins
            // of 40 and an 800x600 block gives a scale of 1.3 and a height of 780.
            if (imageBlock.getRecommendedWidth() > 0 && imageBlock.getRecommendedHeight() > 0) {
                float scaleFactor = Float.valueOf((screenWidth - totalWidthMargin)) / Float.valueOf(imageBlock.getRecommendedWidth());
                int heightForCurrentPhotoWithAspectRatio = Math.round(Float.valueOf(imageBlock.getRecommendedHeight()) * scaleFactor);
                ivImage.setMinimumHeight(heightForCurrentPhotoWithAspectRatio);
            }

            ivImage.setImageResource(R.color.gray);

            // With a recommended size, the loader decodes to that target size; without one, it
            // uses its own default size.
            if (imageBlock.getRecommendedWidth() > 0 && imageBlock.getRecommendedHeight() > 0) {
                ImageLoader.getInstance().loadImage(imageBlock.getImageUrl(), new ImageSize(imageBlock.getRecommendedWidth(), imageBlock.getRecommendedHeight()), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        // A holder rebound to another block meanwhile keeps that block's image.
                        if (imageUri.equals(imageBlock.getImageUrl())) {
                            ivImage.setImageBitmap(loadedImage);
                        }
                    }
                });
            } else {
                ImageLoader.getInstance().loadImage(imageBlock.getImageUrl(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        // A holder rebound to another block meanwhile keeps that block's image.
                        if (imageUri.equals(imageBlock.getImageUrl())) {
                            ivImage.setImageBitmap(loadedImage);
                        }
                    }
                });
            }

            // These two are stored on each bind alongside the block.
            imageUrl = imageBlock.getImageUrl();
            imageTitle = imageBlock.getTitle();

            ivImage.setOnClickListener(this);
        }

        @Override
        void onRecycle() {
            super.onRecycle();
            // Removing the listener means a recycled view cannot report a tap for the block it
            // last showed.
            ivImage.setOnClickListener(null);
        }

        @Override
        public void onClick(View v) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // The tap reports the block, its recommended size, the view's current size, the view's
            // left padding and its top position on screen.
            articleFragmentImageClickListener.onClick(imageBlock, imageBlock.getRecommendedWidth(), imageBlock.getRecommendedHeight(), ivImage.getWidth(), ivImage.getHeight(), v.getPaddingLeft(), location[1]);
            AnalyticsApp.getInstance().trackImageArticleClick(constructedArticle);
        }

    }

    class VideoHolder extends CommonHolderWithImage implements View.OnClickListener {
        private String imageUrl;
        private String videoUrl;
        private VideoBlock videoBlock;

        public VideoHolder(View itemView) {
            super(itemView);
        }

        @Override
        void setupViewsWith(int position) {
            // When the block has no image, a thumbnail URL is derived from the video URL by
            // Utils.getYoutubeVideoThumbnailUrl.
            videoBlock = (VideoBlock) articleBlockList.get(position);

            imageUrl = videoBlock.getImageUrl();
            videoUrl = videoBlock.getVideoUrl();
            if(TextUtils.isEmpty(imageUrl)) {
                imageUrl = Utils.getYoutubeVideoThumbnailUrl(videoUrl);
            }

            // The row width is the screen width minus the row's own margins. The height is width
            // divided by the aspect ratio, for example 1040 / 1.778 gives 585. A zero ratio leaves
            // the height as it was.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            final int screenWidth = App.getInstance().getScreenWidth();
            final int totalWidthMargin = lp.leftMargin + lp.rightMargin;
            final int width = screenWidth - totalWidthMargin;

            lp.width = width;

            if(videoBlock.getAspectRatio() != 0d)
                lp.height = (int)(width/videoBlock.getAspectRatio());

            itemView.setLayoutParams(lp);

            ivImage.setImageResource(R.color.gray);
            ImageLoader.getInstance().displayImage(imageUrl, ivImage);

            ivImage.setOnClickListener(this);
        }

        @Override
        void onRecycle() {
            super.onRecycle();
            ivImage.setOnClickListener(null);
        }

        @Override
        public void onClick(View v) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // Unlike the image tap, only the video block, the view size and the position are
            // passed on.
            articleFragmentImageClickListener.onClick(videoBlock, ivImage.getWidth(), ivImage.getHeight(), v.getPaddingLeft(), location[1]);
            AnalyticsApp.getInstance().trackVideoArticleClick(constructedArticle);
        }

    }

    class ImageGalleryHolder extends CommonHolderWithImage {

        /**
         * Handed to the fragment with each gallery tap. When the fragment reports a position, the
         * pager jumps to that page.
         */
        private final ArticleFragment.ArticleGalleryBlockObserver articleGalleryBlockObserver = new ArticleFragment.ArticleGalleryBlockObserver() {
            @Override
            public void onChanged(int currentPosition) {
                viewPager.setCurrentItem(currentPosition);
            }
        };

        private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages are 0-based in the pager but shown 1-based, so page 0 of 5 reads as 1 of
                // 5.
                pageIndicator.setText(pageIndicator.getResources().getString(R.string.page_index_count, position + 1, imageGalleryBlock.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };


        private ArticleImageGalleryAdapter adapter;
        private ImageGalleryBlock imageGalleryBlock;
        @Bind(R.id.vp_gallery) ViewPager viewPager;
        @Bind(R.id.tv_indicator) AutoLoadTextView pageIndicator;

        public ImageGalleryHolder(View itemView) {
            super(itemView);
        }

        @Override
        void setupViewsWith(int position) {
            // A new pager adapter is created on every bind. It wraps the click so the fragment
            // also gets the observer and the pager's current page.
            imageGalleryBlock = (ImageGalleryBlock) articleBlockList.get(position);
            adapter = new ArticleImageGalleryAdapter(imageGalleryBlock, new OnImageGalleryClick() {
                @Override
                public void onClick(ImageGalleryBlock imageGalleryBlock, ImageBlock imageBlock, int imageNativeWidth, int imageNativeHeight, int imageViewWidth, int imageViewHeight, int currentLeft, int currentTop) {
                    articleFragmentImageClickListener.onClick(articleGalleryBlockObserver, imageGalleryBlock, imageBlock, viewPager.getCurrentItem(), imageNativeWidth, imageNativeHeight, imageViewWidth, imageViewHeight, currentLeft, currentTop);
                    AnalyticsApp.getInstance().trackImageArticleClick(constructedArticle);
                }
            });

            viewPager.setAdapter(adapter);
            pageIndicator.setTextColor(StyleInfo.getTextColor());
            // The indicator is reset to page 1 because the fresh adapter starts at its first page.
            pageIndicator.setText(pageIndicator.getResources().getString(R.string.page_index_count, 1, imageGalleryBlock.size()));
            // The page listener is added here and removed again in onRecycle.
            viewPager.addOnPageChangeListener(onPageChangeListener);
        }

        @Override
        void onRecycle() {
            super.onRecycle();
            // The gallery adapter is released along with the page listener when the row leaves the
            // screen.
            adapter.recycle();
            viewPager.removeOnPageChangeListener(onPageChangeListener);
        }

    }

    /**
     * Shows related items in a nested horizontal list, with an icon that jumps to the end and
     * fades out once the end is near.
     */
    class HorizontalListHolder extends CommonHolder implements View.OnClickListener {
        @Bind(R.id.rv_related) RecyclerView rvRelated;
        @Bind(R.id.scroll_more_icon) ImageView scrollMoreIcon;

        LinearLayoutManager mLinearLayoutManager;

        public HorizontalListHolder(View itemView) {
            super(itemView);

            // The layout manager is created once per holder. The scroll listener and onClick read
            // its counts and positions later.
            mLinearLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            rvRelated.setLayoutManager(mLinearLayoutManager);

        }

        @Override
        void setupViewsWith(int position) {
            // A new adapter is built from the related block and the constructed article on each
            // bind.
            rvRelated.setAdapter(new ArticleRelatedItemsAdapter((RelatedListBlock) articleBlockList.get(position), constructedArticle));
            // The listener of an earlier bind goes, so each scroll fades the icon once.
            rvRelated.clearOnScrollListeners();
            rvRelated.addOnScrollListener(new RelatedArticlesScrollListener(rvRelated.getContext()));

            scrollMoreIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The holder jumps only while more than one item lies past the visible window. For
            // example, with 10 items, 3 visible and the first visible at 2, the check 7 > 3 holds
            // and the list scrolls to position 9. With the first visible at 6, the check 7 > 7
            // fails and nothing happens.
            int visibleThreshold = 1;
            int visibleItemCount = rvRelated.getChildCount();
            int totalItemCount = mLinearLayoutManager.getItemCount();
            int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

            if(totalItemCount - visibleItemCount > (firstVisibleItem + visibleThreshold)) {
                mLinearLayoutManager.scrollToPosition(totalItemCount - visibleThreshold);
            }

        }

        /**
         * Shows or hides the scroll-more icon as the nested list moves, using the same end-of-list
         * test as onClick.
         */
        class RelatedArticlesScrollListener extends RecyclerView.OnScrollListener {

            private int visibleThreshold = 1;

            int visibleItemCount;
            int totalItemCount;
            int firstVisibleItem;

            Animation animationFadeIn;
            Animation animationFadeOut;

            public RelatedArticlesScrollListener(Context context) {
                super();

                // Both animations are loaded once per listener, and each bind creates a new
                // listener.
                animationFadeIn = AnimationUtils.loadAnimation(context,
                        android.R.anim.fade_in);

                animationFadeOut = AnimationUtils.loadAnimation(context,
                        android.R.anim.fade_out);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mLinearLayoutManager.getItemCount();
                firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

                // The icon fades out when the last item is within one position of the visible
                // window, and fades back in otherwise. This check runs on every scroll event, not
                // only when the state changes.
                if(totalItemCount - visibleItemCount <= (firstVisibleItem + visibleThreshold) ) {
                    scrollMoreIcon.startAnimation(animationFadeOut);
                    animationFadeOut.setFillAfter(true);
                } else {
                    scrollMoreIcon.startAnimation(animationFadeIn);
                    animationFadeOut.setFillAfter(true);
                }

            }
        }

    }

    class AudioHolder extends CommonHolder {
        private AudioWidgetController audioWidgetController;

        public AudioHolder(View itemView) {
            super(itemView);
            // This overrides the article background that CommonHolder just set, so audio rows get
            // their own gray.
            itemView.setBackgroundColor(itemView.getResources().getColor(R.color.sound_gray));
            // The controller is created once per holder and reinitialised with each new block on
            // bind.
            audioWidgetController = new AudioWidgetController(itemView);
        }

        @Override
        void setupViewsWith(int position) {
            // The cast requires the list to be hosted in an Activity context; any other context
            // type throws here.
            audioWidgetController.init(((AudioBlock) articleBlockList.get(position)).getAudioElement(), article, (Activity) itemView.getContext(), constructedArticle);
        }
    }

    class ButtonHolder extends CommonHolder {
        @Bind(R.id.tv_body) AutoLoadTextView tvBody;

        public ButtonHolder(View itemView) {
            super(itemView);
        }

        @Override
        void setupViewsWith(int position) {
            final ButtonBlock buttonBlock = (ButtonBlock) articleBlockList.get(position);


            // Size and font come from the global body text style, not from the block.
            final float textSize = TextSizeCalculator.getArticleBodyTextSize(Gateway.content().styleInfoGet());
            final String fontName = Gateway.content().styleInfoGet().getTextStyles().getBody().getFontName();
            final Typeface typeface = TypefaceHelper.getFontByName(fontName);

            tvBody.setText(Html.fromHtml(buttonBlock.getBody()));
            tvBody.setMovementMethod(LinkMovementMethod.getInstance());
            tvBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tvBody.setTypeface(typeface);
            // A tap opens the block's URL in whatever app handles ACTION_VIEW, then records the
            // click together with that URL.
            tvBody.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(buttonBlock.getUrl()));
                    itemView.getContext().startActivity(i);
                    AnalyticsApp.getInstance().trackButtonArticleClick(constructedArticle, buttonBlock.getUrl());
                }
            });

            // The params are changed in place, so requestLayout is needed for the new width to
            // take effect.
            itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

            itemView.requestLayout();

        }

        @Override
        void onRecycle() {
            super.onRecycle();
            // Detaches the tap handler so a recycled view cannot open the old block's URL.
            tvBody.setOnClickListener(null);
        }
    }

    class RuleHolder extends CommonHolder {
        @Bind(R.id.rule) View mRuleView;

        public RuleHolder(View itemView) {
            super(itemView);
        }

        @Override
        void setupViewsWith(int position) {
            // The rule's colour, alignment and width all come from the block on every bind.
            RuleBlock ruleBlock = (RuleBlock) articleBlockList.get(position);

            mRuleView.setBackgroundColor(ruleBlock.bgColor);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRuleView.getLayoutParams();

            // A centered rule gets horizontal centring as well. Otherwise only vertical centring
            // is set, and the frame places it at its default horizontal position.
            if(ruleBlock.isCentered)
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL |  Gravity.CENTER_VERTICAL;
            else
                layoutParams.gravity = Gravity.CENTER_VERTICAL;

            // The available width is the screen width minus two base indents. For example, 1080 -
            // 2*32 = 1016, and a widthPercentage of 50 then gives 508 px.
            int parentWidth = App.getInstance().getScreenWidth() - itemView.getResources().getDimensionPixelSize(R.dimen.base_indent) * 2;

            layoutParams.width = (int) (parentWidth * ruleBlock.widthPercentage/100f);

            mRuleView.setLayoutParams(layoutParams);
        }
    }
}
