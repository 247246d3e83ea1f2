/*
 * Binds a text-only row's title and summary views into the holder after the superclass binder's
 * fields, and nulls them on unbind.
 */
package me.dwnld.toc.views;

import android.view.View;

import butterknife.ButterKnife;

import me.dwnld.R;

public class TextOnlyView$ItemHolder$$ViewBinder<T extends TextOnlyView.ItemHolder> extends BaseTocView$BaseLockHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // Both ids are required, so a layout without either one makes bind fail with the quoted field
    // description.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_summary, "field 'tvSummary'");
    target.tvSummary = finder.castView(view, R.id.tv_summary, "field 'tvSummary'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.tvTitle = null;
    target.tvSummary = null;
  }
}
