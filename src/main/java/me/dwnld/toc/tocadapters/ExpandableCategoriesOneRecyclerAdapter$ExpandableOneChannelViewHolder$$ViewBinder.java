/*
 * Binds a channel row's image, name and expand button into the holder, after the superclass binder
 * has bound its own fields, and nulls all three on unbind.
 */
package me.dwnld.toc.tocadapters;

import android.view.View;

import butterknife.ButterKnife;

import me.dwnld.R;

public class ExpandableCategoriesOneRecyclerAdapter$ExpandableOneChannelViewHolder$$ViewBinder<T extends ExpandableCategoriesOneRecyclerAdapter.ExpandableOneChannelViewHolder> extends BaseLockRecyclerViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // Each required id must be in the inflated layout; a missing one makes bind fail with the
    // quoted field description instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.expandable_two_channel_image, "field 'channelImage'");
    target.channelImage = finder.castView(view, R.id.expandable_two_channel_image, "field 'channelImage'");
    view = finder.findRequiredView(source, R.id.expandable_two_channel_name, "field 'channelName'");
    target.channelName = finder.castView(view, R.id.expandable_two_channel_name, "field 'channelName'");
    view = finder.findRequiredView(source, R.id.expandable_two_btn_expand_articles, "field 'channelArticlesExpandButton'");
    // castView converts the found view to the field's declared type, and a view of another type in
    // the layout makes bind fail.
    target.channelArticlesExpandButton = finder.castView(view, R.id.expandable_two_btn_expand_articles, "field 'channelArticlesExpandButton'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    // Clearing these fields lets the holder drop its views, after the superclass unbind has
    // cleared its own.
    target.channelImage = null;
    target.channelName = null;
    target.channelArticlesExpandButton = null;
  }
}
