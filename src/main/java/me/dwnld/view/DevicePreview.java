package me.dwnld.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DevicePreview extends ImageView {

    public DevicePreview(Context context) {
        super(context);
    }

    public DevicePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DevicePreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Redone on every layout pass so the matrix tracks the current frame size. Without a drawable
     * yet, the frame is set and the matrix left as it is.
     */
    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        int frameWidth = r  - l;
        int frameHeight = b - t;

        Matrix matrix = getImageMatrix();
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return super.setFrame(l, t, r, b);
        }

        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();

        float scaleX = (float) frameWidth / intrinsicWidth;
        float scaleY = (float) frameHeight / intrinsicHeight;

        // The larger ratio makes the image cover the frame in both directions, cropping the
        // overflow.
        float scale = Math.max(scaleY, scaleX);

        // keep the point at 1/1.2 of the image width aligned with the same point of the frame
        matrix.setTranslate(-intrinsicWidth / 1.2f, 0);

        // Example: image 1200x800, frame 600x600. The scale is max(0.5, 0.75) = 0.75, so image x
        // 1000 moves to -1000, then -750, then +500, which is 600/1.2.
        matrix.postScale(scale, scale, 0.f, 0.f);

        matrix.postTranslate(frameWidth / 1.2f, 0.f);

        // The matrix takes effect only when the scale type is MATRIX.
        setImageMatrix(matrix);

        return super.setFrame(l, t, r, b);
    }
}
