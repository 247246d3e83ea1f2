/*
 * Binds an article card's image, title, channel name and summary views into the holder's fields,
 * and clears them again on unbind.
 */
package me.dwnld.toc.tocadapters;

import android.view.View;

import butterknife.ButterKnife;

import me.dwnld.R;

public class ExpandableCategoriesOneRecyclerAdapter$ArticlesHorizontalRecyclerViewAdapter$ArticleViewHolder$$ViewBinder<T extends ExpandableCategoriesOneRecyclerAdapter.ArticlesHorizontalRecyclerViewAdapter.ArticleViewHolder> extends BaseLockRecyclerViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binder runs first for the fields it owns, so this binder only adds the card's
    // own views.
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks the id, and
    // castView converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.expandable_one_article_image, "field 'articleImage'");
    target.articleImage = finder.castView(view, R.id.expandable_one_article_image, "field 'articleImage'");
    view = finder.findRequiredView(source, R.id.expandable_one_article_title, "field 'articleTitle'");
    target.articleTitle = finder.castView(view, R.id.expandable_one_article_title, "field 'articleTitle'");
    view = finder.findRequiredView(source, R.id.expandable_one_article_channel_name, "field 'articleChannelName'");
    target.articleChannelName = finder.castView(view, R.id.expandable_one_article_channel_name, "field 'articleChannelName'");
    view = finder.findRequiredView(source, R.id.expandable_one_article_summary, "field 'articleSummary'");
    target.articleSummary = finder.castView(view, R.id.expandable_one_article_summary, "field 'articleSummary'");
  }

  @Override public void unbind(T target) {
    // The fields are nulled so the holder keeps no views once unbound; a holder used after this
    // sees null fields until it is bound again.
    super.unbind(target);
    target.articleImage = null;
    target.articleTitle = null;
    target.articleChannelName = null;
    target.articleSummary = null;
  }
}
