/*
 * Hosts an analytics line chart with three period selectors, min and max labels, a loading spinner
 * and a sliding indicator under the selected period. Every constructor inflates and binds the
 * layout and then styles the chart. setMapData builds chart data on a background executor and
 * posts it back to the UI thread, where it also slides the indicator to the requested period
 * without asking for new data. A click on a period slides the indicator, and IndicatorAnimation
 * then asks ChartWidgetCallback for that period's data. The callback must be set before any click
 * or data load, and chart selection events are forwarded to it too.
 */
package me.dwnld.advanced_analytics;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;

import me.dwnld.R;
import me.dwnld.core.models.keen_analytics.AnalyticsRecord;
import me.dwnld.core.models.keen_analytics.AnalyticsTimeFrameRequest;
import me.dwnld.utils.AnimationHelper;
import me.dwnld.utils.ExecutorUtil;

public class ChartWidget extends RelativeLayout implements OnChartValueSelectedListener {

    /**
     * Length of the left-to-right reveal animation in setMapData, in milliseconds.
     */
    private final static int CHART_DRAW_DURATION = 2000;
    @Bind(R.id.pastSevenDaysBox)
    TextView mPastSevenDays;
    @Bind(R.id.pastThirtyBox)
    TextView mPastThirtyDays;
    @Bind(R.id.pastYearBox)
    TextView mPastYear;
    @Bind(R.id.durationIndicator)
    View mDurationIndicator;
    @Bind(R.id.analyticsChart)
    LineChart mLineChart;
    @Bind(R.id.maxValue)
    TextView mMaxValue;
    @Bind(R.id.minValue)
    TextView mMinValue;
    @Bind(R.id.analyticsChartLoadingProgressBar)
    ProgressBar mAnalyticsLoadingPb;
    /**
     * Horizontal offset in pixels from the indicator's layout position at which the last slide
     * ends. It becomes the start of the next slide, so the indicator moves on from where it is
     * drawn instead of jumping back to its layout spot.
     */
    float newPos = 0;
    /**
     * Stays null until setChartWidgetCallback; triggerIndicator checks for this, but the chart
     * listener methods and the load-complete step dereference it directly.
     */
    private ChartWidgetCallback mChartWidgetCallback;

    public ChartWidget(Context context) {
        super(context);
        initChart(context);
    }

