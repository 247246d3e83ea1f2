/*
 * Connects a ChoosePasswordFragment's view fields to the views in its inflated layout by resource
 * id, and sends taps on the set-password button to the fragment's onPasswordSetClick. unbind
 * clears the same four fields, so bind must run before the fragment reads any of them.
 */
package me.dwnld.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.dwnld.R;

public class ChoosePasswordFragment$$ViewBinder<T extends me.dwnld.login.ChoosePasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error if the layout lacks this id; the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.et_choose_password, "field 'mPasswordEditText'");
    target.mPasswordEditText = finder.castView(view, R.id.et_choose_password, "field 'mPasswordEditText'");
    view = finder.findRequiredView(source, R.id.et_confirm_password, "field 'mPasswordConfirmEditText'");
    target.mPasswordConfirmEditText = finder.castView(view, R.id.et_confirm_password, "field 'mPasswordConfirmEditText'");
    view = finder.findRequiredView(source, R.id.tv_account_email, "field 'mAccountEmailTextView'");
    target.mAccountEmailTextView = finder.castView(view, R.id.tv_account_email, "field 'mAccountEmailTextView'");
    view = finder.findRequiredView(source, R.id.bt_set_password, "field 'mSetPasswordButton' and method 'onPasswordSetClick'");
    target.mSetPasswordButton = finder.castView(view, R.id.bt_set_password, "field 'mSetPasswordButton'");
    // Debouncing collapses rapid repeated taps, so one burst does not run onPasswordSetClick
    // several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPasswordSetClick();
      }
    });
  }

  @Override public void unbind(final T target) {
    target.mPasswordEditText = null;
    target.mPasswordConfirmEditText = null;
    target.mAccountEmailTextView = null;
    target.mSetPasswordButton = null;
  }
}
