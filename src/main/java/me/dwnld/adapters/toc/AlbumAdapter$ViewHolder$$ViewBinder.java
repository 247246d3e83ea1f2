/*
 * Butter Knife binder for AlbumAdapter.ViewHolder. bind runs the base binder first, then finds the
 * title, image, container and summary views by id; findRequiredView fails if any is absent, and
 * castView assigns the typed field. unbind clears the same four fields after the base unbind.
 */
package me.dwnld.adapters.toc;

import android.view.View;

import butterknife.ButterKnife;

import me.dwnld.R;
import me.dwnld.toc.tocadapters.BaseLockRecyclerViewHolder$$ViewBinder;
import me.dwnld.view.AutoLoadTextView;
import me.dwnld.view.RoundedImageView;

public class AlbumAdapter$ViewHolder$$ViewBinder<T extends AlbumAdapter.ViewHolder> extends BaseLockRecyclerViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    // The container is kept as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.ll_holder, "field 'container'");
    target.container = view;
    view = finder.findRequiredView(source, R.id.tv_summary, "field 'tvSummary'");
    target.tvSummary = finder.castView(view, R.id.tv_summary, "field 'tvSummary'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.tvTitle = null;
    target.ivImage = null;
    target.container = null;
    target.tvSummary = null;
  }
}
