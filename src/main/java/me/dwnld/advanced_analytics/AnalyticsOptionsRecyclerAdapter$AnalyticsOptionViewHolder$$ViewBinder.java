/*
 * Binds an option row's three views (icon, name and plan lock icon) into the matching view holder
 * fields, and sets all three back to null on unbind.
 */
package me.dwnld.advanced_analytics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.dwnld.R;

public class AnalyticsOptionsRecyclerAdapter$AnalyticsOptionViewHolder$$ViewBinder<T extends me.dwnld.advanced_analytics.AnalyticsOptionsRecyclerAdapter.AnalyticsOptionViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails with the field name in its message when the row layout lacks the
    // id, so a missing view shows up at binding and not later as a null field.
    view = finder.findRequiredView(source, R.id.optionIcon, "field 'optionIcon'");
    target.optionIcon = finder.castView(view, R.id.optionIcon, "field 'optionIcon'");
    view = finder.findRequiredView(source, R.id.optionName, "field 'optionName'");
    target.optionName = finder.castView(view, R.id.optionName, "field 'optionName'");
    view = finder.findRequiredView(source, R.id.analyticsPlanLock, "field 'analyticsPlanLock'");
    target.analyticsPlanLock = finder.castView(view, R.id.analyticsPlanLock, "field 'analyticsPlanLock'");
  }

  @Override public void unbind(T target) {
    target.optionIcon = null;
    target.optionName = null;
    target.analyticsPlanLock = null;
  }
}
