/*
 * An observer interface; its one call passes the platform Fragment that is now shown.
 */
package me.dwnld.fragments;

import android.app.Fragment;

/**
 * Told which fragment is now the current screen.
 */
public interface ICurrentFragmentObs {
    void updateCurrentFragment(Fragment currentFragment);
}
