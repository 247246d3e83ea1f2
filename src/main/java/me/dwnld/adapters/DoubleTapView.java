/*
 * Feeds every touch to a GestureDetector whose callbacks act only while a listener is set.
 */
package me.dwnld.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A text view that reports a double tap to its listener.
 */
public class DoubleTapView extends TextView {
    private final GestureDetector mGestureDetector;
    private DoubleTapListener mDoubleTapListener;

    public DoubleTapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Taking the press is what lets the second tap reach this view.
                return mDoubleTapListener != null;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The listener's return value decides whether the double tap counts as handled;
                // with no listener, nothing is handled.
                return mDoubleTapListener != null && mDoubleTapListener.onDoubleTap(DoubleTapView.this);
            }
        });
    }

    public void setOnDoubleTapListener(DoubleTapListener doubleTapListener) {
        mDoubleTapListener = doubleTapListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees each event first. When it reports the event handled, the TextView's
        // own touch handling is skipped for that event; otherwise the text view handles it as
        // usual.
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public interface DoubleTapListener {
        /**
         * @return true if the double tap was handled
         */
        boolean onDoubleTap(View v);
    }
}
