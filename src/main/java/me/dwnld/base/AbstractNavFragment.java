/*
 * Base for the screens of the content frame; it gives subclasses a final accessor for the
 * fragment's view.
 */
package me.dwnld.base;

import android.view.View;

/**
 * A screen of the content frame that the host pops from the back stack on back, unless
 * onBackPressed consumes the press (ActivityArticleOwner.tryPopNewAbstractFragment).
 */
public abstract class AbstractNavFragment extends AbstractBaseFragment {

    /**
     * The fragment's view, set from onFragmentInit until onDestroyView.
     */
    public final View requireView() {
        // getView returns null before the view is created and after it is destroyed.
        return getView();
    }
}
