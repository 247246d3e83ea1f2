/*
 * Connects a FragmentTableOfContent to its layout. bind looks up each required view by id in
 * source and stores it in the matching target field, casting it when the field is narrower than
 * View. It also attaches click listeners that forward to the target's handler methods. unbind
 * nulls the view fields so the fragment no longer holds those views.
 */
package me.dwnld.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.dwnld.prh537.R;

public class FragmentTableOfContent$$ViewBinder<T extends FragmentTableOfContent>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails, with the field or method name from its description string in
   * the message, if source has no view with that id. So the inflated layout must contain every id
   * used here.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This id comes from the me.dwnld.prh537 R class, while every other id here comes from
    // me.dwnld.R. The field is a plain View, so no castView step is needed, as with
    // mNoArticlesErrorLayout below.
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mPbContentProgress'");
    target.mPbContentProgress = view;
    view = finder.findRequiredView(source, me.dwnld.R.id.progress_publish, "field 'mPbPublishProgress'");
    target.mPbPublishProgress = finder.castView(view, me.dwnld.R.id.progress_publish, "field 'mPbPublishProgress'");
    view = finder.findRequiredView(source, me.dwnld.R.id.iv_blured_image, "field 'mBlurredImage'");
    target.mBlurredImage = finder.castView(view, me.dwnld.R.id.iv_blured_image, "field 'mBlurredImage'");
    view = finder.findRequiredView(source, me.dwnld.R.id.iv_latest_image, "field 'mContentLatestImage'");
    target.mContentLatestImage = finder.castView(view, me.dwnld.R.id.iv_latest_image, "field 'mContentLatestImage'");
    view = finder.findRequiredView(source, me.dwnld.R.id.lv_categories, "field 'mCategoriesListView'");
    target.mCategoriesListView = finder.castView(view, me.dwnld.R.id.lv_categories, "field 'mCategoriesListView'");
    view = finder.findRequiredView(source, me.dwnld.R.id.no_articles_error_layout, "field 'mNoArticlesErrorLayout'");
    target.mNoArticlesErrorLayout = view;
    view = finder.findRequiredView(source, me.dwnld.R.id.container_for_lists, "field 'mListsContainer'");
    target.mListsContainer = finder.castView(view, me.dwnld.R.id.container_for_lists, "field 'mListsContainer'");
    view = finder.findRequiredView(source, me.dwnld.R.id.settingsView, "field 'mSettingsView'");
    target.mSettingsView = finder.castView(view, me.dwnld.R.id.settingsView, "field 'mSettingsView'");
    // The shadow, publish, customize, left-menu and reload views are bound only for clicks and get
    // no field. DebouncingOnClickListener keeps rapid repeat taps from reaching the handler as
    // separate calls.
    view = finder.findRequiredView(source, me.dwnld.R.id.foreground_shadow, "method 'foregroundShadowOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.foregroundShadowOnClick();
      }
    });
    view = finder.findRequiredView(source, me.dwnld.R.id.publishButton, "method 'publishOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.publishOnClick();
      }
    });
    view = finder.findRequiredView(source, me.dwnld.R.id.iv_customize, "method 'onCustomizeClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCustomizeClicked();
      }
    });
    view = finder.findRequiredView(source, me.dwnld.R.id.iv_left_menu, "method 'leftMenuOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.leftMenuOnClick();
      }
    });
    view = finder.findRequiredView(source, me.dwnld.R.id.tvReloadContent, "method 'onReloadContentClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onReloadContentClicked();
      }
    });
  }

  /**
   * Clears the eight fields that bind assigned. The click-only views have no field, so there is
   * nothing to clear for them.
   */
  @Override public void unbind(T target) {
    target.mPbContentProgress = null;
    target.mPbPublishProgress = null;
    target.mBlurredImage = null;
    target.mContentLatestImage = null;
    target.mCategoriesListView = null;
    target.mNoArticlesErrorLayout = null;
    target.mListsContainer = null;
    target.mSettingsView = null;
  }
}
