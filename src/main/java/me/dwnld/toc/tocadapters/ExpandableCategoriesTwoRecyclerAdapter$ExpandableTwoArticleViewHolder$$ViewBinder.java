/*
 * Binds the article row of the expandable channel list by finding five views by id in the item
 * layout and storing them in the holder's fields. The parent binder runs first, and unbind clears
 * the same five fields after the parent's unbind.
 */
package me.dwnld.toc.tocadapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import me.dwnld.R;
import me.dwnld.view.AutoLoadTextView;

public class ExpandableCategoriesTwoRecyclerAdapter$ExpandableTwoArticleViewHolder$$ViewBinder<T extends ExpandableCategoriesTwoRecyclerAdapter.ExpandableTwoArticleViewHolder> extends BaseLockRecyclerViewHolder$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails with the quoted field description if the id is missing. Every id
        // here must therefore exist in expandable_two_article_child_item, the layout
        // onCreateViewHolder inflates for this holder.
        view = finder.findRequiredView(source, R.id.expandable_two_article_root, "field 'articleRootLayout'");
        // castView converts the view to the field's declared type and names the field in its error
        // if the types don't match.
        target.articleRootLayout = finder.castView(view, R.id.expandable_two_article_root, "field 'articleRootLayout'");
        view = finder.findRequiredView(source, R.id.expandable_two_article_image_view, "field 'articleImageView'");
        target.articleImageView = finder.castView(view, R.id.expandable_two_article_image_view, "field 'articleImageView'");
        view = finder.findRequiredView(source, R.id.expandable_two_article_title, "field 'articleTitleTextView'");
        target.articleTitleTextView = finder.castView(view, R.id.expandable_two_article_title, "field 'articleTitleTextView'");
        view = finder.findRequiredView(source, R.id.expandable_two_article_title_wrapper, "field 'articleTitleTextViewWrapper'");
        target.articleTitleTextViewWrapper = finder.castView(view, R.id.expandable_two_article_title_wrapper, "field 'articleTitleTextViewWrapper'");
        view = finder.findRequiredView(source, R.id.expandable_two_article_title_when_no_image, "field 'articleTitleTextViewWhenNoImage'");
        target.articleTitleTextViewWhenNoImage = finder.castView(view, R.id.expandable_two_article_title_when_no_image, "field 'articleTitleTextViewWhenNoImage'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Clearing each reference after the parent's unbind means the holder no longer points at
        // views from the layout it was bound to.
        target.articleRootLayout = null;
        target.articleImageView = null;
        target.articleTitleTextView = null;
        target.articleTitleTextViewWrapper = null;
        target.articleTitleTextViewWhenNoImage = null;
    }
}
