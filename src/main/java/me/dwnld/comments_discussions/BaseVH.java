/*
 * Base holder for comment-list rows: the constructor binds the row's annotated child views with
 * ButterKnife, and subclasses must fill a row from a Comment and clear it again. Topic rows are
 * optional, with an empty default.
 */
package me.dwnld.comments_discussions;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import me.dwnld.core.models.parse.Comment;
import me.dwnld.core.models.parse.Topic;

abstract class BaseVH extends RecyclerView.ViewHolder {

    BaseVH(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    abstract void update(Comment comment, CommentsAdapter.ActionClickListener listener);

    void update(Topic topic, CommentsAdapter.ActionClickListener listener) {
    }

    abstract void clear();

}
