/*
 * Looks up the login screen's views by id in source and stores each in the matching field of an
 * ActivityLoginFromSocial; unbind clears the same fields. bind has to run after the layout is set,
 * because every view here is required.
 */
package me.dwnld;

import android.view.View;

import butterknife.ButterKnife;

public class ActivityLoginFromSocial$$ViewBinder<T extends ActivityLoginFromSocial> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from source,
    // so a layout missing any of these ids stops binding at the first missing one.
    view = finder.findRequiredView(source, R.id.twitter_login_button, "field 'twitterLoginButton'");
    target.twitterLoginButton = finder.castView(view, R.id.twitter_login_button, "field 'twitterLoginButton'");
    view = finder.findRequiredView(source, R.id.facebook_login_button, "field 'facebookLoginButton'");
    target.facebookLoginButton = finder.castView(view, R.id.facebook_login_button, "field 'facebookLoginButton'");
    view = finder.findRequiredView(source, R.id.twitter_logout_button, "field 'twitterLogoutButton'");
    // The logout button and the notifications container are stored as the found View with no cast;
    // castView converts the other fields to their declared types.
    target.twitterLogoutButton = view;
    view = finder.findRequiredView(source, R.id.ll_notifications_container, "field 'notificationsContainer'");
    target.notificationsContainer = view;
    view = finder.findRequiredView(source, R.id.tv_header, "field 'headerText'");
    target.headerText = finder.castView(view, R.id.tv_header, "field 'headerText'");
    view = finder.findRequiredView(source, R.id.tv_login_description, "field 'descText'");
    target.descText = finder.castView(view, R.id.tv_login_description, "field 'descText'");
    view = finder.findRequiredView(source, R.id.iv_login, "field 'ivLoginLogo'");
    target.ivLoginLogo = finder.castView(view, R.id.iv_login, "field 'ivLoginLogo'");
    view = finder.findRequiredView(source, R.id.topicNotifSwitch, "field 'topicSwitch'");
    target.topicSwitch = finder.castView(view, R.id.topicNotifSwitch, "field 'topicSwitch'");
    view = finder.findRequiredView(source, R.id.commentNotifSwitch, "field 'commentSwitch'");
    target.commentSwitch = finder.castView(view, R.id.commentNotifSwitch, "field 'commentSwitch'");
    view = finder.findRequiredView(source, R.id.moderatorNotifSwitch, "field 'moderatorSwitch'");
    target.moderatorSwitch = finder.castView(view, R.id.moderatorNotifSwitch, "field 'moderatorSwitch'");
  }

  /**
   * Nulls every field that bind set, so the activity holds no views after teardown. A field added
   * to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.twitterLoginButton = null;
    target.facebookLoginButton = null;
    target.twitterLogoutButton = null;
    target.notificationsContainer = null;
    target.headerText = null;
    target.descText = null;
    target.ivLoginLogo = null;
    target.topicSwitch = null;
    target.commentSwitch = null;
    target.moderatorSwitch = null;
  }
}
