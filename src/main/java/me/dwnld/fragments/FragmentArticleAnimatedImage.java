/*
 * Full-screen overlay that grows an article image out of its place. The factories pack the block
 * and its bounds into the arguments. onCreateView wraps the view from createContent, the hook
 * subclasses override, in a frame and, on first creation only, runs zoom once the frame is laid
 * out. Back or a tap calls close, which shrinks the content and then calls onClosed, which
 * subclasses extend and which has the owner pop the overlay.
 */
package me.dwnld.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import me.dwnld.ActivityArticleOwner;
import me.dwnld.core.view.article.ArticleBlock;
import me.dwnld.core.view.article.ImageBlock;
import me.dwnld.utils.AnimationHelper;

/**
 * Full-screen overlay of an article image. Its content grows out of the block's place in the
 * article and shrinks back into it on back (or a tap), then the owner removes the overlay.
 */
public class FragmentArticleAnimatedImage extends NavFragment {
    /**
     * Milliseconds, used alike for the grow, the shrink and the background fade; the public getter
     * lets other code match it.
     */
    private static final long BASE_APPEAR_ANIMATION_DURATION = 300;
    /**
     * Package-private key shared with the subclasses, each of which casts the stored block to its
     * own type.
     */
    static final String BLOCK = "block";
    /**
     * Holds four ints in the order view width, view height, left, top; zoom reads them by index.
     */
    private static final String BOUNDS = "bounds";

    private View content;
    /**
     * Set by the first close, so a second back press or tap during the shrink starts no second
     * animation.
     */
    private boolean closing;

    public static NavFragment instance(ImageBlock imageBlock, int imageWidth, int imageHeight, int viewWidth,
                                       int viewHeight, int currentLeft, int currentTop) {
        return withArguments(new FragmentArticleAnimatedImage(), imageBlock, viewWidth, viewHeight, currentLeft, currentTop);
    }

    /**
     * The block and the place (size, then left and top) the content grows out of.
     */
    static NavFragment withArguments(NavFragment fragment, ArticleBlock block, int viewWidth, int viewHeight,
                                     int currentLeft, int currentTop) {
        Bundle args = new Bundle();
        args.putSerializable(BLOCK, block);
        args.putIntArray(BOUNDS, new int[]{viewWidth, viewHeight, currentLeft, currentTop});
        fragment.setArguments(args);
        return fragment;
    }

    public static long getBaseAppearAnimationDuration() {
        return BASE_APPEAR_ANIMATION_DURATION;
    }

    /**
     * Default content, the image fitted by the image loader; the cast holds only because each
     * subclass overrides this for its own block type.
     */
    protected View createContent(LayoutInflater inflater) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.getInstance().displayImage(((ImageBlock) getArguments().getSerializable(BLOCK)).getImageUrl(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        return imageView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FrameLayout root = new FrameLayout(getActivity());
        // Keeps the taps from reaching the article below.
        root.setClickable(true);
        content = createContent(inflater);
        root.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (savedInstanceState == null) {
            // Waits for the first layout so zoom can read the root's real size; the listener
            // removes itself so it runs once, and returning true lets that frame draw.
            root.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    root.getViewTreeObserver().removeOnPreDrawListener(this);
                    zoom(true, null);
                    return true;
                }
            });
        } else {
            // After a restore, the new content already sits at full size with no scale or
            // translation, so only the end background is applied.
            root.setBackgroundColor(Color.BLACK);
        }
        return root;
    }

    @Override
    public boolean onBackPressed() {
        close();
        return true;
    }

    protected void close() {
        if (!closing) {
            closing = true;
            zoom(false, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // onClosed calls getActivity, so it is skipped when isPresent() is false by
                    // the time the animation ends.
                    if (isPresent()) {
                        onClosed();
                    }
                }
            });
        }
    }

    /**
     * Called when the content is back in the article; the owner pops this overlay.
     */
    protected void onClosed() {
        ((ActivityArticleOwner) getActivity()).exitFromArticleFragment();
    }

    /**
     * Scales the content between the block's place and the whole overlay while the background
     * goes between transparent and black.
     */
    private void zoom(boolean appear, Animator.AnimatorListener endListener) {
        View root = getView();
        int[] bounds = getArguments().getIntArray(BOUNDS);
        // Example: bounds of 540 by 300 in a 1080 by 1920 root give scales 0.5 and 0.15625; a root
        // of width or height 0 gives scale 1, avoiding division by zero.
        float scaleX = root.getWidth() > 0 ? (float) bounds[0] / root.getWidth() : 1f;
        float scaleY = root.getHeight() > 0 ? (float) bounds[1] / root.getHeight() : 1f;
        // With the pivot at the top-left corner, the translation equals the block's left and top,
        // so those must be in the overlay's coordinates.
        content.setPivotX(0);
        content.setPivotY(0);
        // Only appearing sets start values; closing animates from wherever the content is, even in
        // the middle of the grow.
        if (appear) {
            content.setScaleX(scaleX);
            content.setScaleY(scaleY);
            content.setTranslationX(bounds[2]);
            content.setTranslationY(bounds[3]);
        }
        content.animate().setDuration(BASE_APPEAR_ANIMATION_DURATION)
                .scaleX(appear ? 1f : scaleX).scaleY(appear ? 1f : scaleY)
                .translationX(appear ? 0 : bounds[2]).translationY(appear ? 0 : bounds[3]);
        // endListener goes with the background fade, which lasts as long as the scaling, rather
        // than with the content's animator.
        AnimationHelper.animateBackground(root, BASE_APPEAR_ANIMATION_DURATION,
                appear ? Color.TRANSPARENT : Color.BLACK, appear ? Color.BLACK : Color.TRANSPARENT, endListener);
    }
}
