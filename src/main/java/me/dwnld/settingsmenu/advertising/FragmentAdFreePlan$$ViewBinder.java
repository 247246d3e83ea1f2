/*
 * Sends debounced clicks on the buttonViewPlans view to FragmentAdFreePlan.onViewPlans; no field
 * is bound, so unbind has nothing to clear.
 */
package me.dwnld.settingsmenu.advertising;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.dwnld.R;

public class FragmentAdFreePlan$$ViewBinder<T extends FragmentAdFreePlan> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws if the layout has no buttonViewPlans view.
    view = finder.findRequiredView(source, R.id.buttonViewPlans, "method 'onViewPlans'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewPlans();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
