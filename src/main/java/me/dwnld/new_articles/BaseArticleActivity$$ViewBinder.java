/*
 * Binds the settings view and the articles ViewPager of BaseArticleActivity. bind finds each
 * required id in source, casts the view and assigns it to the field. unbind sets both fields back
 * to null.
 */
package me.dwnld.new_articles;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import me.dwnld.R;
import me.dwnld.toc.views.SettingsView;

public class BaseArticleActivity$$ViewBinder<T extends BaseArticleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.settingsView, "field 'mSettingsView'");
    target.mSettingsView = finder.castView(view, R.id.settingsView, "field 'mSettingsView'");
    view = finder.findRequiredView(source, R.id.activityArticlesViewPager, "field 'vpArticles'");
    target.vpArticles = finder.castView(view, R.id.activityArticlesViewPager, "field 'vpArticles'");
  }

  @Override public void unbind(T target) {
    target.mSettingsView = null;
    target.vpArticles = null;
  }
}
