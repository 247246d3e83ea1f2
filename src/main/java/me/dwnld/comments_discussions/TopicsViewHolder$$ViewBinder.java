/*
 * Wires the seven views of a topic row to the matching fields of a TopicsViewHolder and releases
 * them again. bind looks up each view in source by resource id through the finder, casts it to the
 * field's declared type and assigns it. unbind sets the same seven fields back to null, so the
 * holder no longer refers to the views.
 */
package me.dwnld.comments_discussions;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.dwnld.R;
import me.dwnld.view.AutoLoadTextView;

public class TopicsViewHolder$$ViewBinder<T extends me.dwnld.comments_discussions.TopicsViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout that lacks one of these ids fails here instead
   * of leaving a null field. The quoted field name is the label the finder uses when it reports
   * that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topicAuthor, "field 'topicAuthor'");
    target.topicAuthor = finder.castView(view, R.id.topicAuthor, "field 'topicAuthor'");
    view = finder.findRequiredView(source, R.id.topicTitle, "field 'topicTitle'");
    target.topicTitle = finder.castView(view, R.id.topicTitle, "field 'topicTitle'");
    view = finder.findRequiredView(source, R.id.topicAge, "field 'topicAge'");
    target.topicAge = finder.castView(view, R.id.topicAge, "field 'topicAge'");
    view = finder.findRequiredView(source, R.id.numComments, "field 'numComments'");
    target.numComments = finder.castView(view, R.id.numComments, "field 'numComments'");
    view = finder.findRequiredView(source, R.id.numLikes, "field 'numLikes'");
    target.numLikes = finder.castView(view, R.id.numLikes, "field 'numLikes'");
    view = finder.findRequiredView(source, R.id.likeButton, "field 'likeButton'");
    target.likeButton = finder.castView(view, R.id.likeButton, "field 'likeButton'");
    view = finder.findRequiredView(source, R.id.adminCheckIcon, "field 'adminCheckIcon'");
    target.adminCheckIcon = finder.castView(view, R.id.adminCheckIcon, "field 'adminCheckIcon'");
  }

  /**
   * This must clear exactly the fields that bind assigns, so a field added to one method also has
   * to be added to the other.
   */
  @Override public void unbind(T target) {
    target.topicAuthor = null;
    target.topicTitle = null;
    target.topicAge = null;
    target.numComments = null;
    target.numLikes = null;
    target.likeButton = null;
    target.adminCheckIcon = null;
  }
}
