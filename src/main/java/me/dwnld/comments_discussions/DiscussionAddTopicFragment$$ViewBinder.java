/*
 * Binds the add-topic screen's six views to a DiscussionAddTopicFragment. bind finds each required
 * view by id in the source, casts it to the field's type and assigns it, and unbind nulls the same
 * fields. onFragmentInit reads these fields, so binding must be finished before it runs.
 */
package me.dwnld.comments_discussions;

import android.view.View;

import butterknife.ButterKnife;

import me.dwnld.R;

public class DiscussionAddTopicFragment$$ViewBinder<T extends DiscussionAddTopicFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView fail with the quoted field description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.addTopicToolbar, "field 'mAddTopicToolbar'");
    target.mAddTopicToolbar = finder.castView(view, R.id.addTopicToolbar, "field 'mAddTopicToolbar'");
    view = finder.findRequiredView(source, R.id.topicTitleEditText, "field 'mTopicTitleEditText'");
    target.mTopicTitleEditText = finder.castView(view, R.id.topicTitleEditText, "field 'mTopicTitleEditText'");
    view = finder.findRequiredView(source, R.id.topicMessageEditText, "field 'mTopicMessageEditText'");
    target.mTopicMessageEditText = finder.castView(view, R.id.topicMessageEditText, "field 'mTopicMessageEditText'");
    view = finder.findRequiredView(source, R.id.profileImage, "field 'mUserProfileImage'");
    target.mUserProfileImage = finder.castView(view, R.id.profileImage, "field 'mUserProfileImage'");
    view = finder.findRequiredView(source, R.id.checkmarkIcon, "field 'mCheckmarkIcon'");
    target.mCheckmarkIcon = finder.castView(view, R.id.checkmarkIcon, "field 'mCheckmarkIcon'");
    view = finder.findRequiredView(source, R.id.usernameTextView, "field 'mUsernameTextView'");
    target.mUsernameTextView = finder.castView(view, R.id.usernameTextView, "field 'mUsernameTextView'");
  }

  /**
   * Nulling the fields drops the fragment's references to the bound views.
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
