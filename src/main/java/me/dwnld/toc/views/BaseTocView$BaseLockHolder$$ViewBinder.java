/*
 * Binds a lock holder's views. The three share/like layouts are looked up as optional, so a layout
 * without those ids leaves the fields null. The lock image is required, and unbind clears all four
 * fields.
 */
package me.dwnld.toc.views;

import android.view.View;

import butterknife.ButterKnife;

import me.dwnld.R;

public class BaseTocView$BaseLockHolder$$ViewBinder<T extends BaseTocView.BaseLockHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.shareLikeLayout, null);
    target.shareLikeLayout = finder.castView(view, R.id.shareLikeLayout, "field 'shareLikeLayout'");
    view = finder.findOptionalView(source, R.id.shareLikeLayout2, null);
    target.shareLikeLayout2 = finder.castView(view, R.id.shareLikeLayout2, "field 'shareLikeLayout2'");
    view = finder.findOptionalView(source, R.id.shareLikeLayout3, null);
    target.shareLikeLayout3 = finder.castView(view, R.id.shareLikeLayout3, "field 'shareLikeLayout3'");
    // A required lookup fails with this field name in its message if the layout has no
    // article_lock view.
    view = finder.findRequiredView(source, R.id.article_lock, "field 'articleLock'");
    target.articleLock = finder.castView(view, R.id.article_lock, "field 'articleLock'");
  }

  @Override public void unbind(final T target) {
    target.shareLikeLayout = null;
    target.shareLikeLayout2 = null;
    target.shareLikeLayout3 = null;
    target.articleLock = null;
  }
}
