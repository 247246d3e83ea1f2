/*
 * A horizontal bar of like, comment and share icons plus a like count, drawn with a thin top line
 * and colored from StyleInfo. The constructor inflates the layout, binds the icon fields and calls
 * update to apply colors. setArticle stores the article and then sets the like icon state and the
 * counts, using TopicCache's liked ids.
 */
package me.dwnld.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.dwnld.ArticleShareLikeUtils;
import me.dwnld.R;
import me.dwnld.TopicCache;
import me.dwnld.core.PropertyManager;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.utils.UIHelper;

public class EngagementBarLayout extends LinearLayout {

    /**
     * Its color is set in update; it is used only to draw the top line.
     */
    private final Paint mTopLinePaint = new Paint();

    private Article mArticle;

    @Bind(R.id.likeIcon) ImageView mLikeIcon;
    @Bind(R.id.commentsIcon) ImageView mCommentsIcon;
    @Bind(R.id.shareIcon) ImageView mShareIcon;
    @Bind(R.id.likeCountTextView) TextView mLikeCount;

    public EngagementBarLayout(Context context) {
        this(context, null, 0, 0);
    }

    public EngagementBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public EngagementBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Only context and attrs reach the LinearLayout constructor, so defStyleAttr and defStyleRes
     * are ignored here; the two-argument super call exists on every API level.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EngagementBarLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs);
        setClipChildren(false);
        setClipToPadding(false);
        setOrientation(LinearLayout.HORIZONTAL);

        // Ten dp above and below, converted to pixels for the current density; left and right
        // padding are zero.
        int paddingPx = UIHelper.dpToPx(10);
        setPadding(0, paddingPx, 0, paddingPx);

        // Order matters: inflate adds the children, bind fills the fields from them, and update
        // dereferences those fields. mArticle is still null here, which update does not read.
        inflate(context, R.layout.engagement_bar_layout, this);
        ButterKnife.bind(this);

        update();
    }


    /**
     * The line is drawn before the children, so they paint over it. It runs from (0,0) to
     * (getRight(),2); getRight() is the right edge in the parent's coordinates, which equals the
     * width only when the view sits at x 0.
     */
    @Override protected void dispatchDraw(Canvas canvas) {
        canvas.drawLine(0, 0, getRight(), 2, mTopLinePaint);
        super.dispatchDraw(canvas);
    }


    public ImageView getCommentsIcon() {
        return mCommentsIcon;
    }


    public ImageView getShareIcon() {
        return mShareIcon;
    }


    public ImageView getLikeIcon() {
        return mLikeIcon;
    }



    /**
     * Needs a non-null article, because updateLikesAndComments dereferences mArticle right after.
     */
    public void setArticle(Article article) {
        mArticle = article;

        update();
        updateLikesAndComments();
    }


    /**
     * The icon shows liked only when the liked-id set exists, is non-empty and contains this
     * article's id; every other case shows unliked.
     */
    public void updateLikesAndComments() {
        if (TopicCache.getInstance().allLikedArticleIds != null){
            if (TopicCache.getInstance().allLikedArticleIds.size() != 0){
                if (TopicCache.getInstance().allLikedArticleIds.contains(mArticle.getEntityId())){
                    setLikeButtonToSetOrUnset(true);
                }
                else {
                    setLikeButtonToSetOrUnset(false);
                }
            }
            else {
                setLikeButtonToSetOrUnset(false);
            }
        }
        else {
            setLikeButtonToSetOrUnset(false);
        }

        ArticleShareLikeUtils.setNumLikesAndComments(mLikeCount, mArticle.getEntityId());
    }


    private void update() {
        mTopLinePaint.setColor(getItemColor());
        setBackgroundColor(StyleInfo.getBGColor());

        setDefaultTint(mCommentsIcon);
        setDefaultTint(mShareIcon);
        mLikeCount.setTextColor(getItemColor());

        // GONE rather than INVISIBLE, so a hidden comments icon takes no space in the bar.
        mCommentsIcon.setVisibility(PropertyManager.getInstance().commentsEnabled() ? VISIBLE : GONE);
    }



    /**
     * The dark theme uses the app's secondary foreground color; any other theme uses a fixed gray
     * (168,168,168).
     */
    private int getItemColor() {
        return (StyleInfo.getColorThemeStatic() == StyleInfo.COLOR_THEME_DARK?
                (Gateway.content().styleInfoGet().getAppColors().getForegroundSecondaryColor()):
                (Color.rgb(168, 168, 168)));
    }


    private void setDefaultTint(ImageView imageView) {
        imageView.setColorFilter(getItemColor());
    }


    /**
     * setColorFilter replaces the previous filter, so toggling never stacks tints: liked gets the
     * link color, unliked the item color.
     */
    private void setLikeButtonToSetOrUnset(boolean isLike) {
        Drawable drawable = getResources().getDrawable(isLike ? R.drawable.liked_standard : R.drawable.like_standard);

        mLikeIcon.setImageDrawable(drawable);

        if (!isLike) {
            setDefaultTint(mLikeIcon);
        }
        else {
            mLikeIcon.setColorFilter(StyleInfo.getLinkColor());
        }
    }
}
