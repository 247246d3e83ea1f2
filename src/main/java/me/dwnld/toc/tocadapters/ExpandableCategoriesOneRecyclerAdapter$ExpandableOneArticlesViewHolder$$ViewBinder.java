/*
 * Binds the holder's horizontal articles RecyclerView into its field and clears it on unbind. A
 * layout without articlesHorizontalList fails at bind time instead of leaving the field null.
 */
package me.dwnld.toc.tocadapters;

import android.view.View;

import butterknife.ButterKnife;

import me.dwnld.R;

public class ExpandableCategoriesOneRecyclerAdapter$ExpandableOneArticlesViewHolder$$ViewBinder<T extends ExpandableCategoriesOneRecyclerAdapter.ExpandableOneArticlesViewHolder> extends BaseLockRecyclerViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.articlesHorizontalList, "field 'articlesRecyclerView'");
    target.articlesRecyclerView = finder.castView(view, R.id.articlesHorizontalList, "field 'articlesRecyclerView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    // Nulling after the superclass unbind leaves the holder with no reference to the list.
    target.articlesRecyclerView = null;
  }
}
