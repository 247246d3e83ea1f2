/*
 * Butter Knife binder that adds one click handler to the bindings of the parent fragment's binder;
 * each click on the add-comment row calls the fragment's addComment.
 */
package me.dwnld.comments_discussions;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.dwnld.R;

/**
 * The comment fields are bound by the parent binder; the whole write row also sends the reply.
 */
public class CommentDetailFragment$$ViewBinder<T extends CommentDetailFragment> extends ArticleCommentsFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder binds the inherited comment views, so this subclass only sets the
    // listener.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the layout lacks this id; the string names the bound method in
    // that error.
    view = finder.findRequiredView(source, R.id.addCommentLayout, "method 'addComment'");
    // DebouncingOnClickListener ignores further clicks until its re-enable post has run, so a
    // quick double tap calls addComment once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.addComment();
        }
      });
  }
}
