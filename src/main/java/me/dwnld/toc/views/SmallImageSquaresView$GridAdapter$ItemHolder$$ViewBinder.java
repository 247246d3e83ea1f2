/*
 * Binds the grid cell holder's root, title, image and summary views to views in the cell after the
 * base lock holder binder has run, and nulls them after the base unbind. The root is assigned
 * without castView because its field is a plain View.
 */
package me.dwnld.toc.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import me.dwnld.R;
import me.dwnld.view.AutoLoadTextView;

public class SmallImageSquaresView$GridAdapter$ItemHolder$$ViewBinder<T extends SmallImageSquaresView.GridAdapter.ItemHolder> extends BaseTocView$BaseLockHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each cell layout must also hold the base holder's ids, since the superclass binding requires
    // them.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.ll_root, "field 'root'");
    target.root = view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_title, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tv_summary, "field 'tvSummary'");
    target.tvSummary = finder.castView(view, R.id.tv_summary, "field 'tvSummary'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.root = null;
    target.tvName = null;
    target.ivImage = null;
    target.tvSummary = null;
  }
}
