/*
 * Binds and unbinds a BaseLockRecyclerViewHolder's share-like bar and lock icon through
 * ButterKnife's Finder.
 */
package me.dwnld.toc.tocadapters;

import android.view.View;

import butterknife.ButterKnife;

import me.dwnld.R;

public class BaseLockRecyclerViewHolder$$ViewBinder<T extends BaseLockRecyclerViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Optional: left null if the item layout has no shareLikeLayout, while a missing article_lock
    // below makes the bind fail.
    view = finder.findOptionalView(source, R.id.shareLikeLayout, null);
    target.shareLikeLayout = finder.castView(view, R.id.shareLikeLayout, "field 'shareLikeLayout'");
    view = finder.findRequiredView(source, R.id.article_lock, "field 'articleLock'");
    target.articleLock = finder.castView(view, R.id.article_lock, "field 'articleLock'");
  }

  @Override public void unbind(T target) {
    target.shareLikeLayout = null;
    target.articleLock = null;
  }
}
