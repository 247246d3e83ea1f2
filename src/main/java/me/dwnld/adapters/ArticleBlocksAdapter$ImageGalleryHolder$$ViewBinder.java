/*
 * Binds a gallery holder: the shared ivImage through the parent binder, then the pager and its
 * page indicator text. Unbind clears all of them again.
 */
package me.dwnld.adapters;

import android.view.View;

import butterknife.ButterKnife;

import me.dwnld.R;

public class ArticleBlocksAdapter$ImageGalleryHolder$$ViewBinder<T extends ArticleBlocksAdapter.ImageGalleryHolder> extends ArticleBlocksAdapter$CommonHolderWithImage$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.vp_gallery, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.vp_gallery, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tv_indicator, "field 'pageIndicator'");
    target.pageIndicator = finder.castView(view, R.id.tv_indicator, "field 'pageIndicator'");
  }

  @Override public void unbind(T target) {
    // The parent field is cleared first, mirroring bind, so none of the holder's views stay
    // referenced.
    super.unbind(target);
    target.viewPager = null;
    target.pageIndicator = null;
  }
}
