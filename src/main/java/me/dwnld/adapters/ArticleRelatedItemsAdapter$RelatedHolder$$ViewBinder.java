/*
 * Binds a related-article cell's thumbnail and title from ids specific to related items, and
 * clears both on unbind so the holder keeps no views.
 */
package me.dwnld.adapters;

import android.view.View;

import butterknife.ButterKnife;

import me.dwnld.R;

public class ArticleRelatedItemsAdapter$RelatedHolder$$ViewBinder<T extends ArticleRelatedItemsAdapter.RelatedHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both ids are required in the cell layout, or binding fails naming the field.
    view = finder.findRequiredView(source, R.id.iv_related_thumbnail, "field 'ivThumbnail'");
    target.ivThumbnail = finder.castView(view, R.id.iv_related_thumbnail, "field 'ivThumbnail'");
    view = finder.findRequiredView(source, R.id.tv_related_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_related_title, "field 'tvTitle'");
  }

  @Override public void unbind(T target) {
    target.ivThumbnail = null;
    target.tvTitle = null;
  }
}
