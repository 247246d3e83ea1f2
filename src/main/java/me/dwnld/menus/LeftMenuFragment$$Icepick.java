/*
 * Saves LeftMenuFragment's mCurrentMenuItem into a Bundle and reads it back, so the highlighted
 * menu row survives recreation. restore returns early on a null Bundle, which leaves the field at
 * its default of -1.
 */
package me.dwnld.menus;

import android.os.Bundle;

import icepick.Injector;

public class LeftMenuFragment$$Icepick<T extends LeftMenuFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("me.dwnld.menus.LeftMenuFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mCurrentMenuItem = H.getInt(state, "mCurrentMenuItem");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "mCurrentMenuItem", target.mCurrentMenuItem);
  }
}
