/*
 * Binds the five views of an audio widget into a target's fields by id and clears them again, so
 * the controller can use them without looking each one up. bind must run before the fields are
 * read, and unbind sets all five back to null.
 */
package me.dwnld.controllers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.dwnld.R;

public class AudioWidgetController$$ViewBinder<T extends me.dwnld.controllers.AudioWidgetController> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required, with the field name passed for the error message, then
   * cast to the type of its field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.tv_title, "field 'title'");
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.tv_name, "field 'name'");
    view = (View) finder.findRequiredView(source, R.id.iv_image, "field 'image'");
    target.image = (ImageView) finder.castView(view, R.id.iv_image, "field 'image'");
    view = (View) finder.findRequiredView(source, R.id.iv_play, "field 'playButton'");
    target.playButton = (ImageView) finder.castView(view, R.id.iv_play, "field 'playButton'");
    view = (View) finder.findRequiredView(source, R.id.iv_sound_logo, "field 'soundLogo'");
    target.soundLogo = (ImageView) finder.castView(view, R.id.iv_sound_logo, "field 'soundLogo'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.name = null;
    target.image = null;
    target.playButton = null;
    target.soundLogo = null;
  }
}
