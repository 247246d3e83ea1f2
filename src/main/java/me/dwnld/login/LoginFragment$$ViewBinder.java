/*
 * Assigns the login screen's views from an inflated source to a LoginFragment's package-visible
 * fields through a ButterKnife Finder, and clears them again. bind must run before the fragment
 * uses those fields.
 */
package me.dwnld.login;

import android.view.View;

import butterknife.ButterKnife;

import me.dwnld.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids fails here with the quoted
   * field name. Only the title goes through castView, because the other fields are plain Views.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.partners_layout, "field 'partnersStubLayout'");
    target.partnersStubLayout = view;
    view = finder.findRequiredView(source, R.id.invite_code_layout, "field 'inviteCodeLayout'");
    target.inviteCodeLayout = view;
    view = finder.findRequiredView(source, R.id.login_layout, "field 'signInLayout'");
    target.signInLayout = view;
    view = finder.findRequiredView(source, R.id.login_welcome_layout, "field 'welcomeLoginLayout'");
    target.welcomeLoginLayout = view;
    view = finder.findRequiredView(source, R.id.request_invite_layout, "field 'requestInviteLayout'");
    target.requestInviteLayout = view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  /**
   * Nulls each bound field so the fragment drops its references to the old views.
   */
  @Override public void unbind(T target) {
    target.partnersStubLayout = null;
    target.inviteCodeLayout = null;
    target.signInLayout = null;
    target.welcomeLoginLayout = null;
    target.requestInviteLayout = null;
    target.tvTitle = null;
  }
}
