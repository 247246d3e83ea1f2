/*
 * Binds a full-image row holder. The lock and share/like fields are bound first through the base
 * binder, then the title, channel and image views are bound as required. unbind clears the base
 * fields and then these three.
 */
package me.dwnld.toc.views;

import android.view.View;

import butterknife.ButterKnife;

import me.dwnld.R;

public class FullImagesView$FullImagesLayoutAdapter$ItemHolder$$ViewBinder<T extends FullImagesView.FullImagesLayoutAdapter.ItemHolder> extends BaseTocView$BaseLockHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binding runs first, so articleLock is set before anything else is read from the
    // holder.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_channel, "field 'tvChannel'");
    target.tvChannel = finder.castView(view, R.id.tv_channel, "field 'tvChannel'");
    view = finder.findRequiredView(source, R.id.iv_issue_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_issue_image, "field 'ivImage'");
  }

  @Override public void unbind(final T target) {
    super.unbind(target);
    target.tvTitle = null;
    target.tvChannel = null;
    target.ivImage = null;
  }
}
