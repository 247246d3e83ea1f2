// Stand-in for the SlidingMenu library: the activity's content slides aside to show a left menu or a
// secondary right menu. Swiping is not built (the app turns sliding off); the menus open through calls.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int SLIDING_CONTENT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    private static final int NONE = -1;
    private static final int DURATION = 250;

    private final FrameLayout menu;
    private final FrameLayout secondaryMenu;
    private View content;
    private int mode = LEFT;
    private int showing = NONE;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadow;
    private Drawable secondaryShadow;
    private float fadeDegree;
    private boolean fadeEnabled;
    private final Paint fadePaint = new Paint();

    public SlidingMenu(Context context) {
        super(context);
        menu = addMenuFrame();
        secondaryMenu = addMenuFrame();
    }

    private FrameLayout addMenuFrame() {
        FrameLayout frame = new FrameLayout(getContext());
        frame.setVisibility(INVISIBLE);
        addView(frame, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return frame;
    }

    /** Takes the activity's content view into this container, in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        // slideStyle is ignored and only the content view moves, as with SLIDING_CONTENT in the
        // library, which can also slide the whole window.
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        content = contentParent.getChildAt(0);
        contentParent.removeView(content);
        contentParent.addView(this);
        addView(content);
        if (content.getBackground() == null) {
            TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            content.setBackgroundResource(a.getResourceId(0, 0));
            a.recycle();
        }
    }

    public void setMenu(int layoutRes) {
        setFrame(menu, layoutRes);
    }

    public void setSecondaryMenu(int layoutRes) {
        setFrame(secondaryMenu, layoutRes);
    }

    private void setFrame(FrameLayout frame, int layoutRes) {
        frame.removeAllViews();
        frame.addView(LayoutInflater.from(getContext()).inflate(layoutRes, frame, false),
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Ignored here because nothing is swiped; the library uses it to set where a drag on the
     * content may start opening a menu.
     */
    public void setTouchModeAbove(int touchMode) {
    }

    /**
     * Ignored here; the library's switch turns swiping off, and there is no swiping to turn off.
     */
    public void setSlidingEnabled(boolean enabled) {
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        menu.setPadding(0, 0, behindOffset, 0);
        secondaryMenu.setPadding(behindOffset, 0, 0, 0);
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        shadow = getResources().getDrawable(resId);
    }

    public void setSecondaryShadowDrawable(int resId) {
        secondaryShadow = getResources().getDrawable(resId);
    }

    public void setFadeDegree(float degree) {
        // Taken unchecked here; the library throws IllegalStateException for values outside 0 to
        // 1.
        fadeDegree = degree;
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
    }

    /** True while either menu is shown. */
    public boolean isMenuShowing() {
        return showing != NONE;
    }

    public boolean isSecondaryMenuShowing() {
        return showing == RIGHT;
    }

    public void showMenu() {
        if (mode != RIGHT) {
            slideTo(LEFT, true);
        }
    }

    public void showSecondaryMenu() {
        if (mode != LEFT) {
            slideTo(RIGHT, true);
        }
    }

    public void showContent() {
        slideTo(NONE, true);
    }

    public void toggle(boolean animate) {
        if (isMenuShowing()) {
            slideTo(NONE, animate);
        } else if (mode != RIGHT) {
            slideTo(LEFT, animate);
        }
    }

    private void slideTo(int side, boolean animate) {
        showing = side;
        if (side != NONE) {
            menu.setVisibility(side == LEFT ? VISIBLE : INVISIBLE);
            secondaryMenu.setVisibility(side == RIGHT ? VISIBLE : INVISIBLE);
        }
        content.animate().cancel();
        content.animate().translationX(contentShift()).setDuration(animate ? DURATION : 0).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (showing == NONE) {
                    menu.setVisibility(INVISIBLE);
                    secondaryMenu.setVisibility(INVISIBLE);
                }
            }
        });
    }

    private float contentShift() {
        int menuWidth = Math.max(0, getWidth() - behindOffset);
        return showing == LEFT ? menuWidth : showing == RIGHT ? -menuWidth : 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (content != null) {
            content.setTranslationX(contentShift());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more = super.drawChild(canvas, child, drawingTime);
        float shift = content.getTranslationX();
        if (shift == 0 || child.getVisibility() != VISIBLE) {
            return more;
        }
        if (child == content) {
            Drawable edge = shift > 0 ? shadow : secondaryShadow;
            if (edge != null) {
                int x = shift > 0 ? (int) shift - shadowWidth : getWidth() + (int) shift;
                edge.setBounds(x, 0, x + shadowWidth, getHeight());
                edge.draw(canvas);
            }
        } else if (fadeEnabled) {
            float closed = 1 - Math.abs(shift) / (getWidth() - behindOffset);
            fadePaint.setAlpha((int) (255 * fadeDegree * closed));
            canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), fadePaint);
        }
        return more;
    }
}
