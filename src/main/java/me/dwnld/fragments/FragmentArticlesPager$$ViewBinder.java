/*
 * Binds the article pager screen's settings panel, publish progress bar and view pager into the
 * fragment's fields, failing at bind time if any of them is absent from the layout. unbind nulls
 * all three, which is why the fragment's publish callback null-checks them.
 */
package me.dwnld.fragments;

import android.view.View;

import butterknife.ButterKnife;

public class FragmentArticlesPager$$ViewBinder<T extends me.dwnld.fragments.FragmentArticlesPager> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // Each lookup is followed by a cast to the field's declared type, so a view of the wrong
        // class fails here.
        view = finder.findRequiredView(source, me.dwnld.R.id.settingsView, "field 'mSettingsView'");
        target.mSettingsView = finder.castView(view, me.dwnld.R.id.settingsView, "field 'mSettingsView'");
        view = finder.findRequiredView(source, me.dwnld.R.id.progress_publish, "field 'pbPublishProgress'");
        target.pbPublishProgress = finder.castView(view, me.dwnld.R.id.progress_publish, "field 'pbPublishProgress'");
        view = finder.findRequiredView(source, me.dwnld.R.id.vp_articles, "field 'vpArticles'");
        target.vpArticles = finder.castView(view, me.dwnld.R.id.vp_articles, "field 'vpArticles'");
    }

    @Override
    public void unbind(T target) {
        target.mSettingsView = null;
        target.pbPublishProgress = null;
        target.vpArticles = null;
    }
}
