/*
 * One shape, an oval or a rounded rectangle covering the whole view with mCornerRadius, is used in
 * three ways: as the clip for the image in onDraw, as the clip for the whole draw including the
 * background when mutateBackground is on, and as the outline that shapes the elevation shadow.
 * getShape rebuilds the shared Path from the current size on each use, and each setter invalidates
 * whatever depends on its value.
 */
package me.dwnld.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * An image view cut to a rounded rectangle or an oval, with an optional white border and a
 * shadow of the same shape. The background is cut too after mutateBackground(true).
 */
public class RoundedImageView extends ImageView {
    private static final float SHADOW_ELEVATION_DP = 4;

    /**
     * Reused and rebuilt by every getShape call, so a path it returns is valid only until the next
     * call.
     */
    private final Path mShape = new Path();
    /**
     * Anti-aliased so the border's curves are drawn smooth.
     */
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mCornerRadius;
    private boolean mOval;
    private boolean mMutateBackground;

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.WHITE);
        // The outline gives the elevation shadow the same shape as the clip; the view asks for it
        // again after invalidateOutline.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (mOval) {
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                } else {
                    // The same radius is used for all four corners.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mCornerRadius);
                }
            }
        });
    }

    public void setCornerRadius(float cornerRadius) {
        mCornerRadius = cornerRadius;
        onShapeChanged();
    }

    public void setOval(boolean oval) {
        mOval = oval;
        onShapeChanged();
    }

    /**
     * In pixels; 0 draws no border.
     */
    public void setBorderWidth(float borderWidth) {
        mBorderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public void setShadow(boolean shadow) {
        // The 4 dp elevation is converted to pixels, for example 8 px at density 2; an elevation
        // of 0 removes the shadow.
        setElevation(shadow ? SHADOW_ELEVATION_DP * getResources().getDisplayMetrics().density : 0);
    }

    public void mutateBackground(boolean mutateBackground) {
        mMutateBackground = mutateBackground;
        invalidate();
    }

    private void onShapeChanged() {
        // The outline provider is asked again only after invalidateOutline, so without this call
        // the shadow would keep the old shape.
        invalidateOutline();
        invalidate();
    }

    private Path getShape() {
        mShape.reset();
        if (mOval) {
            mShape.addOval(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        } else {
            mShape.addRoundRect(0, 0, getWidth(), getHeight(), mCornerRadius, mCornerRadius, Path.Direction.CW);
        }
        return mShape;
    }

    @Override
    public void draw(Canvas canvas) {
        // Without mutateBackground the background is drawn unclipped, while onDraw still clips the
        // image.
        if (!mMutateBackground) {
            super.draw(canvas);
            return;
        }
        // Saving and restoring around the clip keeps it from affecting anything drawn after this
        // view.
        int saveCount = canvas.save();
        canvas.clipPath(getShape());
        super.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.clipPath(getShape());
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
        // Drawn after the restore, so the stroke is not cut by the image clip; it is centred on
        // the shape's edge.
        if (mBorderPaint.getStrokeWidth() > 0) {
            canvas.drawPath(getShape(), mBorderPaint);
        }
    }
}
