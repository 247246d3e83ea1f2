/*
 * Attaches ChartWidget's view fields to the views in its inflated layout, and wires click handling
 * for the three period boxes. bind looks up each required id through the Finder, casts it to the
 * field's type and assigns it. For each of the three boxes it also installs a listener that
 * forwards the click to the matching ChartWidget method. unbind only clears the field references.
 */
package me.dwnld.advanced_analytics;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.mikephil.charting.charts.LineChart;

import me.dwnld.R;

// Generated code from Butter Knife. Do not modify!
public class ChartWidget$$ViewBinder<T extends ChartWidget> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the field and method that depend on the id; Butter Knife uses it
   * in the error message when a required view is missing from source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same local view is reused for every lookup, so each setOnClickListener call must follow
    // its own findRequiredView before view is reassigned.
    view = finder.findRequiredView(source, R.id.pastSevenDaysBox, "field 'mPastSevenDays' and method 'onPastSevenDaysClicked'");
    target.mPastSevenDays = finder.castView(view, R.id.pastSevenDaysBox, "field 'mPastSevenDays'");
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not start two
    // indicator slides or send two period requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onPastSevenDaysClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.pastThirtyBox, "field 'mPastThirtyDays' and method 'onPastThirtyDaysClicked'");
    target.mPastThirtyDays = finder.castView(view, R.id.pastThirtyBox, "field 'mPastThirtyDays'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onPastThirtyDaysClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.pastYearBox, "field 'mPastYear' and method 'onPastYearClicked'");
    target.mPastYear = finder.castView(view, R.id.pastYearBox, "field 'mPastYear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onPastYearClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.maxValue, "field 'mMaxValue'");
    target.mMaxValue = finder.castView(view, R.id.maxValue, "field 'mMaxValue'");
    view = finder.findRequiredView(source, R.id.minValue, "field 'mMinValue'");
    target.mMinValue = finder.castView(view, R.id.minValue, "field 'mMinValue'");
    view = finder.findRequiredView(source, R.id.analyticsChartLoadingProgressBar, "field 'mAnalyticsLoadingPb'");
    target.mAnalyticsLoadingPb = finder.castView(view, R.id.analyticsChartLoadingProgressBar, "field 'mAnalyticsLoadingPb'");
    view = finder.findRequiredView(source, R.id.durationIndicator, "field 'mDurationIndicator'");
    // mDurationIndicator is declared as a plain View, so it is assigned without a cast.
    target.mDurationIndicator = view;
    view = finder.findRequiredView(source, R.id.analyticsChart, "field 'mLineChart'");
    target.mLineChart = finder.castView(view, R.id.analyticsChart, "field 'mLineChart'");
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views and
   * still hold the target.
   */
  @Override public void unbind(T target) {
    target.mPastSevenDays = null;
    target.mPastThirtyDays = null;
    target.mPastYear = null;
    target.mMaxValue = null;
    target.mMinValue = null;
    target.mAnalyticsLoadingPb = null;
    target.mDurationIndicator = null;
    target.mLineChart = null;
  }
}
