/*
 * Wires a DiscussionFragment to its inflated layout. bind looks up each required view by id in
 * source and casts it into the fragment's matching field. It also attaches click listeners that
 * forward taps on the add-topic button and the toolbar logo to the fragment's handlers. unbind
 * clears the same fields so the fragment stops referencing the views. bind has to run before any
 * of these fields are read.
 */
package me.dwnld.comments_discussions;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.dwnld.R;

public class DiscussionFragment$$ViewBinder<T extends me.dwnld.comments_discussions.DiscussionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source instead of leaving the field null,
    // and the description string names the field so that failure points at it.
    view = finder.findRequiredView(source, R.id.discussionToolbar, "field 'mDiscussionToolbar'");
    target.mDiscussionToolbar = finder.castView(view, R.id.discussionToolbar, "field 'mDiscussionToolbar'");
    view = finder.findRequiredView(source, R.id.discussionSwipeToUpdateLayout, "field 'mTopicsSwipeLayout'");
    target.mTopicsSwipeLayout = finder.castView(view, R.id.discussionSwipeToUpdateLayout, "field 'mTopicsSwipeLayout'");
    view = finder.findRequiredView(source, R.id.topicsRecyclerView, "field 'mTopicsRecyclerView'");
    target.mTopicsRecyclerView = finder.castView(view, R.id.topicsRecyclerView, "field 'mTopicsRecyclerView'");
    // Here one view serves both a field and a click handler, so the description names both.
    view = finder.findRequiredView(source, R.id.addTopicButton, "field 'mAddTopic' and method 'onAddTopicClicked'");
    target.mAddTopic = finder.castView(view, R.id.addTopicButton, "field 'mAddTopic'");
    // The anonymous listener captures the final target, and the debouncing base class drops a tap
    // that arrives before the previous click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddTopicClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.discussionLoadingPb, "field 'mDiscussionProgressBar'");
    target.mDiscussionProgressBar = finder.castView(view, R.id.discussionLoadingPb, "field 'mDiscussionProgressBar'");
    view = finder.findRequiredView(source, R.id.discussion_toolbar_logo, "field 'mDiscussionToolbarLogo' and method 'onToolBarLogoClicked'");
    target.mDiscussionToolbarLogo = finder.castView(view, R.id.discussion_toolbar_logo, "field 'mDiscussionToolbarLogo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolBarLogoClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_no_topics_view, "field 'mNoTopicsTextView'");
    target.mNoTopicsTextView = finder.castView(view, R.id.tv_no_topics_view, "field 'mNoTopicsTextView'");
    view = finder.findRequiredView(source, R.id.discussionTabLayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.discussionTabLayout, "field 'mTabLayout'");
  }

  /**
   * Nulls the same eight fields that bind sets; the click listeners stay on the views, but the
   * fragment no longer holds them.
   */
  @Override
  public void unbind(T target) {
    target.mDiscussionToolbar = null;
    target.mTopicsSwipeLayout = null;
    target.mTopicsRecyclerView = null;
    target.mAddTopic = null;
    target.mDiscussionProgressBar = null;
    target.mDiscussionToolbarLogo = null;
    target.mNoTopicsTextView = null;
    target.mTabLayout = null;
  }
}
