/*
 * Binds a video-wall item's image, title and channel views into the holder after the superclass
 * binder has bound its own. It clears them on unbind, so the holder drops its views.
 */
package me.dwnld.toc.views;

import android.view.View;

import butterknife.ButterKnife;

import me.dwnld.R;

public class VideoWallView$ItemHolder$$ViewBinder<T extends VideoWallView.ItemHolder> extends BaseTocView$BaseLockHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // Each id must be in the item layout and each view must fit its field's type, or bind fails
    // with the quoted description.
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_channel, "field 'tvChannel'");
    target.tvChannel = finder.castView(view, R.id.tv_channel, "field 'tvChannel'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.ivImage = null;
    target.tvTitle = null;
    target.tvChannel = null;
  }
}
