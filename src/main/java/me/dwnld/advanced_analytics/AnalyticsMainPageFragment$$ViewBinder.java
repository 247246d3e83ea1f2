/*
 * Fills the main analytics page's RecyclerView field from its layout when the page is bound, and
 * clears it on unbind so the page keeps no view afterwards.
 */
package me.dwnld.advanced_analytics;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import me.dwnld.R;

public class AnalyticsMainPageFragment$$ViewBinder<T extends me.dwnld.advanced_analytics.AnalyticsMainPageFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The required lookup fails with the field name in its message when the layout lacks this id,
    // so the problem shows up here and not later as a null field.
    view = finder.findRequiredView(source, R.id.analyticsOptionsRecyclerView, "field 'mAnalyticsOptionsRecyclerView'");
    target.mAnalyticsOptionsRecyclerView = finder.castView(view, R.id.analyticsOptionsRecyclerView, "field 'mAnalyticsOptionsRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mAnalyticsOptionsRecyclerView = null;
  }
}
