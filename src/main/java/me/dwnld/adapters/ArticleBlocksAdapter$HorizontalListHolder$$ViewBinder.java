/*
 * Binds the related-items holder's horizontal list and its scroll hint icon by id, and nulls both
 * on unbind.
 */
package me.dwnld.adapters;

import android.view.View;

import butterknife.ButterKnife;

import me.dwnld.R;

public class ArticleBlocksAdapter$HorizontalListHolder$$ViewBinder<T extends ArticleBlocksAdapter.HorizontalListHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both views must be in the row layout, or binding fails with a message that names the field.
    view = finder.findRequiredView(source, R.id.rv_related, "field 'rvRelated'");
    target.rvRelated = finder.castView(view, R.id.rv_related, "field 'rvRelated'");
    view = finder.findRequiredView(source, R.id.scroll_more_icon, "field 'scrollMoreIcon'");
    target.scrollMoreIcon = finder.castView(view, R.id.scroll_more_icon, "field 'scrollMoreIcon'");
  }

  @Override public void unbind(T target) {
    target.rvRelated = null;
    target.scrollMoreIcon = null;
  }
}
