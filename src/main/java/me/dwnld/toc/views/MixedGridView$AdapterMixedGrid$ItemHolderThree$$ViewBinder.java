/*
 * Binds a grid row that holds two article slots, suffixed 1 and 2, each with an image, channel,
 * summary, title and root view. These are bound on top of the fields the superclass binder sets,
 * and unbind clears all ten.
 */
package me.dwnld.toc.views;

import android.view.View;

import butterknife.ButterKnife;

import me.dwnld.R;

public class MixedGridView$AdapterMixedGrid$ItemHolderThree$$ViewBinder<T extends MixedGridView.AdapterMixedGrid.ItemHolderThree> extends BaseTocView$BaseLockHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass bind runs first, so its fields are set before any of this row's.
    super.bind(finder, target, source);
    View view;
    // Every id must exist in the row's layout, because findRequiredView otherwise fails binding
    // with the quoted field description. A layout holding only the first slot therefore cannot be
    // used with this holder.
    view = finder.findRequiredView(source, R.id.iv_image1, "field 'ivImage1'");
    target.ivImage1 = finder.castView(view, R.id.iv_image1, "field 'ivImage1'");
    view = finder.findRequiredView(source, R.id.iv_image2, "field 'ivImage2'");
    target.ivImage2 = finder.castView(view, R.id.iv_image2, "field 'ivImage2'");
    view = finder.findRequiredView(source, R.id.ll_root1, "field 'root1'");
    // The root fields are plain Views, so they take the found view directly, without castView.
    target.root1 = view;
    view = finder.findRequiredView(source, R.id.ll_root2, "field 'root2'");
    target.root2 = view;
    view = finder.findRequiredView(source, R.id.tv_channel1, "field 'tvChannel1'");
    target.tvChannel1 = finder.castView(view, R.id.tv_channel1, "field 'tvChannel1'");
    view = finder.findRequiredView(source, R.id.tv_channel2, "field 'tvChannel2'");
    target.tvChannel2 = finder.castView(view, R.id.tv_channel2, "field 'tvChannel2'");
    view = finder.findRequiredView(source, R.id.tv_summary1, "field 'tvSummary1'");
    target.tvSummary1 = finder.castView(view, R.id.tv_summary1, "field 'tvSummary1'");
    view = finder.findRequiredView(source, R.id.tv_summary2, "field 'tvSummary2'");
    target.tvSummary2 = finder.castView(view, R.id.tv_summary2, "field 'tvSummary2'");
    // The tv_title ids fill the tvName fields, and the quoted description names the field, which
    // is what a failure message shows.
    view = finder.findRequiredView(source, R.id.tv_title1, "field 'tvName1'");
    target.tvName1 = finder.castView(view, R.id.tv_title1, "field 'tvName1'");
    view = finder.findRequiredView(source, R.id.tv_title2, "field 'tvName2'");
    target.tvName2 = finder.castView(view, R.id.tv_title2, "field 'tvName2'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    // Nulling every field after the superclass unbind leaves the holder with no view references
    // until the next bind.
    target.ivImage1 = null;
    target.ivImage2 = null;
    target.root1 = null;
    target.root2 = null;
    target.tvChannel1 = null;
    target.tvChannel2 = null;
    target.tvSummary1 = null;
    target.tvSummary2 = null;
    target.tvName1 = null;
    target.tvName2 = null;
  }
}
