/*
 * Listens to an indicator slide. When the slide ends, it colours the chosen period label blue and
 * resets the other labels. Only for slides started by a click, it then calls the callback method
 * that matches the chosen label's view id.
 */
package me.dwnld.advanced_analytics;

import android.view.animation.Animation;
import android.widget.TextView;

import me.dwnld.R;

public class IndicatorAnimation implements Animation.AnimationListener {

    private TextView mAffectedTextView;
    private TextView[] mPrevious;
    private ChartWidget.ChartWidgetCallback mChartWidgetCallback;
    private int mTextViewId;
    private boolean mTriggerAPICall = true;

    public IndicatorAnimation(TextView affectedTextView,
                              ChartWidget.ChartWidgetCallback chartWidgetCallback, TextView[] previous, boolean triggerAPICall) {
        mAffectedTextView = affectedTextView;
        mChartWidgetCallback = chartWidgetCallback;
        // The id is read once here. A view whose id is none of the three boxes still gets
        // recoloured but triggers no callback.
        mTextViewId = mAffectedTextView.getId();
        mPrevious = previous;
        mTriggerAPICall = triggerAPICall;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        mAffectedTextView.setTextColor(mAffectedTextView.getContext().getResources().getColor(R.color.holo_blue));
        for (TextView previous : mPrevious) {
            previous.setTextColor(previous.getContext().getResources().getColor(R.color.analytics_text_color));
        }
        // ChartWidget passes false when it moves the indicator after loading data, which avoids
        // requesting that data again.
        if (mTriggerAPICall) {
            if (mTextViewId == R.id.pastSevenDaysBox) {
                mChartWidgetCallback.onPastSevenSelected();
            } else if (mTextViewId == R.id.pastThirtyBox) {
                mChartWidgetCallback.onPastThirtySelected();
            } else if (mTextViewId == R.id.pastYearBox) {
                mChartWidgetCallback.onPastYearSelected();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
