/*
 * Binds DateTimePickerDialogFragment's views through ButterKnife: bind finds each required view in
 * source, casts it into the matching target field and sends setTimeButton's clicks to
 * onSetTimeClicked, and unbind clears those fields again.
 */
package me.dwnld.push;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.dwnld.R;

public class DateTimePickerDialogFragment$$ViewBinder<T extends DateTimePickerDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required view missing from the layout makes the lookup throw, naming the quoted field or
    // method.
    view = finder.findRequiredView(source, R.id.setTimeButton, "field 'setTimeButton' and method 'onSetTimeClicked'");
    target.setTimeButton = finder.castView(view, R.id.setTimeButton, "field 'setTimeButton'");
    // The debouncing listener drops clicks until its re-enable runs on the main thread, so a
    // double tap calls onSetTimeClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSetTimeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.setButton, "field 'setButton'");
    target.setButton = finder.castView(view, R.id.setButton, "field 'setButton'");
    view = finder.findRequiredView(source, R.id.datePicker, "field 'datePicker'");
    target.datePicker = finder.castView(view, R.id.datePicker, "field 'datePicker'");
    view = finder.findRequiredView(source, R.id.timePicker, "field 'timePicker'");
    target.timePicker = finder.castView(view, R.id.timePicker, "field 'timePicker'");
    view = finder.findRequiredView(source, R.id.flipper, "field 'viewFlipper'");
    target.viewFlipper = finder.castView(view, R.id.flipper, "field 'viewFlipper'");
  }

  /**
   * Only fields are cleared; the click listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.setTimeButton = null;
    target.setButton = null;
    target.datePicker = null;
    target.timePicker = null;
    target.viewFlipper = null;
  }
}
