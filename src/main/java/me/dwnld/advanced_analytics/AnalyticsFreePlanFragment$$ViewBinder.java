/*
 * Connects the free-plan page's view-plans button to its handler: bind looks up the button in the
 * given source and routes its clicks to onViewPlansClick.
 */
package me.dwnld.advanced_analytics;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.dwnld.R;

public class AnalyticsFreePlanFragment$$ViewBinder<T extends me.dwnld.advanced_analytics.AnalyticsFreePlanFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_view_plans, "method 'onViewPlansClick'");
    // The debouncing listener drops a click that comes right after another, so a double tap starts
    // the purchase screen once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewPlansClick();
      }
    });
  }

  /**
   * Nothing is stored on the target, so nothing needs clearing.
   */
  @Override public void unbind(T target) {
  }
}
