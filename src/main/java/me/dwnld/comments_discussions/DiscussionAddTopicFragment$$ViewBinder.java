package me.dwnld.comments_discussions;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.dwnld.R;

/**
 * Binds the six form views by id. Each is required, and the toolbar must be the support Toolbar
 * type.
 */
public class DiscussionAddTopicFragment$$ViewBinder<T extends DiscussionAddTopicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.addTopicToolbar, "field 'mAddTopicToolbar'");
    target.mAddTopicToolbar = (Toolbar) finder.castView(view, R.id.addTopicToolbar, "field 'mAddTopicToolbar'");
    view = (View) finder.findRequiredView(source, R.id.topicTitleEditText, "field 'mTopicTitleEditText'");
    target.mTopicTitleEditText = (EditText) finder.castView(view, R.id.topicTitleEditText, "field 'mTopicTitleEditText'");
    view = (View) finder.findRequiredView(source, R.id.topicMessageEditText, "field 'mTopicMessageEditText'");
    target.mTopicMessageEditText = (EditText) finder.castView(view, R.id.topicMessageEditText, "field 'mTopicMessageEditText'");
    view = (View) finder.findRequiredView(source, R.id.profileImage, "field 'mUserProfileImage'");
    target.mUserProfileImage = (ImageView) finder.castView(view, R.id.profileImage, "field 'mUserProfileImage'");
    view = (View) finder.findRequiredView(source, R.id.checkmarkIcon, "field 'mCheckmarkIcon'");
    target.mCheckmarkIcon = (ImageView) finder.castView(view, R.id.checkmarkIcon, "field 'mCheckmarkIcon'");
    view = (View) finder.findRequiredView(source, R.id.usernameTextView, "field 'mUsernameTextView'");
    target.mUsernameTextView = (TextView) finder.castView(view, R.id.usernameTextView, "field 'mUsernameTextView'");
  }

  /**
   * Nulls every bound view; the fragment must not touch them after unbind.
   */
  @Override public void unbind(T target) {
    target.mAddTopicToolbar = null;
    target.mTopicTitleEditText = null;
    target.mTopicMessageEditText = null;
    target.mUserProfileImage = null;
    target.mCheckmarkIcon = null;
    target.mUsernameTextView = null;
  }
}
