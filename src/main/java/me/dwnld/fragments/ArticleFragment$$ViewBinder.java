/*
 * Binds the three view fields of ArticleFragment that carry @Bind. bind looks up each view by id
 * in the given source and casts it to the field's type. The quoted field name is there to report a
 * missing or wrongly typed view. unbind nulls the same three fields, so the fragment keeps no
 * views after teardown. This is why several ArticleFragment methods check these fields for null.
 */
package me.dwnld.fragments;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import me.dwnld.R;
import me.dwnld.view.EngagementBarLayout;
import me.dwnld.view.ParallaxRecyclerView;

public class ArticleFragment$$ViewBinder<T extends ArticleFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, rather than returning null, when the id is absent from the source.
    view = finder.findRequiredView(source, R.id.rv_article_blocks, "field 'rvArticleBlocks'");
    target.rvArticleBlocks = finder.castView(view, R.id.rv_article_blocks, "field 'rvArticleBlocks'");
    view = finder.findRequiredView(source, R.id.articleProgressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.articleProgressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.engagementBar, "field 'mEngagementBarLayout'");
    target.mEngagementBarLayout = finder.castView(view, R.id.engagementBar, "field 'mEngagementBarLayout'");
  }

  @Override public void unbind(T target) {
    target.rvArticleBlocks = null;
    target.mProgressBar = null;
    target.mEngagementBarLayout = null;
  }
}
