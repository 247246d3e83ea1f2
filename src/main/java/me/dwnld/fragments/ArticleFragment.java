/*
 * Shows one article as a scrolling list of blocks, with an engagement bar for comments, likes and
 * shares. newInstance stores the article and a push flag in the arguments, and onCreate reads them
 * back. onAttach takes the controls handler and the image-click listener from the parent fragment
 * or pager and from the activity. onFragmentInit wires up the adapter, the scroll listener and the
 * bar. On each onResume the fragment registers the style receiver and asks Gateway for the
 * constructed article. The reply comes to onReceive or onError; onReceive caches it in
 * ConstructedArticleBin and rebuilds the blocks through refreshArticle.
 */
package me.dwnld.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import butterknife.Bind;

import me.dwnld.ActivityArticleOwner;
import me.dwnld.App;
import me.dwnld.ArticleShareLikeUtils;
import me.dwnld.ChannelManager;
import me.dwnld.PopupMessage;
import me.dwnld.R;
import me.dwnld.adapters.ArticleBlocksAdapter;
import me.dwnld.analytics.AnalyticsApp;
import me.dwnld.articles.ConstructedArticleBin;
import me.dwnld.base.AbstractNavFragment;
import me.dwnld.comments_discussions.CommentsActivity;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.gateway.content.callback.IArticleContent;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.ArticleControlsStyle;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.core.models.article_elements.ConstructedArticle;
import me.dwnld.core.view.article.ArticleBlockBuilder;
import me.dwnld.core.view.article.ImageBlock;
import me.dwnld.core.view.article.ImageGalleryBlock;
import me.dwnld.core.view.article.VideoBlock;
import me.dwnld.view.EngagementBarLayout;
import me.dwnld.view.ParallaxRecyclerView;

public class ArticleFragment extends AbstractNavFragment implements IArticleContent.GetConstructedArticleCallback {
    /**
     * The host activity must implement this; onAttach enforces it with a cast. The adapter
     * receives it to report taps on image, gallery and video blocks, together with the media and
     * view sizes and the current left and top coordinates.
     */
    public interface ArticleFragmentImageClickListener {
        void onClick(ImageBlock imageBlock, int imageWidth, int imageHeight, int viewWidth, int viewHeight, int currentLeft, int currentTop);

        void onClick(ArticleGalleryBlockObserver observer, ImageGalleryBlock galleryBlock, ImageBlock imageBlock, int currentPosition, int imageWidth, int imageHeight, int viewWidth, int viewHeight, int currentLeft, int currentTop);

        void onClick(VideoBlock videoBlock, int videoWidth, int videoHeight, int currentLeft, int currentTop);
    }

    /**
     * Passed along with gallery clicks so the receiver can be told of a new position through
     * onChanged.
     */
    public interface ArticleGalleryBlockObserver{
        void onChanged(int position);
    }

    /**
     * Local broadcast action that makes ArticleStyleReceiver rebuild the blocks with the current
     * style.
     */
    public static final String ARTICLE_STYLE_FILTER = "com.dwnld.me.customize.article.style";
    /**
     * Keys written by newInstance and read back in onCreate; both sides must use the same strings.
     */
    private static final String ARTICLE_KEY = "article";
    private static final String IS_FROM_PUSH = "is from push";
    /**
     * These three fields are filled by ArticleFragment$$ViewBinder and nulled by its unbind.
     */
    @Bind(R.id.rv_article_blocks)
    ParallaxRecyclerView rvArticleBlocks;
    @Bind(R.id.articleProgressBar)
    ProgressBar mProgressBar;
    @Bind(R.id.engagementBar)
    EngagementBarLayout mEngagementBarLayout;
    /**
     * One receiver per fragment, registered in onResume and unregistered in onPause.
     */
    private final ArticleStyleReceiver mArticleStyleReceiver = new ArticleStyleReceiver();
    /**
     * Set in onAttach and cleared in onDetach. On older devices the tag lookup may find nothing,
     * so it can be null; the scroll listener checks for that.
     */
    private IControlsHandler controlsHandler;
    private Article article;
    /**
     * Null until the first onReceive. likeClick then falls back to the article's own id, and the
     * style receiver skips its refresh.
     */
    private ConstructedArticle constructedArticle;
    private ArticleBlocksAdapter articleBlocksAdapter;
    private ArticleFragmentImageClickListener mArticleFragmentImageClickListener;
    /**
     * Passed on to constructedArticleGet each time content is requested.
     */
    private boolean isFromPush;

