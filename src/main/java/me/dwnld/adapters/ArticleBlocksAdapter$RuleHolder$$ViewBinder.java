/*
 * Binds the divider holder's single view from the rule id, stored as mRuleView, and clears it on
 * unbind.
 */
package me.dwnld.adapters;

import android.view.View;

import butterknife.ButterKnife;

import me.dwnld.R;

public class ArticleBlocksAdapter$RuleHolder$$ViewBinder<T extends ArticleBlocksAdapter.RuleHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rule, "field 'mRuleView'");
    target.mRuleView = finder.castView(view, R.id.rule, "field 'mRuleView'");
  }

  @Override public void unbind(T target) {
    target.mRuleView = null;
  }
}
