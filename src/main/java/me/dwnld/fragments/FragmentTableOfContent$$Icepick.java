/*
 * Saves and restores FragmentTableOfContent's current channel and list scroll state in the
 * instance-state Bundle. Keys get the helper's class-name prefix. restore returns at once on a
 * null Bundle, and both methods also call super.
 */
package me.dwnld.fragments;

import android.os.Bundle;

import icepick.Injector;

public class FragmentTableOfContent$$Icepick<T extends FragmentTableOfContent> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("me.dwnld.fragments.FragmentTableOfContent$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mCurrentChannel = H.getSerializable(state, "mCurrentChannel");
    target.mListState = H.getParcelable(state, "mListState");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "mCurrentChannel", target.mCurrentChannel);
    H.putParcelable(state, "mListState", target.mListState);
  }
}