    /**
     * The article travels as a Serializable in the arguments bundle, which the framework keeps
     * when it recreates the fragment.
     */
    public static ArticleFragment newInstance(Article article, boolean isFromPush) {
        ArticleFragment articleFragment = new ArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARTICLE_KEY, article);
        bundle.putBoolean(IS_FROM_PUSH, isFromPush);
        articleFragment.setArguments(bundle);
        return articleFragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        mRetainInstance = false;
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        // Needs the arguments set by newInstance; a fragment created any other way has none.
        article = (Article) args.getSerializable(ARTICLE_KEY);
        isFromPush = getArguments().getBoolean(IS_FROM_PUSH);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // From API 17 the enclosing fragment is the handler. Older versions look up the pager
        // fragment by its class-name tag instead. Either result must implement IControlsHandler or
        // the cast throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            controlsHandler = (IControlsHandler) getParentFragment();
        } else {
            controlsHandler = (IControlsHandler) activity.getFragmentManager().findFragmentByTag(FragmentArticlesPager.class.getName());
        }

        // A host that does not implement the listener makes attachment fail with a message naming
        // the required interface.
        try {
            mArticleFragmentImageClickListener = (ArticleFragmentImageClickListener) activity;
        } catch (ClassCastException ex) {
            throw new ClassCastException(activity.toString() + " must implement ArticleFragmentImageClickListener");
        }
        // setUserVisibleHint cannot notify a page that is not yet attached, so a page already
        // marked visible sends its notification here.
        if (getUserVisibleHint()) {
            ((ActivityArticleOwner) activity).onNewArticleShown();
        }

    }

    @Override
    public void onFragmentInit(View root, Bundle savedInstanceState) {
        rvArticleBlocks.setBackgroundColor(StyleInfo.getArticleBackgroundColor());
        // Parallax scrolling is on only for the large-image article style; refreshArticle applies
        // the same test again after a style change.
        rvArticleBlocks.setParallaxScrollEnabled(Gateway.content().styleInfoGet().getArticleViewStyleType() == StyleInfo.ARTICLE_STYLE_LARGE_IMAGE);
        // The adapter starts with no constructed article; refreshArticle later gives it the built
        // blocks through setData.
        articleBlocksAdapter = new ArticleBlocksAdapter(article, null, mArticleFragmentImageClickListener);
        rvArticleBlocks.setAdapter(articleBlocksAdapter);
        rvArticleBlocks.addOnScrollListener(new ArticleScrollListener());

        // The bar is hidden for static articles, or when the style picks controls other than the
        // default ones. refreshArticle repeats this rule, so a style broadcast can change it.
        if (ChannelManager.getInstance().isArticleStatic(article)
                || Gateway.content().styleInfoGet().getArticleControlsStyle() != ArticleControlsStyle.defaultControls) {
            mEngagementBarLayout.setVisibility(View.GONE);
        } else {
            mEngagementBarLayout.setVisibility(View.VISIBLE);
        }

        mEngagementBarLayout.setArticle(article);
        // Opens the comment list, passing the article's entity id under "article_id".
        mEngagementBarLayout.getCommentsIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(App.getInstance(), CommentsActivity.class);
                intent.putExtra("article_id", article.getEntityId());
                startActivity(intent);
            }
        });
        mEngagementBarLayout.getLikeIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // likeClick toggles the stored like state first, so the bar then shows the new
                // counts.
                likeClick();
                mEngagementBarLayout.updateLikesAndComments();
            }
        });
        mEngagementBarLayout.getShareIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the constructed article held at the moment of the tap, which is null
                // until the first onReceive.
                ArticleShareLikeUtils.shareClick(constructedArticle, getActivity());
            }
        });
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_article_constructed;
    }

    @Override
    public void onResume() {
        super.onResume();

        IntentFilter intentFilter = new IntentFilter(ARTICLE_STYLE_FILTER);
        // Style broadcasts reach the article while it is resumed; onPause unregisters.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mArticleStyleReceiver, intentFilter);
        // Each resume asks for the content again and shows the progress bar until onReceive or
        // onError hides it.
        updateContent();
        if (article != null) {
            AnalyticsApp.getInstance().articlePresented(article);
            mEngagementBarLayout.setArticle(article);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the registration in onResume, so style broadcasts stop while the fragment is
        // paused.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mArticleStyleReceiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the references to host objects, which onAttach sets again on the next attach.
        controlsHandler = null;
        mArticleFragmentImageClickListener = null;
    }

    @Override
    public void onReceive(ConstructedArticle constructedArticle, boolean webViewDownloaded) {

        // The progress bar may already have been unbound if the reply arrives after the view is
        // gone.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }

        // Creates the adapter if none exists yet, so the data that follows has somewhere to go.
        if (articleBlocksAdapter == null) {
            articleBlocksAdapter = new ArticleBlocksAdapter(article, null, mArticleFragmentImageClickListener);
            rvArticleBlocks.setAdapter(articleBlocksAdapter);
        }

        this.constructedArticle = constructedArticle;
        // Cached under the article's entity id.
        ConstructedArticleBin.getInstance().put(article.getEntityId(), constructedArticle);
        refreshArticle();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the visible page notifies the host. The host activity must be an
        // ActivityArticleOwner or the cast throws. A page not yet attached notifies in onAttach.
        if (isVisibleToUser && getActivity() != null) {
            ActivityArticleOwner activity = (ActivityArticleOwner) getActivity();
            activity.onNewArticleShown();
        }
    }

    @Override
    public void onError(String error) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        PopupMessage.showMessage(error);
    }

    private void refreshArticle() {
        if (rvArticleBlocks != null) {
            rvArticleBlocks.setParallaxScrollEnabled(Gateway.content().styleInfoGet().getArticleViewStyleType() == StyleInfo.ARTICLE_STYLE_LARGE_IMAGE);
            articleBlocksAdapter.setData(ArticleBlockBuilder.buildFromConstructedArticle(App.getInstance(), article, constructedArticle), constructedArticle);
            articleBlocksAdapter.notifyDataSetChanged();
        }

        if (mEngagementBarLayout != null) {
            if (ChannelManager.getInstance().isArticleStatic(article)
                    || Gateway.content().styleInfoGet().getArticleControlsStyle() != ArticleControlsStyle.defaultControls) {
                mEngagementBarLayout.setVisibility(View.GONE);
            } else {
                mEngagementBarLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void likeClick() {
        // Uses the id from the constructed article once it has loaded, and the id from the article
        // passed in before that.
        final int articleId = constructedArticle != null ? constructedArticle.getEntityId() : article.getEntityId();
        // Toggles the like: an unliked article gets the filled icon, the animation and a like; a
        // liked one gets the empty icon and an unlike, with no animation. Both paths report to
        // analytics.
        if (!ArticleShareLikeUtils.isArticleLiked(articleId)) {
            ArticleShareLikeUtils.changeLikeDrawableToSetOrUnset(mEngagementBarLayout.getLikeIcon(), true);
            mEngagementBarLayout.getLikeIcon().startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.like_anim));
            ArticleShareLikeUtils.triggerArticleLike(articleId);
            AnalyticsApp.getInstance().articleLikedUnliked(article, true);
        } else if (ArticleShareLikeUtils.isArticleLiked(articleId)) {
            ArticleShareLikeUtils.changeLikeDrawableToSetOrUnset(mEngagementBarLayout.getLikeIcon(), false);
            ArticleShareLikeUtils.triggerArticleUnlike(articleId);
            AnalyticsApp.getInstance().articleLikedUnliked(article, false);

        }
    }

    public void updateContent() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        // Requires an attached activity; onResume calls it while attached. Passing this routes the
        // reply to onReceive or onError.
        Gateway.content().constructedArticleGet(isFromPush, getActivity().getApplicationContext(), article, this);
    }


    public Article getArticle() {
        return article;
    }

    private class ArticleStyleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Before its content arrives there are no blocks to rebuild; they are built when it comes.
            if (intent != null && ARTICLE_STYLE_FILTER.equals(intent.getAction()) && constructedArticle != null) {
                refreshArticle();
            }
        }
    }

    private class ArticleScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Remembers the first visible position from the previous scroll callback. It starts at 0,
         * the top of the list.
         */
        private int oldFirstVisibleItem = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Assumes the list uses a LinearLayoutManager; any other layout manager would make
            // this cast throw.
            int currFirstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

            // Example: if the first visible item moves from 3 to 5, the list scrolled down and the
            // controls are hidden. From 5 to 4 they are shown again. If it stays at 5, nothing
            // changes.
            if (controlsHandler != null && oldFirstVisibleItem != currFirstVisibleItem) {
                if (currFirstVisibleItem > oldFirstVisibleItem) {
                    controlsHandler.hideControls();
                } else {
                    controlsHandler.showControls();
                }
            }
            // Updated on every callback, even when there is no handler, so the next comparison
            // uses the latest position.
            oldFirstVisibleItem = currFirstVisibleItem;
        }
    }
}
