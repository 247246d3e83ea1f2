package me.dwnld.comments_discussions;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.dwnld.R;
import me.dwnld.view.RoundedImageView;

/**
 * Binds each CommentVH view by id. findRequiredView fails if the layout lacks the id, and castView
 * fails if the view has another type.
 */
public class CommentVH$$ViewBinder<T extends CommentVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.contentHolder, "field 'contentHolder'");
    target.contentHolder = view;
    view = (View) finder.findRequiredView(source, R.id.usernameTextView, "field 'tvUserName'");
    target.tvUserName = (TextView) finder.castView(view, R.id.usernameTextView, "field 'tvUserName'");
    view = (View) finder.findRequiredView(source, R.id.commentText, "field 'tvComment'");
    target.tvComment = (TextView) finder.castView(view, R.id.commentText, "field 'tvComment'");
    view = (View) finder.findRequiredView(source, R.id.numReplies, "field 'tvReplies'");
    target.tvReplies = (TextView) finder.castView(view, R.id.numReplies, "field 'tvReplies'");
    view = (View) finder.findRequiredView(source, R.id.numLikes, "field 'tvLikes'");
    target.tvLikes = (TextView) finder.castView(view, R.id.numLikes, "field 'tvLikes'");
    view = (View) finder.findRequiredView(source, R.id.checkmarkIcon, "field 'ivAdminIcon'");
    target.ivAdminIcon = (ImageView) finder.castView(view, R.id.checkmarkIcon, "field 'ivAdminIcon'");
    view = (View) finder.findRequiredView(source, R.id.profileImage, "field 'ivUserProfileIcon'");
    // The layout's profileImage must be a RoundedImageView, or the cast fails.
    target.ivUserProfileIcon = (RoundedImageView) finder.castView(view, R.id.profileImage, "field 'ivUserProfileIcon'");
    view = (View) finder.findRequiredView(source, R.id.commentTime, "field 'tvCommentStatus'");
    target.tvCommentStatus = (TextView) finder.castView(view, R.id.commentTime, "field 'tvCommentStatus'");
    view = (View) finder.findRequiredView(source, R.id.reply_text, "field 'btnReply'");
    target.btnReply = (TextView) finder.castView(view, R.id.reply_text, "field 'btnReply'");
    view = (View) finder.findRequiredView(source, R.id.like_unlike_text, "field 'btnLike'");
    target.btnLike = (TextView) finder.castView(view, R.id.like_unlike_text, "field 'btnLike'");
  }

  /**
   * After unbind every view field is null, so the holder must not be bound or cleared again.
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
