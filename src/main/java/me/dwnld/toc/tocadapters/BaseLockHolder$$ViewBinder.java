/*
 * Fills a BaseLockHolder's view fields from a view tree through ButterKnife's Finder, and clears
 * them on unbind.
 */
package me.dwnld.toc.tocadapters;

import android.view.View;

import butterknife.ButterKnife;

import me.dwnld.R;

public class BaseLockHolder$$ViewBinder<T extends BaseLockHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lock icon is required, so a missing id fails with a message naming the field. The two
    // share-like views are optional and stay null when absent.
    view = finder.findRequiredView(source, R.id.article_lock, "field 'articleLock'");
    target.articleLock = finder.castView(view, R.id.article_lock, "field 'articleLock'");
    view = finder.findOptionalView(source, R.id.shareLikeLayout, null);
    target.shareLikeLayout = finder.castView(view, R.id.shareLikeLayout, "field 'shareLikeLayout'");
    view = finder.findOptionalView(source, R.id.shareLikeLayout2, null);
    target.shareLikeLayout2 = finder.castView(view, R.id.shareLikeLayout2, "field 'shareLikeLayout2'");
  }

  /**
   * Drops all three references so the holder stops holding the views.
   */
  @Override public void unbind(T target) {
    target.articleLock = null;
    target.shareLikeLayout = null;
    target.shareLikeLayout2 = null;
  }
}
