/*
 * Wires the four views of an EngagementBarLayout for ButterKnife, which finds this class by its
 * name when ButterKnife.bind is called on that layout. bind looks each id up in source and stores
 * it in the matching package-private field, and unbind clears them.
 */
package me.dwnld.view;

import android.view.View;

import butterknife.ButterKnife;

import me.dwnld.R;

public class EngagementBarLayout$$ViewBinder<T extends EngagementBarLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the id is absent, and castView
    // checks the view against the field's type.
    view = finder.findRequiredView(source, R.id.likeIcon, "field 'mLikeIcon'");
    target.mLikeIcon = finder.castView(view, R.id.likeIcon, "field 'mLikeIcon'");
    view = finder.findRequiredView(source, R.id.commentsIcon, "field 'mCommentsIcon'");
    target.mCommentsIcon = finder.castView(view, R.id.commentsIcon, "field 'mCommentsIcon'");
    view = finder.findRequiredView(source, R.id.shareIcon, "field 'mShareIcon'");
    target.mShareIcon = finder.castView(view, R.id.shareIcon, "field 'mShareIcon'");
    view = finder.findRequiredView(source, R.id.likeCountTextView, "field 'mLikeCount'");
    target.mLikeCount = finder.castView(view, R.id.likeCountTextView, "field 'mLikeCount'");
  }

  @Override public void unbind(T target) {
    target.mLikeIcon = null;
    target.mCommentsIcon = null;
    target.mShareIcon = null;
    target.mLikeCount = null;
  }
}
