/*
 * Keeps one framework Fragment per pager position in mFragments and one saved state per position
 * in mSavedState, both indexed by position and padded with nulls by set. instantiateItem and
 * destroyItem only queue adds and removes on one shared transaction, and the pager must call
 * finishUpdate after them to commit it. setPrimaryItem moves the menu and user-visible flags to
 * the page on screen. saveState and restoreState carry both lists across the host's recreation,
 * with the live pages going through the fragment manager.
 */
package me.dwnld.pageradapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager adapter of framework fragments that keeps only the pages the pager holds. A page that
 * leaves is removed and its state saved; the state is handed back when the page is made again.
 */
public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    /**
     * Bundle key of the saved-state array; it doesn't begin with the page prefix, so
     * restoreState's prefix scan skips it.
     */
    private static final String KEY_STATES = "states";
    /**
     * Page keys are this prefix plus the position, e.g. "f2" for position 2.
     */
    private static final String KEY_FRAGMENT_PREFIX = "f";

    private final FragmentManager mFragmentManager;
    private final ArrayList<Fragment.SavedState> mSavedState = new ArrayList<>();
    private final ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Open transaction shared by every add and remove between two finishUpdate calls; null when
     * nothing is pending.
     */
    private FragmentTransaction mCurTransaction;
    /**
     * The page whose menu and user-visible hint are on, compared by reference.
     */
    private Fragment mCurrentPrimaryItem;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * Called only for positions without a live fragment, and should return one not yet added,
     * since saved state is set on it and it is then added.
     */
    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fragment restored by restoreState or still alive is reused as it is.
        if (position < mFragments.size() && mFragments.get(position) != null) {
            return mFragments.get(position);
        }
        Fragment fragment = getItem(position);
        if (position < mSavedState.size() && mSavedState.get(position) != null) {
            // Saved state is applied before the add is queued.
            fragment.setInitialSavedState(mSavedState.get(position));
        }
        // Every new page starts hidden; setPrimaryItem turns on the one the pager shows.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        set(mFragments, position, fragment);
        getTransaction().add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only an added fragment has state to save; otherwise the slot gets null and the page is
        // later rebuilt fresh.
        Fragment fragment = (Fragment) object;
        set(mSavedState, position, fragment.isAdded() ? mFragmentManager.saveFragmentInstanceState(fragment) : null);
        set(mFragments, position, null);
        getTransaction().remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            // Runs the commit now, so the new fragments' views exist when the pager matches them
            // in isViewFromObject.
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        Bundle state = new Bundle();
        state.putParcelableArray(KEY_STATES, mSavedState.toArray(new Fragment.SavedState[mSavedState.size()]));
        // Only pages still added are stored; e.g. live pages at 0 and 2 give keys "f0" and "f2".
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = mFragments.get(i);
            if (fragment != null && fragment.isAdded()) {
                mFragmentManager.putFragment(state, KEY_FRAGMENT_PREFIX + i, fragment);
            }
        }
        return state;
    }

    /**
     * Takes back the pages the fragment manager restored, so they are not added a second time.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        Bundle bundle = (Bundle) state;
        bundle.setClassLoader(loader);
        // Both lists are rebuilt from the bundle alone, dropping whatever the adapter held.
        mSavedState.clear();
        mFragments.clear();
        for (Parcelable savedState : bundle.getParcelableArray(KEY_STATES)) {
            mSavedState.add((Fragment.SavedState) savedState);
        }
        for (String key : bundle.keySet()) {
            // Key "f12" goes to slot 12, and set pads slots 0 to 11 with null where nothing is
            // stored yet.
            if (key.startsWith(KEY_FRAGMENT_PREFIX)) {
                Fragment fragment = mFragmentManager.getFragment(bundle, key);
                // Restored pages start with their menu off, as new ones do in instantiateItem.
                fragment.setMenuVisibility(false);
                set(mFragments, Integer.parseInt(key.substring(KEY_FRAGMENT_PREFIX.length())), fragment);
            }
        }
    }

    private FragmentTransaction getTransaction() {
        // Begun on first use and reused until finishUpdate commits and clears it.
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        return mCurTransaction;
    }

    /**
     * Grows the list with nulls up to position, then stores value: a list of size 2 set at 4 gets
     * null at 2 and 3 and value at 4.
     */
    private static <T> void set(ArrayList<T> list, int position, T value) {
        while (list.size() <= position) {
            list.add(null);
        }
        list.set(position, value);
    }
}
