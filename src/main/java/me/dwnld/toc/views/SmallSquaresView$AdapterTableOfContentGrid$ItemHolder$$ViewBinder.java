/*
 * Binds a row of two squares, each with a root, image and title view, plus one extra lock view for
 * the row. These come after the superclass binder's fields, and unbind nulls all seven.
 */
package me.dwnld.toc.views;

import android.view.View;

import butterknife.ButterKnife;

import me.dwnld.R;

public class SmallSquaresView$AdapterTableOfContentGrid$ItemHolder$$ViewBinder<T extends SmallSquaresView.AdapterTableOfContentGrid.ItemHolder> extends BaseTocView$BaseLockHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.ll_root1, "field 'root1'");
    target.root1 = view;
    view = finder.findRequiredView(source, R.id.iv_image1, "field 'ivImage1'");
    target.ivImage1 = finder.castView(view, R.id.iv_image1, "field 'ivImage1'");
    // The tv_title ids fill the tvName fields, and a failure quotes the field name, not the id.
    view = finder.findRequiredView(source, R.id.tv_title1, "field 'tvName1'");
    target.tvName1 = finder.castView(view, R.id.tv_title1, "field 'tvName1'");
    view = finder.findRequiredView(source, R.id.ll_root2, "field 'root2'");
    target.root2 = view;
    view = finder.findRequiredView(source, R.id.iv_image2, "field 'ivImage2'");
    target.ivImage2 = finder.castView(view, R.id.iv_image2, "field 'ivImage2'");
    view = finder.findRequiredView(source, R.id.tv_title2, "field 'tvName2'");
    target.tvName2 = finder.castView(view, R.id.tv_title2, "field 'tvName2'");
    // articleLockAdditional is required too, so every layout used with this holder must define
    // that id, or bind fails.
    view = finder.findRequiredView(source, R.id.article_lock_additional, "field 'articleLockAdditional'");
    target.articleLockAdditional = finder.castView(view, R.id.article_lock_additional, "field 'articleLockAdditional'");
  }

  @Override public void unbind(T target) {
    // After the superclass unbind, the seven fields are nulled so the holder keeps no views once
    // unbound.
    super.unbind(target);
    target.root1 = null;
    target.ivImage1 = null;
    target.tvName1 = null;
    target.root2 = null;
    target.ivImage2 = null;
    target.tvName2 = null;
    target.articleLockAdditional = null;
  }
}
