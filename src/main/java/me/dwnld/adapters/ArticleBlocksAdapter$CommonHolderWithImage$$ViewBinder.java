/*
 * Finds iv_image in a holder's item view and stores it as ivImage. Subclass binders call this bind
 * and unbind first and then handle their own fields.
 */
package me.dwnld.adapters;

import android.view.View;

import butterknife.ButterKnife;

import me.dwnld.R;

/**
 * Binds the image every holder with an image shares; the image holders without fields of their own
 * use this binder.
 */
public class ArticleBlocksAdapter$CommonHolderWithImage$$ViewBinder<T extends ArticleBlocksAdapter.CommonHolderWithImage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
  }

  /**
   * The subclass binders rely on this line, through super.unbind, to clear ivImage.
   */
  @Override public void unbind(T target) {
    target.ivImage = null;
  }
}
