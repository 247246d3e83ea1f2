/*
 * Base of the customize screens that slide sideways inside a container. init inflates a shared
 * header frame and puts the subclass layout into it. slideIn creates the view on first use, adds
 * it to the container if it is detached and animates it from one side to zero offset. slideOut
 * animates it off to one side and removes it when the animation ends. The four show/hide methods
 * choose the side, so going forward and going back move in opposite directions.
 */
package me.dwnld.fragments.customizeDialog.data;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import me.dwnld.R;
import me.dwnld.utils.Utils;

/**
 * A customize screen that slides sideways. Its view, a header with icon and title over the
 * getLayoutId layout, is made by init on the first show; subclasses fill it in after super.init().
 */
public abstract class CustomizeAnimatedScreen extends CustomizeScreen {

    protected final Context mContext;
    /**
     * Null until the first show. setTitle and setIcon look up views in it, so they only work after
     * init.
     */
    protected View mView;

    public CustomizeAnimatedScreen(Context context) {
        mContext = context;
    }

    public abstract int getLayoutId();

    protected void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The root is inflated without a parent, so its layout params are applied when the
        // container adds it.
        mView = inflater.inflate(R.layout.customize_screen, null);
        // The two-argument inflate attaches the subclass layout to the content frame.
        inflater.inflate(getLayoutId(), (ViewGroup) mView.findViewById(R.id.fl_screen_content));
    }

    public void setTitle(String title) {
        ((TextView) mView.findViewById(R.id.tv_screen_title)).setText(title);
    }

    public void setIcon(int iconResId) {
        ((ImageView) mView.findViewById(R.id.iv_screen_icon)).setImageResource(iconResId);
    }

    @Override
    public void showFromRight(ViewGroup container) {
        slideIn(container, 1);
    }

    @Override
    public void showFromLeft(ViewGroup container) {
        slideIn(container, -1);
    }

    @Override
    public void hideToLeft(ViewGroup container) {
        slideOut(container, -1);
    }

    @Override
    public void hideToRight(ViewGroup container) {
        slideOut(container, 1);
    }

    /**
     * side 1 is the right of the container, -1 the left. A view still sliding out stays in the
     * container and turns back; the null listener keeps the slide-out from removing it.
     */
    private void slideIn(ViewGroup container, int side) {
        if (mView == null) {
            init();
        }
        if (mView.getParent() == null) {
            container.addView(mView);
        }
        // The view starts one container width off on the chosen side. For example, side 1 in a
        // 720-pixel container starts at 720.
        mView.setTranslationX(side * container.getWidth());
        // The animator keeps its listener from one animation to the next. Without null, an earlier
        // slide-out's removal would also run at the end of this slide.
        mView.animate().translationX(0).setDuration(Utils.CUSTOMIZE_DIALOG_ANIM_DURATION).setListener(null);
    }

    private void slideOut(final ViewGroup container, int side) {
        mView.animate().translationX(side * container.getWidth()).setDuration(Utils.CUSTOMIZE_DIALOG_ANIM_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removal waits for the animation to end, so the view stays visible while
                        // it slides out.
                        container.removeView(mView);
                    }
                });
    }
}
