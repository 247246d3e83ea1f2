/*
 * Binds the tablet holder's right-column views on top of the phone binder, which binds the left
 * column and the base lock views first. The six fields match the @Bind ids of
 * ArticleCardsRecyclerAdapter.TabletArticleViewHolder; unbind runs the phone binder's unbind, then
 * clears these.
 */
package me.dwnld.toc.tocadapters;

import android.view.View;

import butterknife.ButterKnife;

import me.dwnld.R;

public class ArticleCardsRecyclerAdapter$TabletArticleViewHolder$$ViewBinder<T extends ArticleCardsRecyclerAdapter.TabletArticleViewHolder> extends ArticleCardsRecyclerAdapter$PhoneArticleViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.ll_root2, "field 'root2'");
    // root2 is a plain View and is stored without a cast.
    target.root2 = view;
    // article_lock_additional is the second column's lock icon, which the adapter shows or hides
    // on each bind.
    view = finder.findRequiredView(source, R.id.article_lock_additional, "field 'articleLockAdditional'");
    target.articleLockAdditional = finder.castView(view, R.id.article_lock_additional, "field 'articleLockAdditional'");
    view = finder.findRequiredView(source, R.id.tv_title2, "field 'tvName2'");
    target.tvName2 = finder.castView(view, R.id.tv_title2, "field 'tvName2'");
    view = finder.findRequiredView(source, R.id.tv_channel2, "field 'tvChannel2'");
    target.tvChannel2 = finder.castView(view, R.id.tv_channel2, "field 'tvChannel2'");
    view = finder.findRequiredView(source, R.id.tv_summary2, "field 'tvSummary2'");
    target.tvSummary2 = finder.castView(view, R.id.tv_summary2, "field 'tvSummary2'");
    view = finder.findRequiredView(source, R.id.iv_image2, "field 'ivImage2'");
    target.ivImage2 = finder.castView(view, R.id.iv_image2, "field 'ivImage2'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.root2 = null;
    target.articleLockAdditional = null;
    target.tvName2 = null;
    target.tvChannel2 = null;
    target.tvSummary2 = null;
    target.ivImage2 = null;
  }
}
