/*
 * Binds a social table-of-contents row. The lock views come through BaseLockHolder's binder, then
 * the row root, image, title and summary are bound, and unbind clears them in the same order.
 */
package me.dwnld.adapters.toc;

import android.view.View;

import butterknife.ButterKnife;

import me.dwnld.R;
import me.dwnld.toc.tocadapters.BaseLockHolder$$ViewBinder;

public class AdapterTableOfContentSocial$ItemHolder$$ViewBinder<T extends AdapterTableOfContentSocial.ItemHolder> extends BaseLockHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.ll_root, "field 'root'");
    target.root = finder.castView(view, R.id.ll_root, "field 'root'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    // The tv_title view is stored in the field named tvName.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_title, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_summary, "field 'tvSummary'");
    target.tvSummary = finder.castView(view, R.id.tv_summary, "field 'tvSummary'");
  }

  @Override public void unbind(T target) {
    // The parent's fields are cleared before this holder's own.
    super.unbind(target);
    target.root = null;
    target.ivImage = null;
    target.tvName = null;
    target.tvSummary = null;
  }
}
