/*
 * Shows one discussion topic as a RecyclerView row with its title, comment and like counts, age,
 * author with a moderator icon, and a like toggle. The constructor binds the views and tints them
 * once from StyleInfo. update fills the row for a topic and installs its click listeners. The
 * author fetch and the like save both finish in the background, so they check the shared
 * boundTopic field before touching views, because the holder may show another topic by then.
 */
package me.dwnld.comments_discussions;

import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.SaveCallback;

import me.dwnld.App;
import me.dwnld.PopupMessage;
import me.dwnld.R;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.core.models.parse.Topic;
import me.dwnld.core.models.parse.User;
import me.dwnld.core.network.manager.ParseHelper;
import me.dwnld.view.AutoLoadTextView;

class TopicsViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.topicAuthor)
    AutoLoadTextView topicAuthor;

    @Bind(R.id.topicTitle)
    TextView topicTitle;

    @Bind(R.id.topicAge)
    TextView topicAge;

    @Bind(R.id.numComments)
    TextView numComments;

    @Bind(R.id.numLikes)
    TextView numLikes;

    @Bind(R.id.likeButton)
    ImageView likeButton;

    @Bind(R.id.adminCheckIcon)
    ImageView adminCheckIcon;

    /** The topic of the last bind; callbacks of an earlier topic leave the row alone. */
    private Topic boundTopic;

    /**
     * ButterKnife.bind has to run before the tint calls, because they dereference the bound
     * fields. Tinting happens once per holder, not on each update.
     */
    TopicsViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
        likeButton.setColorFilter(StyleInfo.getLinkColor());
        adminCheckIcon.getBackground().setColorFilter(StyleInfo.getLinkColor(), PorterDuff.Mode.SRC_IN);
        topicAuthor.setTextColor(StyleInfo.getLinkColor());
        topicTitle.setTextColor(StyleInfo.getTextColor());
        numLikes.setTextColor(StyleInfo.getLinkColor());
        numComments.setTextColor(StyleInfo.getLinkColor());
        // Index 0 of getCompoundDrawables is the left drawable, the icon beside the comment count.
        numComments.getCompoundDrawables()[0].setColorFilter(StyleInfo.getTextColor(), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Rebinds every view and listener for the given topic; the like callback calls it again on the
     * same holder to redraw, while the holder still shows that topic.
     */
    void update(final Topic topic, final TopicsRecyclerAdapter.TopicsRecyclerItemClickCallback callback){

        // This is set before any callback is created, so the callbacks below compare against the
        // topic bound here.
        boundTopic = topic;
        topicTitle.setText(topic.getTitle());
        int commentsCount = topic.getCommentCount();
        // A zero count hides the view. For example, 0 comments gives GONE, and 3 gives "3 "
        // followed by the plural string chosen for 3.
        numComments.setVisibility(commentsCount > 0 ? View.VISIBLE : View.GONE);
        numComments.setText(commentsCount + " " + App.getInstance().getResources().getQuantityString(R.plurals.comments_quantity, commentsCount));
        // A null favorite list counts as zero likes.
        int likesCount = topic.getFavoriteUsers() != null ? topic.getFavoriteUsers().size() : 0;
        numLikes.setVisibility(likesCount > 0 ? View.VISIBLE : View.GONE);
        numLikes.setText(likesCount + " " + App.getInstance().getResources().getQuantityString(R.plurals.likes_quantity, likesCount));
        topicAge.setText(ParseHelper.getInstance().getTimeAgoFromObject(topic) + " " + App.getInstance().getString(R.string.ago));

        User author = topic.getCreator();

        if(author != null){
            // The author may finish fetching after this holder has been recycled for another row,
            // which is what the boundTopic check inside guards against.
            author.fetchIfNeededInBackground(new GetCallback<User>() {
                @Override
                public void done(User parseObject, ParseException e) {
                    // On a null result, or once the row shows another topic, the author text and
                    // moderator icon keep whatever they showed before.
                    if(parseObject == null || boundTopic != topic) return;
                    topicAuthor.setText(ParseHelper.getInstance().getUsername(parseObject));
                    adminCheckIcon.setVisibility(parseObject.getModerator() ? View.VISIBLE : View.GONE);
                }
            });
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The moderator flag is read when the row is clicked, not at bind time, and it is
                // false when the topic has no creator.
                callback.onTopicClicked(topic, topic.getCreator() != null && topic.getCreator().getModerator());
            }
        });

        // Binding shows the stored like state without animation.
        setLikeUnlike(topic.isLiked(), false);
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state from before the click is captured so that a failed save can restore
                // it.
                final boolean wasLiked = topic.isLiked();
                ParseHelper.getInstance().likeUnlikeTopic(topic, !wasLiked, new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        // On error the old icon is restored first. Then update rebinds the whole
                        // row from topic.isLiked(), and it does this on success as well.
                        if(e != null){
                            PopupMessage.showMessage(R.string.error_liking_unliking_topic);
                            if (boundTopic == topic) setLikeUnlike(wasLiked, false);
                        }
                        // A row that shows another topic by now is left as it is.
                        if (boundTopic == topic) update(topic, callback);
                    }
                });
                // Show the new state right away; it is restored if saving fails
                setLikeUnlike(!wasLiked, true);
            }

        });
    }

    /**
     * The icon follows liked. The animation plays only when showAnimation is true and the new
     * state is liked, so neither unliking nor a rebind animates.
     */
    private void setLikeUnlike(boolean liked, boolean showAnimation){
        if(liked) likeButton.setImageResource(R.drawable.liked_standard);
        else likeButton.setImageResource(R.drawable.like_standard);
        if(showAnimation && liked){
            Animation anim = AnimationUtils.loadAnimation(likeButton.getContext(), R.anim.like_anim);
            likeButton.startAnimation(anim);
        }
    }
}
