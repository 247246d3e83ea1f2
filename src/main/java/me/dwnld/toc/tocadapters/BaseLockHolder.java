/*
 * Base holder for adapter rows that carry a lock icon. Its constructor binds views with
 * ButterKnife, records whether the current channel is premium, and shows or hides the lock to
 * match. Subclasses can later call drawArticleLock for the channel-wide state or
 * forceDrawArticleLock to show the lock regardless. Both paths tint and color the icon in the same
 * way.
 */
package me.dwnld.toc.tocadapters;

import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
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
 * Similar holder to {@link BaseLockRecyclerViewHolder} except for {@link android.widget.BaseAdapter}s.
 */
public abstract class BaseLockHolder {
    @Bind(R.id.article_lock)
    public ImageView articleLock;

    @Nullable
    @Bind(R.id.shareLikeLayout)
    public ShareLikeView shareLikeLayout;
    @Nullable
    @Bind(R.id.shareLikeLayout2)
    public ShareLikeView shareLikeLayout2;

    /**
     * Stays false when there is no current channel; it is read only when drawing.
     */
    public boolean isLockedChannel = false;

    public BaseLockHolder(View view) {
        ButterKnife.bind(this, view);

        if (ChannelManager.getInstance().getCurrentChannel() != null)
            isLockedChannel = ChannelManager.getInstance().isCurrentChannelPremium();

        // Runs after binding, because articleLock must already be set.
        drawArticleLock(articleLock);
    }

    public void drawArticleLock(ImageView articleLock) {
        if (isLockedChannel) {
            setLockForArticle(articleLock);
        } else {
            articleLock.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the lock even when the channel isn't premium, for articles flagged one at a time.
     */
    public void forceDrawArticleLock(ImageView articleLock) {
        articleLock.setVisibility(View.VISIBLE);
        setLockForArticle(articleLock);
    }


    private void setLockForArticle(ImageView articleLock) {
        articleLock.setVisibility(View.VISIBLE);
        // Tint the lock icon according to the color theme
        if (StyleInfo.getColorThemeStatic() == StyleInfo.COLOR_THEME_LIGHT)
            articleLock.setColorFilter(articleLock.getContext().getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        // Themes other than light and dark leave the icon's existing color filter in place.
        if (StyleInfo.getColorThemeStatic() == StyleInfo.COLOR_THEME_DARK)
            articleLock.setColorFilter(articleLock.getContext().getResources().getColor(android.R.color.black), PorterDuff.Mode.SRC_ATOP);
        ((GradientDrawable) articleLock.getBackground()).setColor(Gateway.content().styleInfoGet().getAppColors().getCategoryLabelColor());
        // The cast above needs a GradientDrawable background; the alpha comes from an integer
        // resource that setAlpha reads on a 0–255 scale.
        articleLock.getBackground().setAlpha(articleLock.getContext().getResources().getInteger(R.integer.lock_alpha));
    }
}
