/*
 * Binds the menu row holder's views for ButterKnife. bind looks up the channel name text and the
 * lock image in the source row, and the required lookup fails if either is absent. unbind clears
 * both fields so the holder keeps no views.
 */
package me.dwnld.fragments;

import android.view.View;

import butterknife.ButterKnife;

import me.dwnld.R;

public class FragmentMenu$ItemHolder$$ViewBinder<T extends FragmentMenu.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_channel, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_channel, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.channel_lock, "field 'lockChannelImage'");
    target.lockChannelImage = finder.castView(view, R.id.channel_lock, "field 'lockChannelImage'");
  }

  @Override public void unbind(T target) {
    target.tvName = null;
    target.lockChannelImage = null;
  }
}
