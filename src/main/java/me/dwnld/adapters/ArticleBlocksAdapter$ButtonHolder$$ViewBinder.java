/*
 * Binds the button block holder's body text from tv_body and clears it again on unbind, so the
 * holder stops referencing the view.
 */
package me.dwnld.adapters;

import android.view.View;

import butterknife.ButterKnife;

import me.dwnld.R;

public class ArticleBlocksAdapter$ButtonHolder$$ViewBinder<T extends ArticleBlocksAdapter.ButtonHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_body, "field 'tvBody'");
    target.tvBody = finder.castView(view, R.id.tv_body, "field 'tvBody'");
  }

  @Override public void unbind(T target) {
    target.tvBody = null;
  }
}
