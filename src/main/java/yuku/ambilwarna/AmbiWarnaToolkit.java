/*
 * Keeps the picker's colour as an HSV array that the touch handler, the cursor placement and
 * getColor all share. The owner sets mParentView, mColor and mColorOriginal, then calls initView
 * before setView and setListeners, because both of those use the views that initView looks up.
 * Touches rewrite hsv, recolour the new-colour panel and move the cursors; a click ends the dialog
 * through the listener.
 */
package yuku.ambilwarna;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * Runs the views of the ambilwarna_dialog layout: the hue strip and the saturation/value square
 * set the colour by touch, their cursors follow it, and the old and new colour panels show the
 * start and the current colour. Tapping the new colour is OK, tapping the old one cancels. The
 * layout's alpha views are hidden: the colour is always opaque.
 */
public class AmbiWarnaToolkit {

    /**
     * The colour the dialog opened with, shown in the old-colour panel.
     */
    int mColorOriginal;
    /**
     * The current colour, updated on every handled touch.
     */
    int mColor;
    View mParentView;

    /**
     * Hue from 0 to 360, then saturation and value from 0 to 1. getColor always builds its result
     * from this array, so it, and not mColor, holds the colour that is reported.
     */
    private final float[] hsv = new float[3];
    private OnAmbilWarnaListener listener;
    private View viewHue;
    private AmbilWarnaSquare viewSatVal;
    private View viewCursor;
    private View viewTarget;
    private View viewOldColor;
    private View viewNewColor;
    private ViewGroup viewContainer;

    public void initView() {
        viewHue = mParentView.findViewById(R.id.ambilwarna_viewHue);
        // The square must be an AmbilWarnaSquare, because setHue is called on it.
        viewSatVal = (AmbilWarnaSquare) mParentView.findViewById(R.id.ambilwarna_viewSatBri);
        viewCursor = mParentView.findViewById(R.id.ambilwarna_cursor);
        viewTarget = mParentView.findViewById(R.id.ambilwarna_target);
        viewOldColor = mParentView.findViewById(R.id.ambilwarna_oldColor);
        viewNewColor = mParentView.findViewById(R.id.ambilwarna_newColor);
        viewContainer = (ViewGroup) mParentView.findViewById(R.id.ambilwarna_viewContainer);
        mParentView.findViewById(R.id.ambilwarna_alphaCheckered).setVisibility(View.GONE);
        mParentView.findViewById(R.id.ambilwarna_overlay).setVisibility(View.GONE);
        mParentView.findViewById(R.id.ambilwarna_alphaCursor).setVisibility(View.GONE);
    }

    /** Shows the colours, and places the cursors once the views have their sizes. */
    public void setView() {
        Color.colorToHSV(mColor, hsv);
        viewSatVal.setHue(hsv[0]);
        viewOldColor.setBackgroundColor(mColorOriginal);
        // getColor rebuilds the colour from hsv, and HSVToColor always makes it opaque, so any
        // alpha in mColor is dropped.
        viewNewColor.setBackgroundColor(getColor());
        mParentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once, so the cursors are placed only on the first layout; before that
                // layout getWidth and getHeight return 0.
                mParentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                moveCursors();
            }
        });
    }

    public void setListeners(View.OnTouchListener touchListener, View.OnClickListener clickListener) {
        viewHue.setOnTouchListener(touchListener);
        viewSatVal.setOnTouchListener(touchListener);
        viewOldColor.setOnClickListener(clickListener);
        viewNewColor.setOnClickListener(clickListener);
    }

    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    public void setOnAmbilWarnaListener(OnAmbilWarnaListener listener) {
        this.listener = listener;
    }

    /** The hue runs from the top of the strip down, 360 to 0; saturation grows rightwards, value upwards. */
    public boolean onTouch(View v, MotionEvent event) {
        if (v == viewHue) {
            // The touch is clamped to the strip: y 0 gives hue 360 and the bottom gives 0. On a
            // 200 px strip, y 50 gives 360 - 360 * 50 / 200 = 270.
            hsv[0] = 360f - 360f * clamp(event.getY(), v.getHeight()) / v.getHeight();
            viewSatVal.setHue(hsv[0]);
        } else if (v == viewSatVal) {
            // For example, on a 300 px square, x 75 gives saturation 0.25 and y 75 gives value
            // 0.75.
            hsv[1] = clamp(event.getX(), v.getWidth()) / v.getWidth();
            hsv[2] = 1f - clamp(event.getY(), v.getHeight()) / v.getHeight();
        } else {
            // Touches on any other view are not handled, so that view gets them.
            return false;
        }
        mColor = getColor();
        viewNewColor.setBackgroundColor(mColor);
        moveCursors();
        return true;
    }

    public void onClick(View view, IAmbilWarnaDialogFragment dialog) {
        // Every other click, including one on the old panel, cancels. A click on the new panel
        // while no listener is set also goes to cancel, which then does nothing. Neither path
        // dismisses the dialog here.
        if (view == viewNewColor && listener != null) {
            listener.onOk(dialog, getColor());
        } else {
            cancel(dialog);
        }
    }

    /**
     * Package-private so the dialog fragment's onCancel can report a back press or an outside tap
     * through the same listener.
     */
    void cancel(IAmbilWarnaDialogFragment dialog) {
        if (listener != null) {
            listener.onCancel(dialog);
        }
    }

    /**
     * Keeps a coordinate between 0 and the view's size, so a drag past an edge stays pinned at
     * that end.
     */
    private static float clamp(float value, int max) {
        return Math.max(0, Math.min(value, max));
    }

    private void moveCursors() {
        // The inverse of the hue mapping in onTouch: hue 270 on a 200 px strip gives y = 200 - 270
        // * 200 / 360 = 50.
        float hueY = viewHue.getHeight() - hsv[0] * viewHue.getHeight() / 360f;
        // The hue cursor's point sits on the strip's left edge; moveTo then centres the cursor on
        // that point.
        moveTo(viewCursor, viewHue.getLeft(), viewHue.getTop() + hueY);
        moveTo(viewTarget, viewSatVal.getLeft() + hsv[1] * viewSatVal.getWidth(),
                viewSatVal.getTop() + (1f - hsv[2]) * viewSatVal.getHeight());
    }

    /** Centres the marker on (x, y) of the container. */
    private void moveTo(View marker, float x, float y) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) marker.getLayoutParams();
        // Margins count from the container's padding edge, so its padding is subtracted: a 20 px
        // marker at x 100 with padding 8 gets leftMargin 100 - 10 - 8 = 82.
        params.leftMargin = Math.round(x - marker.getWidth() / 2f) - viewContainer.getPaddingLeft();
        params.topMargin = Math.round(y - marker.getHeight() / 2f) - viewContainer.getPaddingTop();
        // Setting the layout params again requests a layout, which is what moves the marker.
        marker.setLayoutParams(params);
    }
}
