/*
 * Wires a SearchVH to its layout. bind looks up the image, description and title views by id in
 * the source, casts each one and stores it in the matching holder field. The quoted field names
 * appear in the error raised when a required view is missing. unbind nulls the three fields.
 */
package me.dwnld.articles;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import me.dwnld.R;
import me.dwnld.view.AutoLoadTextView;

public class SearchVH$$ViewBinder<T extends SearchVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_article_image, "field 'articleImage'");
    target.articleImage = finder.castView(view, R.id.iv_article_image, "field 'articleImage'");
    view = finder.findRequiredView(source, R.id.tv_article_desc, "field 'articleDesc'");
    target.articleDesc = finder.castView(view, R.id.tv_article_desc, "field 'articleDesc'");
    view = finder.findRequiredView(source, R.id.tv_article_title, "field 'articleTitle'");
    target.articleTitle = finder.castView(view, R.id.tv_article_title, "field 'articleTitle'");
  }

  @Override public void unbind(final T target) {
    target.articleImage = null;
    target.articleDesc = null;
    target.articleTitle = null;
  }
}
