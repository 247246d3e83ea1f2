/*
 * A horizontal LinearLayout built in code, with a step button on each side of a SeekBar that takes
 * the width left over. Both ways the user can change the value end in notifyProgressChange, which
 * reports the bar's value after the change. Changes made in code are not reported: the SeekBar
 * callback passes on only changes with fromUser set, and the buttons report for themselves.
 */
package me.dwnld.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A "−" button, a bar and a "+" button that set a progress from 0 to a maximum. The listener
 * hears the changes the user makes, by the buttons or by dragging the bar.
 */
public class IncrementDecrementBar extends LinearLayout {
    /**
     * The labels' text size in sp; it also sets the buttons' minimum width.
     */
    private static final int BUTTON_TEXT_SIZE_SP = 24;

    private final SeekBar mBar;
    private OnProgressChangeListener mOnProgressChangeListener;

    public IncrementDecrementBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mBar = new SeekBar(context);
        mBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is false for calls to setProgress, including the buttons' own calls, so
                // a button press is reported only once.
                if (fromUser) {
                    notifyProgressChange();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        addView(createStepButton("\u2212", -1));
        // Width 0 with weight 1 gives the bar all the width the two buttons leave.
        addView(mBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(createStepButton("+", 1));
    }

    private TextView createStepButton(String label, final int step) {
        TextView button = new TextView(getContext());
        button.setText(label);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, BUTTON_TEXT_SIZE_SP);
        button.setGravity(Gravity.CENTER);
        // The minimum width is twice the text size, taken as dp: at density 2 that is 24 * 2 * 2 =
        // 96 px.
        button.setMinWidth((int) (BUTTON_TEXT_SIZE_SP * 2 * getResources().getDisplayMetrics().density));
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int before = mBar.getProgress();
                // The bar keeps the value within 0 and the maximum.
                mBar.setProgress(before + step);
                // Comparing with the old value skips the report at either end: at progress 0 the
                // minus button leaves 0, and the listener hears nothing.
                if (mBar.getProgress() != before) {
                    notifyProgressChange();
                }
            }
        });
        return button;
    }

    private void notifyProgressChange() {
        if (mOnProgressChangeListener != null) {
            // Reports the value after the bar has kept it within range.
            mOnProgressChangeListener.onProgressChange(mBar.getProgress());
        }
    }

    public void setMaxProgress(int maxProgress) {
        // Lowering the maximum below the current progress makes the bar lower the progress as
        // well; that change is not reported to the listener.
        mBar.setMax(maxProgress);
    }

    /**
     * Not reported to the listener.
     */
    public void setProgress(int progress) {
        // Values outside 0 to the maximum are kept within that range by the bar.
        mBar.setProgress(progress);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener onProgressChangeListener) {
        mOnProgressChangeListener = onProgressChangeListener;
    }

    public interface OnProgressChangeListener {
        void onProgressChange(int progress);
    }
}
