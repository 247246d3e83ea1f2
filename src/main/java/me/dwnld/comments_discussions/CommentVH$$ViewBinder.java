/*
 * Binds the comment row's views to a CommentVH. bind finds each view by its resource id in the
 * given source, casts it to the target field's type and stores it, and unbind sets the same ten
 * fields back to null. CommentVH's constructor uses these fields right after its super call, so
 * binding has to be done by then.
 */
package me.dwnld.comments_discussions;

import android.view.View;

import butterknife.ButterKnife;

import me.dwnld.R;

public class CommentVH$$ViewBinder<T extends CommentVH> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: findRequiredView fails with the quoted field description when the id
   * is missing from the layout, so a layout lacking any of these ids cannot produce a holder.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // contentHolder is kept as a plain View, so it needs no cast.
    view = finder.findRequiredView(source, R.id.contentHolder, "field 'contentHolder'");
    target.contentHolder = view;
    view = finder.findRequiredView(source, R.id.usernameTextView, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.usernameTextView, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.commentText, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.commentText, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.numReplies, "field 'tvReplies'");
    target.tvReplies = finder.castView(view, R.id.numReplies, "field 'tvReplies'");
    view = finder.findRequiredView(source, R.id.numLikes, "field 'tvLikes'");
    target.tvLikes = finder.castView(view, R.id.numLikes, "field 'tvLikes'");
    view = finder.findRequiredView(source, R.id.checkmarkIcon, "field 'ivAdminIcon'");
    target.ivAdminIcon = finder.castView(view, R.id.checkmarkIcon, "field 'ivAdminIcon'");
    view = finder.findRequiredView(source, R.id.profileImage, "field 'ivUserProfileIcon'");
    target.ivUserProfileIcon = finder.castView(view, R.id.profileImage, "field 'ivUserProfileIcon'");
    view = finder.findRequiredView(source, R.id.commentTime, "field 'tvCommentStatus'");
    target.tvCommentStatus = finder.castView(view, R.id.commentTime, "field 'tvCommentStatus'");
    view = finder.findRequiredView(source, R.id.reply_text, "field 'btnReply'");
    target.btnReply = finder.castView(view, R.id.reply_text, "field 'btnReply'");
    view = finder.findRequiredView(source, R.id.like_unlike_text, "field 'btnLike'");
    target.btnLike = finder.castView(view, R.id.like_unlike_text, "field 'btnLike'");
  }

  /**
   * Nulling the fields drops the holder's references to the bound views.
   */
  @Override public void unbind(T target) {
    target.contentHolder = null;
    target.tvUserName = null;
    target.tvComment = null;
    target.tvReplies = null;
    target.tvLikes = null;
    target.ivAdminIcon = null;
    target.ivUserProfileIcon = null;
    target.tvCommentStatus = null;
    target.btnReply = null;
    target.btnLike = null;
  }
}
