/*
 * Fills the five first-column fields that ArticleCardsRecyclerAdapter.PhoneArticleViewHolder marks
 * with @Bind, after BaseLockRecyclerViewHolder$$ViewBinder has bound the inherited ones. unbind
 * clears the parent's fields and then these; the tablet binder extends this one.
 */
package me.dwnld.toc.tocadapters;

import android.view.View;

import butterknife.ButterKnife;

import me.dwnld.R;

public class ArticleCardsRecyclerAdapter$PhoneArticleViewHolder$$ViewBinder<T extends ArticleCardsRecyclerAdapter.PhoneArticleViewHolder> extends BaseLockRecyclerViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.ll_root1, "field 'root1'");
    // root1 is declared as View, so no cast is needed.
    target.root1 = view;
    // These ids must exist in both the phone and tablet card layouts, since the tablet binder runs
    // this bind too.
    view = finder.findRequiredView(source, R.id.tv_title1, "field 'tvName1'");
    target.tvName1 = finder.castView(view, R.id.tv_title1, "field 'tvName1'");
    view = finder.findRequiredView(source, R.id.tv_channel1, "field 'tvChannel1'");
    target.tvChannel1 = finder.castView(view, R.id.tv_channel1, "field 'tvChannel1'");
    view = finder.findRequiredView(source, R.id.tv_summary1, "field 'tvSummary1'");
    target.tvSummary1 = finder.castView(view, R.id.tv_summary1, "field 'tvSummary1'");
    view = finder.findRequiredView(source, R.id.iv_image1, "field 'ivImage1'");
    target.ivImage1 = finder.castView(view, R.id.iv_image1, "field 'ivImage1'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.root1 = null;
    target.tvName1 = null;
    target.tvChannel1 = null;
    target.tvSummary1 = null;
    target.ivImage1 = null;
  }
}
