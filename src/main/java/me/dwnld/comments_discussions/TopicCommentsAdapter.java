/*
 * Extends CommentsAdapter with one topic header row at position 0, which moves every comment row
 * down by one. The item count, view type, binding and change notifications all convert between
 * adapter positions and commentList indexes using that offset of one. The header shows the topic
 * given to setTopic.
 */
package me.dwnld.comments_discussions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.dwnld.R;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.core.models.parse.Comment;
import me.dwnld.core.models.parse.Topic;

class TopicCommentsAdapter extends CommentsAdapter {

    /**
     * Must differ from every view type CommentsAdapter returns, or comment rows would be created
     * as headers.
     */
    private static final int HEADER_VIEW = 3;
    private Topic mTopic;

    TopicCommentsAdapter(ActionClickListener actionClickListener) {
        super(actionClickListener);
    }

    void setTopic(Topic topic) {
        mTopic = topic;
        // The header is always at adapter position 0, so only that row is redrawn.
        notifyItemChanged(0);
    }

    @Override
    void commentUpdated(Comment comment) {
        int index = commentList.indexOf(comment);
        if (index>=0) {
            // Example: the comment at list index 2 sits at adapter position 3. A comment not found
            // in the list is ignored.
            notifyItemChanged(index + 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: position 5 asks the base class for the type of comment index 4.
        return position == 0 ? HEADER_VIEW : super.getItemViewType(position-1);
    }

    @Override
    public BaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseVH vh;
        if (viewType == HEADER_VIEW) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.comments_header, parent, false);
            headerView.setBackgroundColor(StyleInfo.getBGColor());
            vh = new TopicCommentsHeaderVH(headerView);
        } else {
            vh = super.onCreateViewHolder(parent, viewType);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(BaseVH holder, int position) {
        if (getItemViewType(position) == HEADER_VIEW) {
            // mTopic may still be null if setTopic has not been called yet.
            holder.update(mTopic, actionClickListener);
        } else {
            super.onBindViewHolder(holder, position-1);
            ((CommentVH)holder).showNumReplies = false;
            holder.itemView.setBackgroundColor(StyleInfo.getSecondaryBackgroundColor());
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty comment list still shows one item.
        return super.getItemCount() + 1;
    }
}
