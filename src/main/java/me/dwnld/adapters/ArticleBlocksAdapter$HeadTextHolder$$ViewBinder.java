/*
 * Binds a heading holder's title and author text views from tv_title and tv_author, and clears
 * both on unbind so the holder keeps no views.
 */
package me.dwnld.adapters;

import android.view.View;

import butterknife.ButterKnife;

import me.dwnld.R;

public class ArticleBlocksAdapter$HeadTextHolder$$ViewBinder<T extends ArticleBlocksAdapter.HeadTextHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both ids are required; a layout missing either one fails here, and the message names the
    // field.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_author, "field 'tvAuthor'");
    target.tvAuthor = finder.castView(view, R.id.tv_author, "field 'tvAuthor'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvAuthor = null;
  }
}