    public ChartWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart(context);
    }

    public ChartWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChart(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChartWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initChart(context);
    }

    /**
     * In the layout editor isInEditMode is true, so nothing is inflated and every bound field
     * stays null. Inflating with attachToRoot true must come before ButterKnife.bind, because bind
     * looks up the children inside this view.
     */
    private void initChart(Context context) {
        if (!isInEditMode()) {
            LayoutInflater.from(context).inflate(R.layout.chart_view_widget, this, true);
            ButterKnife.bind(this);

            //setting up the chart
            mLineChart.setOnChartValueSelectedListener(this);
            mLineChart.setDoubleTapToZoomEnabled(false);

            // All three axes are disabled, with their grid and axis lines turned off, leaving only
            // the plotted line.
            mLineChart.getAxisLeft().setDrawGridLines(false);
            mLineChart.getAxisLeft().setDrawAxisLine(false);
            mLineChart.getAxisLeft().setEnabled(false);

            mLineChart.getAxisRight().setDrawGridLines(false);
            mLineChart.getAxisRight().setDrawAxisLine(false);
            mLineChart.getAxisRight().setEnabled(false);

            mLineChart.getXAxis().setDrawGridLines(false);
            mLineChart.getXAxis().setDrawAxisLine(false);
            mLineChart.getXAxis().setEnabled(false);

            mLineChart.setDescription("");
            mLineChart.getLegend().setEnabled(false);

            // The marker is given the chart so that its draw method can keep it inside the chart's
            // width.
            TextMarkerView markerView = new TextMarkerView(context, mLineChart);
            mLineChart.setMarkerView(markerView);
        }
    }

    public LineChart getLineChart() {
        return mLineChart;
    }

    public void setChartWidgetCallback(ChartWidgetCallback chartWidgetCallback) {
        mChartWidgetCallback = chartWidgetCallback;
    }

    @OnClick(R.id.pastSevenDaysBox)
    void onPastSevenDaysClicked() {
        // Passing true makes IndicatorAnimation call onPastSevenSelected once the slide ends.
        triggerIndicator(mPastSevenDays, new TextView[]{mPastThirtyDays, mPastYear}, true);
    }

    @OnClick(R.id.pastThirtyBox)
    void onPastThirtyDaysClicked() {
        triggerIndicator(mPastThirtyDays, new TextView[]{mPastSevenDays, mPastYear}, true);
    }

    @OnClick(R.id.pastYearBox)
    void onPastYearClicked() {
        triggerIndicator(mPastYear, new TextView[]{mPastSevenDays, mPastThirtyDays}, true);
    }

    public void showLoadingProgess() {
        mAnalyticsLoadingPb.setVisibility(VISIBLE);
    }

    public void hideLoadingProgress() {
        mAnalyticsLoadingPb.setVisibility(GONE);
    }

    /**
     * The callback is checked here, before the animation starts, because IndicatorAnimation is
     * handed the callback when it is built. A null callback is rejected even when triggerAPICall
     * is false.
     */
    private void triggerIndicator(final TextView currentTextView, final TextView[] unselectedTextViews, boolean triggerAPICall) {
        if (mChartWidgetCallback == null) {
            throw new NullPointerException("ChartWidgetCallback must be set");
        }
        float[] fromTo = getFromToXCoordinates(currentTextView);
        // The slide always lasts 500 ms, whatever the distance.
        mDurationIndicator.startAnimation(triggerIndicatorLinearAnimation(fromTo[0], fromTo[1], 500
                , currentTextView, unselectedTextViews, triggerAPICall));
    }

    private TranslateAnimation triggerIndicatorLinearAnimation(float fromX, float toX, int animationDuration,
                                                               TextView selectedDuration, TextView[] unselectedDurations, boolean triggerAPICall) {
        // A view animation only moves what is drawn, so getLocationOnScreen still reports the
        // indicator's layout position. That makes toX - fromX an offset from a fixed origin.
        // Example: indicator laid out at x 100 and year box at 400 gives an end offset of 300, and
        // the slide starts from the previous newPos.
        TranslateAnimation translateAnimation = new TranslateAnimation(newPos, toX - fromX, 0, 0);
        translateAnimation.setDuration(animationDuration);
        translateAnimation.setAnimationListener(new IndicatorAnimation(selectedDuration, mChartWidgetCallback, unselectedDurations, triggerAPICall));
        // Without fillAfter the indicator would snap back to its layout position when the slide
        // ends.
        translateAnimation.setFillAfter(true);
        // newPos is updated as soon as the animation is built. A click made during a slide
        // therefore starts the next slide from the previous target, not from the drawn position.
        newPos = toX - fromX;
        return translateAnimation;
    }

    /**
     * Returns the left-edge screen x of the indicator and of the target box, in that order.
     * getLocationOnScreen fills int arrays, which are widened to float.
     */
    private float[] getFromToXCoordinates(TextView currentTextViewToBeIndicated) {
        int[] from = new int[2];
        mDurationIndicator.getLocationOnScreen(from);
        float startX = from[0];

        //To Coordinates
        int[] to = new int[2];
        currentTextViewToBeIndicated.getLocationOnScreen(to);
        float toX = to[0];
        return new float[]{startX, toX};
    }

    /**
     * While a point is highlighted the min and max labels fade out, and onNothingSelected brings
     * them back. The visibility checks skip the fade when a label is already in the wanted state.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        mChartWidgetCallback.onChartValueSelected(e, dataSetIndex, h);
        if (mMaxValue.getVisibility() == VISIBLE) {
            AnimationHelper.fadeOut(mMaxValue);
        }
        if (mMinValue.getVisibility() == VISIBLE) {
            AnimationHelper.fadeOut(mMinValue);
        }
    }

    @Override
    public void onNothingSelected() {
        mChartWidgetCallback.onNothingSelected();
        if (mMaxValue.getVisibility() != VISIBLE) {
            AnimationHelper.fadeIn(mMaxValue);
        }
        if (mMinValue.getVisibility() != VISIBLE) {
            AnimationHelper.fadeIn(mMinValue);
        }
    }

    public void setMaxValueText(String maxValue) {
        mMaxValue.setText(maxValue);
    }

    public void setMinValueText(String minValue) {
        mMinValue.setText(minValue);
    }

    /**
     * Shows the spinner, then reads results on ExecutorUtil.mExecutor, so the list must not change
     * while that task runs. Every view and chart update happens inside the posted block on the UI
     * thread.
     */
    public void setMapData(final ArrayList<AnalyticsRecord> results, final AnalyticsTimeFrameRequest analyticsTimeFrameRequest) {
        mAnalyticsLoadingPb.setVisibility(VISIBLE);
        ExecutorUtil.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // maxValue starts at 0, so an all-negative series reports 0 as its max. minValue
                // starts at Float.MAX_VALUE, so an empty list reports that as its min. Example:
                // values 3, -1, 5 give min -1, max 5 and sum 7.
                float maxValue = 0;
                float minValue = Float.MAX_VALUE;
                float sumValues = 0;
                //a. The x axis values
                ArrayList<String> daysXValues = new ArrayList<String>(results.size());
                // The labels run from "1" to the size of the list, while the entry indices run
                // from 0. Entry i is therefore labelled i + 1; three records give "1", "2", "3".
                for (int i = 1; i <= results.size(); ++i) {
                    daysXValues.add(i + "");
                }
                //b. The y axis values
                ArrayList<Entry> dataYValue = new ArrayList<>(results.size());
                for (int i = 0; i < results.size(); ++i) {
                    float value = (float) results.get(i).value;
                    // The record's timeframe is stored as the entry's data.
                    // TextMarkerView.refreshContent casts it back to TimeFrame.
                    dataYValue.add(new Entry(value, i, results.get(i).timeframe));
                    sumValues += value;
                    if (value > maxValue) {
                        maxValue = value;
                    }
                    if (value < minValue) {
                        minValue = value;
                    }
                }
                // Final copies so the posted Runnable can capture the totals.
                final float overallMaxValue = maxValue;
                final float overallMinValue = minValue;
                final float overAllSumValue = sumValues;
                //c. the collections of the y axis values
                LineDataSet yAxisDataSet = new LineDataSet(dataYValue, null);
                // Only the vertical highlight line is drawn for a selected point, and there are no
                // value labels or point circles.
                yAxisDataSet.setDrawHorizontalHighlightIndicator(false);
                yAxisDataSet.setDrawValues(false);
                yAxisDataSet.setColor(getResources().getColor(R.color.holo_blue));
                yAxisDataSet.setLineWidth(2.0f);
                yAxisDataSet.setDrawCircles(false);
                //d. the line data
                final ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(yAxisDataSet);
                final LineData lineData = new LineData(daysXValues, dataSets);
                // post moves the finished data to the UI thread, since the chart and labels may
                // only be touched there.
                post(new Runnable() {
                    @Override
                    public void run() {
                        mAnalyticsLoadingPb.setVisibility(GONE);
                        mLineChart.setData(lineData);
                        // Passes false so that setting the indicator after a load does not request
                        // the same data again. Otherwise each load would start another load.
                        ensureIndicatorSet(analyticsTimeFrameRequest);
                        // Called after setData, so the chart already holds the new data when the
                        // callback runs.
                        mChartWidgetCallback.onMapDataLoadComplete(overallMinValue, overallMaxValue, overAllSumValue);
                        if (mMaxValue.getVisibility() != VISIBLE) {
                            AnimationHelper.fadeIn(mMaxValue);
                        }
                        if (mMinValue.getVisibility() != VISIBLE) {
                            AnimationHelper.fadeIn(mMinValue);
                        }
                        mLineChart.animateX(CHART_DRAW_DURATION, Easing.EasingOption.EaseInOutQuad);
                    }
                });
            }
        });
    }

    /**
     * A null or unlisted time frame leaves the indicator where it is.
     */
    private void ensureIndicatorSet(AnalyticsTimeFrameRequest analyticsTimeFrameRequest) {
        if (analyticsTimeFrameRequest == AnalyticsTimeFrameRequest.week) {
            triggerIndicator(mPastSevenDays, new TextView[]{mPastThirtyDays, mPastYear}, false);
        } else if (analyticsTimeFrameRequest == AnalyticsTimeFrameRequest.month) {
            triggerIndicator(mPastThirtyDays, new TextView[]{mPastSevenDays, mPastYear}, false);
        } else if (analyticsTimeFrameRequest == AnalyticsTimeFrameRequest.year) {
            triggerIndicator(mPastYear, new TextView[]{mPastSevenDays, mPastThirtyDays}, false);
        }
    }

    /**
     * The selection methods mirror the chart's events. The three period methods run only when a
     * user-triggered indicator slide ends. onMapDataLoadComplete receives the totals computed in
     * setMapData.
     */
    public interface ChartWidgetCallback {

        void onChartValueSelected(Entry e, int dataSetIndex, Highlight h);

        void onNothingSelected();

        void onPastSevenSelected();

        void onPastThirtySelected();

        void onPastYearSelected();

        void onMapDataLoadComplete(float min, float max, float sum);
    }
}
