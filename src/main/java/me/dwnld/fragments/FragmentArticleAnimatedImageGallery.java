/*
 * Reuses the overlay's zoom and close steps with a ViewPager as content. The factory adds the
 * start page to the arguments that withArguments built. createContent builds the pager from the
 * stored ImageGalleryBlock, and onClosed reports the pager's last page to the owner before the
 * base class pops the overlay.
 */
package me.dwnld.fragments;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import me.dwnld.ActivityArticleOwner;
import me.dwnld.adapters.ArticleBlocksAdapter;
import me.dwnld.adapters.ArticleImageGalleryAdapter;
import me.dwnld.core.view.article.ImageBlock;
import me.dwnld.core.view.article.ImageGalleryBlock;

/**
 * Full-screen pager over a gallery's images, opened at the tapped one. On close the article's
 * gallery moves to the page shown last.
 */
public class FragmentArticleAnimatedImageGallery extends FragmentArticleAnimatedImage {
    private static final String POSITION = "position";

    /**
     * Kept from createContent so onClosed can read the page shown last.
     */
    private ViewPager viewPager;

    public static NavFragment instance(ImageGalleryBlock imageGalleryBlock, ImageBlock imageBlock, int currentPosition,
                                       int imageWidth, int imageHeight, int viewWidth, int viewHeight,
                                       int currentLeft, int currentTop) {
        NavFragment fragment = withArguments(new FragmentArticleAnimatedImageGallery(), imageGalleryBlock,
                viewWidth, viewHeight, currentLeft, currentTop);
        // getArguments returns the bundle that withArguments just set, so this adds to the same
        // arguments.
        fragment.getArguments().putInt(POSITION, currentPosition);
        return fragment;
    }

    @Override
    protected View createContent(LayoutInflater inflater) {
        viewPager = new ViewPager(getActivity());
        viewPager.setAdapter(new ArticleImageGalleryAdapter((ImageGalleryBlock) getArguments().getSerializable(BLOCK),
                new ArticleBlocksAdapter.OnImageGalleryClick() {
                    @Override
                    public void onClick(ImageGalleryBlock imageGalleryBlock, ImageBlock imageBlock, int imageNativeWidth,
                                        int imageNativeHeight, int imageViewWidth, int imageViewHeight,
                                        int currentLeft, int currentTop) {
                        close();
                    }
                }));
        // Set after the adapter, since a ViewPager has no pages before it has one; false jumps
        // straight to the page without scrolling.
        viewPager.setCurrentItem(getArguments().getInt(POSITION), false);
        return viewPager;
    }

    @Override
    protected void onClosed() {
        ((ActivityArticleOwner) getActivity()).onGalleryFullScreenFragmentClosed(viewPager.getCurrentItem());
        super.onClosed();
    }
}
