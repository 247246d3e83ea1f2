/*
 * Runs the parent binder's lookups and listeners first, then also sends clicks on the
 * R.id.linkToArticle view to onClickLinkToArticle, so the layout needs both that id and
 * tv_linkToArticle.
 */
package me.dwnld.push;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.dwnld.R;

public class NewTopicNotificationFragment$$ViewBinder<T extends NewTopicNotificationFragment> extends NewNotificationFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.linkToArticle, "method 'onClickLinkToArticle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickLinkToArticle();
      }
    });
  }
}
