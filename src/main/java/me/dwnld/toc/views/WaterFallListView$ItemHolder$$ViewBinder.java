/*
 * Binds a waterfall card's image, title, summary, channel and root views into the holder on top of
 * the superclass binder's fields; unbind nulls all five.
 */
package me.dwnld.toc.views;

import android.view.View;

import butterknife.ButterKnife;

import me.dwnld.R;

public class WaterFallListView$ItemHolder$$ViewBinder<T extends WaterFallListView.ItemHolder> extends BaseTocView$BaseLockHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    // The tv_title id fills the tvName field, and the quoted description names the field, which is
    // what a missing-id failure reports.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_title, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_summary, "field 'tvSummary'");
    target.tvSummary = finder.castView(view, R.id.tv_summary, "field 'tvSummary'");
    view = finder.findRequiredView(source, R.id.tv_channel, "field 'tvChannel'");
    target.tvChannel = finder.castView(view, R.id.tv_channel, "field 'tvChannel'");
    view = finder.findRequiredView(source, R.id.ll_root, "field 'root'");
    // The root keeps the found view as a plain View, so no cast is done.
    target.root = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.ivImage = null;
    target.tvName = null;
    target.tvSummary = null;
    target.tvChannel = null;
    target.root = null;
  }
}
