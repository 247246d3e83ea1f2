/*
 * Binds the title, channel, summary and image views of a side-image table of contents row holder
 * to views found in the row, after the base lock holder binder has bound its own fields. unbind
 * first clears the inherited fields through the superclass and then nulls these four.
 */
package me.dwnld.toc.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import me.dwnld.R;
import me.dwnld.view.AutoLoadTextView;

public class SideImageWithTextView$AdapterTableOfContentDefault$ItemHolder$$ViewBinder<T extends SideImageWithTextView.AdapterTableOfContentDefault.ItemHolder> extends BaseTocView$BaseLockHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds the lock holder's fields first, so each row layout must contain those
    // ids as well as the four below.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_title, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_channel, "field 'tvChannel'");
    target.tvChannel = finder.castView(view, R.id.tv_channel, "field 'tvChannel'");
    view = finder.findRequiredView(source, R.id.tv_summary, "field 'tvSummary'");
    target.tvSummary = finder.castView(view, R.id.tv_summary, "field 'tvSummary'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvName = null;
    target.tvChannel = null;
    target.tvSummary = null;
    target.ivImage = null;
  }
}
