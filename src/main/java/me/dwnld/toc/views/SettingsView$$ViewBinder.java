/*
 * Wires the three control widgets of a SettingsView to the views inflated from its layout, and
 * clears them again on unbind. bind looks up each id as a required view and casts it to its
 * field's type. unbind nulls the same three fields so the view no longer holds them.
 */
package me.dwnld.toc.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.dwnld.R;

public class SettingsView$$ViewBinder<T extends SettingsView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the source, and the quoted text names the
    // field in that failure.
    view = finder.findRequiredView(source, R.id.iv_left_menu, "field 'mLeftMenuButton'");
    target.mLeftMenuButton = finder.castView(view, R.id.iv_left_menu, "field 'mLeftMenuButton'");
    view = finder.findRequiredView(source, R.id.iv_customize, "field 'mCustomizeButton'");
    target.mCustomizeButton = finder.castView(view, R.id.iv_customize, "field 'mCustomizeButton'");
    view = finder.findRequiredView(source, R.id.publishButton, "field 'mSaveAndContinueButton'");
    target.mSaveAndContinueButton = finder.castView(view, R.id.publishButton, "field 'mSaveAndContinueButton'");
  }

  @Override public void unbind(T target) {
    target.mLeftMenuButton = null;
    target.mCustomizeButton = null;
    target.mSaveAndContinueButton = null;
  }
}
