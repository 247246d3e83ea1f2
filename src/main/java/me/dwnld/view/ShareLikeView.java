/*
 * A share button, a like button, a progress spinner and a like-and-comment count for one article.
 * Construction inflates the layout and binds the fields, and setArticle then stores the article
 * and shows its liked state from TopicCache. A share click fetches the full article from the API
 * and hands it to the share helper, swapping the button for the spinner while the request runs. A
 * like click toggles the like through ArticleShareLikeUtils, updates the count and reports to
 * analytics. Both clicks need setArticle to have been called first.
 */
package me.dwnld.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import me.dwnld.ArticleShareLikeUtils;
import me.dwnld.PopupMessage;
import me.dwnld.R;
import me.dwnld.TopicCache;
import me.dwnld.analytics.AnalyticsApp;
import me.dwnld.core.PropertyManager;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.article_elements.ConstructedArticle;
import me.dwnld.core.network.ApiCallback;
import me.dwnld.core.network.ApiHelper;

public class ShareLikeView extends RelativeLayout {

private Article mArticle;

@Bind(R.id.shareLikeViewWrapper) LinearLayout mShareLikeViewWrapper;

@Bind(R.id.shareArticleButton) ImageView mShareArticleButton;
@Bind(R.id.likeArticleButton) ImageView mLikeArticleButton;
@Bind(R.id.viewResizer) View mViewResizer;
@Bind(R.id.shareLikeViewNumLikes) TextView mShareLikeViewNumLikes;
@Bind(R.id.shareLikeProgressBar) ProgressBar mShareLikeProgressBar;

public ShareLikeView(Context context) {

    super(context);
    initShareLikeView(context);
}

public ShareLikeView(Context context, AttributeSet attrs) {

    super(context, attrs);
    initShareLikeView(context);
}

public ShareLikeView(Context context, AttributeSet attrs, int defStyleAttr) {

    super(context, attrs, defStyleAttr);
    initShareLikeView(context);
}

@TargetApi(Build.VERSION_CODES.LOLLIPOP) public ShareLikeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

    super(context, attrs, defStyleAttr, defStyleRes);
    initShareLikeView(context);
}

/**
 * All four constructors end here once the superclass is built.
 */
private void initShareLikeView(Context context) {

    // attachToRoot true makes the inflated views children of this layout, so bind on the next line
    // can find their ids.
    LayoutInflater.from(context).inflate(R.layout.article_share_like_addendum, this, true);
    ButterKnife.bind(ShareLikeView.this);

    // Skipped in the layout editor preview, since the spinner tint reads Gateway style info.
    if (!this.isInEditMode()) {

        // The count stays hidden until showNumLikesAndComments makes it visible.
        mShareLikeViewNumLikes.setVisibility(GONE);
        // SRC_ATOP paints the category label color only where the spinner drawable is opaque,
        // keeping its shape.
        mShareLikeProgressBar.getIndeterminateDrawable().setColorFilter(Gateway.content().styleInfoGet().getAppColors().getCategoryLabelColor(),
                PorterDuff.Mode.SRC_ATOP);
    }
}

/**
 * INVISIBLE, unlike GONE, keeps the button's space, so the spinner takes its place without
 * shifting the layout. Both callbacks restore the button and hide the spinner before acting.
 */
@OnClick(R.id.shareArticleButton) void onShareClicked() {

    this.checkIfArticleExists();

    // hide the share button, show the progress
    mShareArticleButton.setVisibility(INVISIBLE);
    mShareLikeProgressBar.setVisibility(VISIBLE);

    // The API takes the entity id as a string; the partner id comes from PropertyManager.
    ApiHelper.getApi().getConstructedArticle(PropertyManager.getInstance().getPartnerApiId(), String.valueOf(mArticle.getEntityId()),
            new ApiCallback<ConstructedArticle>() {

                @Override
                public void onSuccess(ConstructedArticle article) {
                    mShareArticleButton.setVisibility(VISIBLE);
                    mShareLikeProgressBar.setVisibility(INVISIBLE);
                    ArticleShareLikeUtils.shareClick(article, ShareLikeView.this.getContext());
                }

                @Override
                public void onFailure(Throwable error) {
                    mShareArticleButton.setVisibility(VISIBLE);
                    mShareLikeProgressBar.setVisibility(INVISIBLE);
                    // The failure's message is shown to the user as it stands.
                    PopupMessage.showMessage(error.getMessage());
                }
            });
}

