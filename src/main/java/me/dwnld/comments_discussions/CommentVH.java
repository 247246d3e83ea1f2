/*
 * A RecyclerView row that shows one comment: author name, avatar, moderator badge, text, reply and
 * like counts, age, and reply and like buttons. The constructor fixes colors and reply-button
 * visibility once per holder from isReply and allowReply. update fetches the comment in the
 * background, and setComment fills the row from the fetched object, starting a second background
 * fetch for the author. Clicks on the row and on the reply and like buttons go to the adapter's
 * ActionClickListener, and clear cancels a pending avatar load when the row is recycled.
 */
package me.dwnld.comments_discussions;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.parse.GetCallback;
import com.parse.ParseException;

import me.dwnld.App;
import me.dwnld.ImageFetcher;
import me.dwnld.R;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.core.models.parse.Comment;
import me.dwnld.core.models.parse.User;
import me.dwnld.core.network.manager.ParseHelper;
import me.dwnld.view.RoundedImageView;

class CommentVH extends BaseVH {

    @Bind(R.id.profileImage)
    RoundedImageView ivUserProfileIcon;
    @Bind(R.id.usernameTextView)
    TextView tvUserName;
    @Bind(R.id.commentText)
    TextView tvComment;
    @Bind(R.id.numReplies)
    TextView tvReplies;
    @Bind(R.id.numLikes)
    TextView tvLikes;
    @Bind(R.id.checkmarkIcon)
    ImageView ivAdminIcon;
    @Bind(R.id.commentTime)
    TextView tvCommentStatus;
    @Bind(R.id.reply_text)
    TextView btnReply;
    @Bind(R.id.like_unlike_text)
    TextView btnLike;
    @Bind(R.id.contentHolder)
    View contentHolder;

    /**
     * isReply marks a reply row and allowReply comes from the adapter; together they decide the
     * reply button's visibility and the row background.
     */
    final boolean isReply;
    final boolean allowReply;
    /**
     * showNumReplies only gates the reply count; it starts true and nothing shown here changes it.
     */
    boolean showNumReplies = true;

    CommentVH(View itemView, boolean isReply, boolean allowReply) {
        super(itemView);
        this.isReply = isReply;
        this.allowReply = allowReply;

        // The reply button shows only for top-level comments when replies are allowed; setComment
        // applies the same rule again on each bind.
        btnReply.setVisibility(!isReply && allowReply ? View.VISIBLE : View.GONE);

        tvUserName.setTextColor(StyleInfo.getLinkColor());
        btnReply.setTextColor(StyleInfo.getLinkColor());
        btnLike.setTextColor(StyleInfo.getLinkColor());

        // The badge gets the link color as its background, with its icon drawn white on top.
        ivAdminIcon.getBackground().setColorFilter(StyleInfo.getLinkColor(), PorterDuff.Mode.SRC_IN);
        ivAdminIcon.getDrawable().setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));

        tvComment.setTextColor(StyleInfo.getTextColor());

        // Only a reply row with replies turned off gets the fixed light gray background; every
        // other row uses the style's background color.
        if (!allowReply && isReply) {
            itemView.setBackgroundColor(itemView.getResources().getColor(R.color.light_gray));
        } else {
            itemView.setBackgroundColor(StyleInfo.getBGColor());
        }
    }

    @Override
    void update(final Comment comment, final CommentsAdapter.ActionClickListener actionClickListener) {
        // Fields are filled only from the fetch callback, using the object it returns, so they
        // stay unset until the fetch ends; a failed fetch leaves them as they were.
        comment.fetchIfNeededInBackground(new GetCallback<Comment>() {
            @Override
            public void done(Comment object, ParseException e) {
                if (e != null) return;
                setComment(object, actionClickListener);
            }
        });
    }

    @Override
    void clear() {
        // Cancels a pending avatar load so a recycled row does not later receive an image meant
        // for an earlier comment.
        ImageLoader.getInstance().cancelDisplayTask(ivUserProfileIcon);
    }

    private void setComment(final Comment comment, final CommentsAdapter.ActionClickListener actionClickListener) {
        // The click listeners capture this comment, so each bind replaces them with listeners for
        // the new comment.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionClickListener.commentClicked(comment);
            }
        });

        final User parseUser = comment.getUser();
        if (parseUser != null) {
            parseUser.fetchIfNeededInBackground(new GetCallback<User>() {
                @Override
                public void done(User object, ParseException e) {
                    // A failed fetch also leaves the name, photo and badge untouched.
                    if (e != null) return;
                    // The second setText overwrites the nickname with the name ParseHelper derives
                    // from the user, so only that name stays visible.
                    tvUserName.setText(comment.getUser().getNickname());
                    tvUserName.setText(ParseHelper.getInstance().getUsername(parseUser));

                    ImageFetcher.displayImage(parseUser.getProfilePhotoURL(), ivUserProfileIcon);
                    // The badge follows the user's moderator flag.
                    ivAdminIcon.setVisibility(parseUser.getBoolean("moderator") ? View.VISIBLE : View.GONE);
                }
            });
        }

        tvComment.setText(comment.getText());
        btnReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionClickListener.onReplyClicked(comment);
            }
        });
        final boolean liked = comment.isLiked();
        btnLike.setText(liked ? R.string.unlike : R.string.like);
        btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label flips based on the comment's current like state, and the new state is
                // passed to the listener; the comment itself is not changed here.
                final boolean newLiked = !comment.isLiked();
                btnLike.setText(newLiked ? R.string.unlike : R.string.like);
                actionClickListener.onLikeClicked(comment, newLiked);
            }
        });
        btnReply.setVisibility(!isReply && allowReply ? View.VISIBLE : View.GONE);
        // A view holds only one click listener, so this replaces the reply listener set a few
        // lines above with an equivalent one.
        btnReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionClickListener.onReplyClicked(comment);
            }
        });

        final int replyCount = comment.getReplyCount();
        final Resources resources = App.getInstance().getResources();
        // Reply counts show only for top-level comments that have at least one reply; for example,
        // a count of 3 gives "3 " followed by the plural replies string for 3.
        if (replyCount > 0 && !isReply && showNumReplies) {
            tvReplies.setVisibility(View.VISIBLE);
            tvReplies.setText(replyCount + " " + resources.getQuantityString(R.plurals.replies_quantity, replyCount));
        } else {
            tvReplies.setVisibility(View.GONE);
        }

        // A null favorite list counts as zero likes, which hides the like count and clears its
        // text.
        final int likesSize = comment.getFavoriteUsers() == null ? 0 : comment.getFavoriteUsers().size();
        final String likesText;
        if (likesSize == 0) {
            tvLikes.setVisibility(View.GONE);
            likesText = "";
        } else {
            tvLikes.setVisibility(View.VISIBLE);
            likesText = likesSize + " " + resources.getQuantityString(R.plurals.likes_quantity, likesSize);
        }
        tvLikes.setText(likesText);

        // The age text is the helper's time-ago value followed by the ago string.
        tvCommentStatus.setText(ParseHelper.getInstance().getTimeAgoFromObject(comment) + " " + resources.getString(R.string.ago));
    }
}
