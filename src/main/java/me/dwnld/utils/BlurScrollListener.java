/*
 * Hides or shows controls as a list scrolls, and darkens and fades in a blurred image as the
 * header moves up. Both RecyclerView and AbsListView events lead to scroll(), which compares the
 * first visible position with the last one seen. AbsListView events also go to a
 * PauseOnScrollListener so image loading pauses while the list scrolls. setFadingOut stores a flag
 * that is handed to the next hideControls call.
 */
package me.dwnld.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import me.dwnld.core.models.StyleInfo;

/**
 * Scroll listener, which hides/shows controls and implements blurred picture behavior.
 */
public class BlurScrollListener extends ScrollListenerWrapper {
    private final PauseOnScrollListener pauseOnScrollListener;
    private final LinearLayout header;
    private final View listContainer;
    private final ImageView blurredImage;
    private final IBlurControl controlsHandler;

    /**
     * Starts at 0, so a first event at position 0 changes no controls.
     */
    private int oldFirstVisibleItem = 0;
    private boolean isFadingOut = false;

    public BlurScrollListener(LinearLayout header,
                              View listContainer,
                              ImageView blurredImage,
                              IBlurControl controlsHandler) {
        this.header = header;
        this.listContainer = listContainer;
        this.blurredImage = blurredImage;
        this.controlsHandler = controlsHandler;
        this.pauseOnScrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The cast assumes a LinearLayoutManager; any other layout manager throws
        // ClassCastException here.
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        scroll(firstVisibleItem);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Only forwarded to the image loader; a state change alone never changes controls or blur.
        pauseOnScrollListener.onScrollStateChanged(absListView, scrollState);
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        pauseOnScrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        scroll(firstVisibleItem);
    }

    private void scroll(int firstVisibleItem) {
        // An unchanged position leaves the controls as they are. A larger position hides them and
        // a smaller one shows them.
        if (oldFirstVisibleItem != firstVisibleItem) {
            if (firstVisibleItem > oldFirstVisibleItem) {
                controlsHandler.hideControls(isFadingOut);
            } else {
                controlsHandler.showControls();
            }
        }
        oldFirstVisibleItem = firstVisibleItem;
        if (header != null) {
            // Alpha is how far the header has moved above its top, as a share of the container
            // height. For example, a header top of -150 with a height of 600 gives 0.25. The value
            // is capped at 1.
            float alpha = (float) -header.getTop() / (float) (listContainer.getHeight());
            if (alpha > 1f) {
                alpha = 1f;
            }
            blurredImage.setColorFilter(Utils.darkenColor(alpha));
            // When alpha is 0, the image's visibility and alpha are left as they were.
            if (alpha != 0 && StyleInfo.isBlurBG()) {
                if (blurredImage.getVisibility() != View.VISIBLE) {
                    blurredImage.setVisibility(View.VISIBLE);
                }
                // Doubling makes the image fully opaque once the header has moved half the
                // container height; for example, 0.25 becomes 0.5.
                blurredImage.setAlpha(alpha * 2);
            }
        }
    }

    public void setFadingOut(boolean isFadingOut) {
        this.isFadingOut = isFadingOut;
    }

    public interface IBlurControl {
        public void hideControls(boolean isFadingOut);

        public void showControls();
    }

}
