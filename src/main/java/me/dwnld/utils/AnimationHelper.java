/*
 * Static helpers for fading, sliding, tapping, colour and rotation animations on views. All fades
 * go through one private method, which animates alpha with the view's property animator and
 * applies the final visibility in an end action. fadeIn prepares hidden views before that call,
 * and fadeOut and fadeOutGone differ only in the final visibility. The two slide methods match
 * each other: hiding leaves the view shifted down by its height, and showing starts from that
 * shift.
 */
package me.dwnld.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import me.dwnld.core.OnAnimationEnd;

/**
 * View animations of the app. A fade that another fade of the same view interrupts leaves the
 * visibility to the newer one.
 */
public final class AnimationHelper {
    /**
     * Both durations are in milliseconds, the unit the view property animator takes.
     */
    private static final int DURATION = 300;
    private static final int CLICK_DURATION = 100;

    private AnimationHelper() {
    }

    public static void fadeIn(View view) {
        // Uses the 300 ms default duration and no end callback.
        fadeIn(view, DURATION, null);
    }

    /**
     * A hidden view is shown and fades in from transparent; a visible one fades in from its
     * current alpha.
     */
    public static void fadeIn(View view, int duration, OnAnimationEnd onAnimationEnd) {
        // Starting from alpha 0 keeps a view that was INVISIBLE or GONE from flashing at full
        // opacity when it is made VISIBLE, since the end action of a fade out leaves hidden views
        // at alpha 1.
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        fade(view, 1f, duration, View.VISIBLE, onAnimationEnd);
    }

    /**
     * Ends INVISIBLE, so the view keeps its place in the layout.
     */
    public static void fadeOut(View view) {
        fade(view, 0f, DURATION, View.INVISIBLE, null);
    }

    public static void fadeOutGone(View view) {
        fadeOutGone(view, DURATION, null);
    }

    public static void fadeOutGone(View view, int duration, AnimationEndListener listener) {
        // The listener type extends OnAnimationEnd, so it is passed straight to fade.
        fade(view, 0f, duration, View.GONE, listener);
    }

    private static void fade(final View view, float alpha, int duration, final int endVisibility,
                             final OnAnimationEnd onAnimationEnd) {
        // Calling animate() on a view that is still fading cancels the older alpha animation, and
        // an end action runs only when its animation ends normally. So only the latest fade sets
        // the visibility and calls back.
        view.animate().alpha(alpha).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(endVisibility);
                if (endVisibility != View.VISIBLE) {
                    // A hidden view is shown again by setVisibility alone.
                    view.setAlpha(1f);
                }
                // The callback runs after the visibility and alpha are final, so it sees the
                // finished state.
                if (onAnimationEnd != null) {
                    onAnimationEnd.onAnimationEnd();
                }
            }
        });
    }

    /**
     * A short dip of the alpha as feedback for a tap.
     */
    public static void viewClickedAnimation(final View view) {
        // The dip to half alpha and the return each take 100 ms, so the feedback lasts 200 ms in
        // all; the return starts only when the dip has ended.
        view.animate().alpha(0.5f).setDuration(CLICK_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.animate().alpha(1f).setDuration(CLICK_DURATION);
            }
        });
    }

    public static void animateBackground(final View view, long duration, int fromColor, int toColor,
                                         Animator.AnimatorListener listener) {
        // ofArgb interpolates alpha, red, green and blue separately, so halfway from opaque black
        // to opaque white is mid grey, not a colour made by blending the packed ints.
        ValueAnimator animator = ValueAnimator.ofArgb(fromColor, toColor).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is a boxed int colour, applied on every frame.
                view.setBackgroundColor((Integer) animation.getAnimatedValue());
            }
        });
        // The optional listener is added before start, so it also receives the start event.
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /**
     * Slides the view down by its height, then makes it GONE.
     */
    public static void animateHideViewToBottom(final View view) {
        // The height is read once, when the slide starts, so a view that has not been laid out yet
        // has height 0 and turns GONE without moving. The translation remains after hiding, and
        // animateShowViewFromBottom resets it.
        view.animate().translationY(view.getHeight()).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        });
    }

    public static void animateShowViewFromBottom(View view) {
        // Shifting the view before showing it keeps it from appearing at its final place for a
        // frame before the slide.
        view.setTranslationY(view.getHeight());
        view.setVisibility(View.VISIBLE);
        view.animate().translationY(0).setDuration(DURATION);
    }

    public interface AnimationEndListener extends OnAnimationEnd {
    }

    /**
     * Turns the view between two rotations and leaves it at the last one, so getRotation gives
     * the start of the next turn.
     */
    public static class RotateAnim extends Animation {
        private final View mView;
        private final float mFromDegrees;
        private final float mToDegrees;

        public RotateAnim(View view, float fromDegrees, float toDegrees) {
            mView = view;
            mFromDegrees = fromDegrees;
            mToDegrees = toDegrees;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Blends the two angles linearly; for example, from 0 to 180 at interpolatedTime 0.5
            // sets 90. It writes the view's rotation instead of filling the Transformation, which
            // is why the angle remains after the animation ends.
            mView.setRotation(mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime);
        }
    }
}
