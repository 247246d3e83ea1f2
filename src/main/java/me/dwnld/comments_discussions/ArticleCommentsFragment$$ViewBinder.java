/*
 * Binds the views of the article-comments layout into the fragment's fields and hooks the post
 * button's click to the fragment; unbind later clears those same fields. For each view, bind first
 * looks it up in the source by id and then casts it to the field's declared type. ButterKnife's
 * findRequiredView fails with an error naming the field (and the method, for the post button) if
 * an id is absent, so the layout must contain every listed view. bind has to run before the
 * fragment touches any of these fields, and unbind drops them so the fragment stops referencing
 * the old views.
 */
package me.dwnld.comments_discussions;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.dwnld.R;
import me.dwnld.view.AutoLoadTextView;
import me.dwnld.view.RoundedImageView;

public class ArticleCommentsFragment$$ViewBinder<T extends ArticleCommentsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view goes through the same two steps: findRequiredView resolves the id, and castView
   * converts the result to the target field's type, with the quoted description used in error
   * messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_no_comments_view, "field 'mNoCommentsView'");
    target.mNoCommentsView = finder.castView(view, R.id.tv_no_comments_view, "field 'mNoCommentsView'");
    view = finder.findRequiredView(source, R.id.comments_recyclerView, "field 'mCommentsRecyclerView'");
    target.mCommentsRecyclerView = finder.castView(view, R.id.comments_recyclerView, "field 'mCommentsRecyclerView'");
    // The description names both the field and the click method, so a missing postButton view
    // reports both of the bindings that depend on it.
    view = finder.findRequiredView(source, R.id.postButton, "field 'mPostButton' and method 'onAddCommentClicked'");
    target.mPostButton = finder.castView(view, R.id.postButton, "field 'mPostButton'");
    // The listener goes on the looked-up view, which is the same object just stored in
    // mPostButton. DebouncingOnClickListener collapses rapid repeated taps into a single doClick
    // call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAddCommentClicked();
        }
      });
    // The edit-text id is resolved through the prh537 resource class instead of me.dwnld.R,
    // matching the R import that the fragment uses for this field.
    view = finder.findRequiredView(source, me.dwnld.prh537.R.id.commentEditText, "field 'mCommentEditText'");
    target.mCommentEditText = finder.castView(view, me.dwnld.prh537.R.id.commentEditText, "field 'mCommentEditText'");
    view = finder.findRequiredView(source, R.id.writeCommentHolder, "field 'mWriteCommentHolder'");
    target.mWriteCommentHolder = finder.castView(view, R.id.writeCommentHolder, "field 'mWriteCommentHolder'");
    view = finder.findRequiredView(source, R.id.commentSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.commentSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.commentsToolbar, "field 'mCommentsToolbar'");
    target.mCommentsToolbar = finder.castView(view, R.id.commentsToolbar, "field 'mCommentsToolbar'");
    view = finder.findRequiredView(source, R.id.comments_toolbar_logo, "field 'mCommentsToolbarLogo'");
    target.mCommentsToolbarLogo = finder.castView(view, R.id.comments_toolbar_logo, "field 'mCommentsToolbarLogo'");
    view = finder.findRequiredView(source, R.id.commentsToolbarTitle, "field 'mCommentToolbarTitle'");
    target.mCommentToolbarTitle = finder.castView(view, R.id.commentsToolbarTitle, "field 'mCommentToolbarTitle'");
  }

  /**
   * Nulls each field that bind assigned. The click listener stays attached to the post button view
   * itself.
   */
  @Override public void unbind(T target) {
    target.mNoCommentsView = null;
    target.mCommentsRecyclerView = null;
    target.mPostButton = null;
    target.mCommentEditText = null;
    target.mWriteCommentHolder = null;
    target.mSwipeRefreshLayout = null;
    target.mCommentsToolbar = null;
    target.mCommentsToolbarLogo = null;
    target.mCommentToolbarTitle = null;
  }
}
