/*
 * RecyclerView holder that binds its views and shows the lock icon for premium content, with an
 * optional force-locked mode. Both constructors go through initView. It binds the views, reads the
 * current channel's premium state and, unless the holder is force-locked, draws the channel-wide
 * lock right away.
 */
package me.dwnld.toc.tocadapters;

import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.dwnld.ChannelManager;
import me.dwnld.R;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.view.ShareLikeView;

/**
 * Base RecyclerView holder that binds the views and draws the lock icon for premium articles.
 */
public class BaseLockRecyclerViewHolder
        extends RecyclerView.ViewHolder
{

    @Nullable
    @Bind(R.id.shareLikeLayout)
    public ShareLikeView shareLikeLayout;

    @Bind(R.id.article_lock)
    public ImageView articleLock;

    boolean isLockedChannel = false;
    /**
     * When true, initView does not draw the lock, and drawArticleLock never hides it.
     */
    boolean isForceLocked  = false;


    public BaseLockRecyclerViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    public BaseLockRecyclerViewHolder(View itemView, boolean isForceLocked) {
        super(itemView);
        this.isForceLocked = isForceLocked;
        // Starts the lock state at the force flag, but initView overwrites it whenever there is a
        // current channel. For example, a force-locked holder with a non-premium current channel
        // ends up with isLockedChannel false.
        isLockedChannel = isForceLocked;
        // Called after the flag is set, because initView reads isForceLocked.
        initView(itemView);
    }

    public void initView(View itemView){
        ButterKnife.bind(this, itemView);

        if (ChannelManager.getInstance().getCurrentChannel() != null)
            isLockedChannel = ChannelManager.getInstance().isCurrentChannelPremium();
        if(!isForceLocked)
            drawArticleLock(articleLock);
    }

    public void drawArticleLock(ImageView articleLock) {
        if (isLockedChannel) {
            setLockForArticle(articleLock);
        } else if (!isForceLocked) {
            articleLock.setVisibility(View.GONE);
        }
    }

    public void forceDrawArticleLock(ImageView articleLock) {
        articleLock.setVisibility(View.VISIBLE);
        setLockForArticle(articleLock);
    }


    private void setLockForArticle(ImageView articleLock) {
        articleLock.setVisibility(View.VISIBLE);
        // Tint the lock icon according to the color theme
        if (StyleInfo.getColorThemeStatic() == StyleInfo.COLOR_THEME_LIGHT)
            articleLock.setColorFilter(articleLock.getContext().getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        // Other themes keep the previous color filter; the background must be a GradientDrawable
        // for the cast that follows.
        if (StyleInfo.getColorThemeStatic() == StyleInfo.COLOR_THEME_DARK)
            articleLock.setColorFilter(articleLock.getContext().getResources().getColor(android.R.color.black), PorterDuff.Mode.SRC_ATOP);
        ((GradientDrawable) articleLock.getBackground()).setColor(Gateway.content().styleInfoGet().getAppColors().getCategoryLabelColor());
        articleLock.getBackground().setAlpha(articleLock.getContext().getResources().getInteger(R.integer.lock_alpha));
    }
}