/**
 * The liked state comes from ArticleShareLikeUtils, not from the drawable on the button. The scale
 * animation plays only on a like, not on an unlike.
 */
@OnClick(R.id.likeArticleButton) void onLikeClicked() {

    this.checkIfArticleExists();

    // 1. Check if its liked if not like it
    // 1a. Change drawable, trigger like and update like color
    // 2. Otherwise reverse everything and unlike it

    if (!ArticleShareLikeUtils.isArticleLiked(mArticle.getEntityId())) {

        // it hasnt been liked, do the like thing

        ArticleShareLikeUtils.changeLikeDrawableToSetOrUnset(mLikeArticleButton, true);

        // feed it into the animator
        Animation likeIncreaseAnim = AnimationUtils.loadAnimation(mLikeArticleButton.getContext(), R.anim.like_anim);
        mLikeArticleButton.startAnimation(likeIncreaseAnim);

        ArticleShareLikeUtils.triggerArticleLike(mArticle.getEntityId());
        ArticleShareLikeUtils.updateLikeCountTextView(mShareLikeViewNumLikes, mArticle.getEntityId());

        // The boolean tells analytics which way the toggle went: true here, false in the unlike
        // branch.
        AnalyticsApp.getInstance().articleLikedUnliked(mArticle, true);

    } else if (ArticleShareLikeUtils.isArticleLiked(mArticle.getEntityId())) {

        // set the correct imageview

        ArticleShareLikeUtils.changeLikeDrawableToSetOrUnset(mLikeArticleButton, false);

        // do an unlike
        ArticleShareLikeUtils.triggerArticleUnlike(mArticle.getEntityId());
        ArticleShareLikeUtils.updateLikeCountTextView(mShareLikeViewNumLikes, mArticle.getEntityId());
        AnalyticsApp.getInstance().articleLikedUnliked(mArticle, false);
    }
}

/**
 * The left-align rule is added and never removed, so the move is one-way; requestLayout applies it
 * on the next layout pass.
 */
public void setViewsToLeft() {

    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mShareLikeViewWrapper.getLayoutParams();
    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    mShareLikeViewWrapper.setLayoutParams(params);
    this.requestLayout();
    this.invalidate();
}

/**
 * Throws before any view change or network call starts, when a click arrives before setArticle or
 * after a null article was set.
 */
private void checkIfArticleExists() {

    if (mArticle == null) {
        throw new NullPointerException(
                "The click event where this originated from doesnt call setArticle() (or) an actual NULL was set, check stacktrace my love !");
    }
}

/**
 * Hides the count on every call, so a number from a previous article is not left showing;
 * showNumLikesAndComments must be called again to show it. The button shows liked only when the
 * liked-id set is non-null, non-empty and holds this id.
 */
public void setArticle(Article article) {

    mArticle = article;
    mShareLikeViewNumLikes.setVisibility(GONE);
    // check if the current article is liked or not

    if (TopicCache.getInstance().allLikedArticleIds != null) {

        if (TopicCache.getInstance().allLikedArticleIds.size() != 0) {

            if (TopicCache.getInstance().allLikedArticleIds.contains(mArticle.getEntityId())) {

                // set the liked drawable
                ArticleShareLikeUtils.changeLikeDrawableToSetOrUnset(mLikeArticleButton, true);
            } else {

                // just the unliked drawable
                ArticleShareLikeUtils.changeLikeDrawableToSetOrUnset(mLikeArticleButton, false);
            }
        } else {
            ArticleShareLikeUtils.changeLikeDrawableToSetOrUnset(mLikeArticleButton, false);
        }
    } else {

        ArticleShareLikeUtils.changeLikeDrawableToSetOrUnset(mLikeArticleButton, false);
    }
}

/**
 * Needs setArticle first, since it reads mArticle's id.
 */
public void showNumLikesAndComments() {

    // show the number of likes and comments
    mShareLikeViewNumLikes.setVisibility(VISIBLE);
    ArticleShareLikeUtils.setNumLikesAndComments(mShareLikeViewNumLikes, mArticle.getEntityId());
}

public void showNumLikesAndCommentsWithLeftGravity() {

    mShareLikeViewNumLikes.setGravity(Gravity.LEFT);

    // LayoutParams width is in pixels, so this is 8 px whatever the density. The params object is
    // changed in place and takes effect with the requestLayout below.
    mViewResizer.getLayoutParams().width = 8;

    this.invalidate();
    this.requestLayout();
}
}
