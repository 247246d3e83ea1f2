/*
 * Binds the bookmark screen's three views into the fragment's fields, and clears them again later.
 * bind finds each view by id in the source and casts it to the field's type. unbind nulls the same
 * three fields, so the fragment keeps no views once its view is gone.
 */
package me.dwnld.fragments;

import android.view.View;

import butterknife.ButterKnife;

public class BookMarkFragment$$ViewBinder<T extends me.dwnld.fragments.BookMarkFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, me.dwnld.R.id.library_grid, "field 'mBookmarkedArticlesGridView'");
        target.mBookmarkedArticlesGridView = finder.castView(view, me.dwnld.R.id.library_grid, "field 'mBookmarkedArticlesGridView'");
        // The progress bar's id comes from the me.dwnld.prh537 R class, while the grid and the
        // text view use me.dwnld.R.
        view = finder.findRequiredView(source, me.dwnld.prh537.R.id.progressBar, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, me.dwnld.prh537.R.id.progressBar, "field 'mProgressBar'");
        view = finder.findRequiredView(source, me.dwnld.R.id.tv_no_articles, "field 'mNoArticlesTextView'");
        target.mNoArticlesTextView = finder.castView(view, me.dwnld.R.id.tv_no_articles, "field 'mNoArticlesTextView'");
    }

    @Override
    public void unbind(T target) {
        target.mBookmarkedArticlesGridView = null;
        target.mProgressBar = null;
        target.mNoArticlesTextView = null;
    }
}
