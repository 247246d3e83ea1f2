/*
 * Adapter that lists comments and replies in one RecyclerView, with every row a CommentVH.
 * getItemViewType treats a comment that has a reply parent as a reply, and onCreateViewHolder
 * indents replies. onBindViewHolder hands the comment and the shared ActionClickListener to the
 * holder, and onViewRecycled lets the holder cancel pending work. showReply is read only when
 * holders are created, so it should be set before any rows are made.
 */
package me.dwnld.comments_discussions;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.dwnld.R;
import me.dwnld.core.models.parse.Comment;
import me.dwnld.core.models.parse.Topic;
import me.dwnld.utils.UIHelper;
import me.dwnld.utils.Utils;

class CommentsAdapter extends RecyclerView.Adapter<BaseVH> {

    protected static final String TAG = Utils.createLogTag(CommentsAdapter.class);

    protected final List<Comment> commentList = new ArrayList<>();

    protected static final int COMMENT_TYPE = 1;
    protected static final int REPLY_TYPE = 2;
    protected ActionClickListener actionClickListener;
    protected boolean showReply = true;

    CommentsAdapter(ActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }

    void setShowReplyClick(boolean showReply) {
        this.showReply = showReply;
    }

    /**
     * clear and addAll change the list without notifying, so the caller has to call a notify
     * method afterwards.
     */
    void clear() {
        commentList.clear();
    }

    void addAll(List<Comment> list) {
        commentList.addAll(list);
    }

    void addNewComment(Comment comment) {
        commentList.add(comment);
        // The new comment is appended, so its position is the new last index.
        notifyItemInserted(getItemCount() - 1);
    }

    void commentUpdated(Comment comment) {
        // The comment is found by equals; one that is not in the list is ignored.
        final int position = commentList.indexOf(comment);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @Override
    public BaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        final CommentVH vh = new CommentVH(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comments_list_item, parent, false), viewType == REPLY_TYPE, showReply);

        // Replies are indented by 25 dp of left padding on the content holder when replies are
        // off, or by 50 dp of padding on the whole row otherwise.
        if (viewType == REPLY_TYPE) {
            if (!showReply) {
                vh.contentHolder.setPadding(UIHelper.dpToPx(25), vh.contentHolder.getPaddingTop(), vh.contentHolder.getPaddingRight(), vh.contentHolder.getPaddingBottom());
            } else {
                vh.itemView.setPadding(UIHelper.dpToPx(50), 0, 0, 0);
            }
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(BaseVH holder, int position) {
        holder.update(commentList.get(position), actionClickListener);
    }

    @Override
    public void onViewRecycled(BaseVH holder) {
        super.onViewRecycled(holder);
        // Lets the holder cancel its avatar load before the view is reused.
        holder.clear();
    }

    @Override
    public int getItemViewType(int position) {
        final Comment comment = commentList.get(position);
        return comment.getReplyParent() == null ? COMMENT_TYPE : REPLY_TYPE;
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }

    public interface ActionClickListener {
        void onLikeClicked(Comment comment, boolean isLiked);

        void onReplyClicked(Comment comment);

        void commentClicked(Comment comment);

        void moreClicked(Topic topic);
    }
}
