package me.dwnld.advanced_analytics;

import android.view.animation.Animation;
import android.widget.TextView;

import me.dwnld.R;

public class IndicatorAnimation implements Animation.AnimationListener {

    private TextView mAffectedTextView;
    private TextView[] mPrevious;
    private ChartWidget.ChatViewWidgetCallback mChatViewWidgetCallback;
    private int mTextViewId;
    private boolean mTriggerAPICall = true;

    public IndicatorAnimation(TextView affectedTextView,
                              ChartWidget.ChatViewWidgetCallback chatViewWidgetCallback, TextView[] previous, boolean triggerAPICall) {
        mAffectedTextView = affectedTextView;
        mChatViewWidgetCallback = chatViewWidgetCallback;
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
        if (mTriggerAPICall) {
            if (mTextViewId == R.id.pastSevenDaysBox) {
                mChatViewWidgetCallback.onPastSevenSelected();
            } else if (mTextViewId == R.id.pastThirtyBox) {
                mChatViewWidgetCallback.onPastThirtySelected();
            } else if (mTextViewId == R.id.pastYearBox) {
                mChatViewWidgetCallback.onPastYearSelected();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
