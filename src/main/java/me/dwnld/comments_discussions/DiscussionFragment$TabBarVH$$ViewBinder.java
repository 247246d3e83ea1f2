/*
 * Fills a TabBarVH's image and text fields from views found by id in source, and nulls both again
 * in unbind. Both views are required, so a layout lacking either fails at bind time.
 */
package me.dwnld.comments_discussions;

import android.view.View;

import butterknife.ButterKnife;

import me.dwnld.R;

public class DiscussionFragment$TabBarVH$$ViewBinder<T extends me.dwnld.comments_discussions.DiscussionFragment.TabBarVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabImage, "field 'mTabImage'");
    target.mTabImage = finder.castView(view, R.id.tabImage, "field 'mTabImage'");
    view = finder.findRequiredView(source, R.id.tabText, "field 'mTabText'");
    target.mTabText = finder.castView(view, R.id.tabText, "field 'mTabText'");
  }

  @Override
  public void unbind(T target) {
    target.mTabImage = null;
    target.mTabText = null;
  }
}
