package me.dwnld.fragments;

/**
 * A fragment of the content frame that the host pops from the back stack on back, unless its
 * onBackPressed consumes the press (ActivityArticleOwner.tryPopFragment).
 */
public abstract class NavFragment extends BaseFragment {
}
