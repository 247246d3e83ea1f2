/*
 * Renders the header row at the top of a topic's comment list. The constructor tints the bound
 * views with colours from StyleInfo. update fills the row from a Topic: it loads the creator in
 * the background for the author name and the moderator badge. It also wires the like button to
 * toggle the topic's like and the more button to the listener. The Comment overload and clear do
 * nothing for this row type.
 */
package me.dwnld.comments_discussions;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.SaveCallback;

import me.dwnld.App;
import me.dwnld.PopupMessage;
import me.dwnld.R;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.core.models.parse.Comment;
import me.dwnld.core.models.parse.Topic;
import me.dwnld.core.models.parse.User;
import me.dwnld.core.network.manager.ParseHelper;
import me.dwnld.view.AutoLoadTextView;

class TopicCommentsHeaderVH extends BaseVH {

    @Bind(R.id.topicAuthor) AutoLoadTextView topicAuthor;
    @Bind(R.id.topicTitle)
    TextView topicTitle;
    @Bind(R.id.topicAge) TextView topicAge;
    @Bind(R.id.numComments) TextView numComments;
    @Bind(R.id.numLikes) TextView numLikes;
    @Bind(R.id.likeButton) ImageView likeButton;
    @Bind(R.id.adminCheckIcon) ImageView adminCheckIcon;
    @Bind(R.id.topicDesc) AutoLoadTextView topicDesc;
    @Bind(R.id.moreButton)
    ImageView moreButton;

    TopicCommentsHeaderVH(View itemView) {
        super(itemView);

        // Draws the badge's check mark in white over a background tinted with the link colour.
        adminCheckIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        adminCheckIcon.getBackground().setColorFilter(StyleInfo.getLinkColor(), PorterDuff.Mode.SRC_ATOP);

        itemView.setBackgroundColor(StyleInfo.getBGColor());
        likeButton.setColorFilter(StyleInfo.getLinkColor());
        adminCheckIcon.getBackground().setColorFilter(StyleInfo.getLinkColor(), PorterDuff.Mode.SRC_IN);
        topicAuthor.setTextColor(StyleInfo.getLinkColor());
        topicTitle.setTextColor(StyleInfo.getTextColor());

        numLikes.setTextColor(StyleInfo.getLinkColor());
        numComments.setTextColor(StyleInfo.getLinkColor());
        // Index 0 is the start drawable, so this line relies on the numComments layout giving it a
        // left drawable.
        numComments.getCompoundDrawables()[0].setColorFilter(StyleInfo.getTextColor(), PorterDuff.Mode.SRC_IN);
    }

    @Override
    void update( final Topic topic, final CommentsAdapter.ActionClickListener actionClickListener) {
        if( topic != null )
        {
            // The creator may only be a pointer, so it is fetched if needed before its name and
            // moderator flag are read.
            User user = topic.getCreator();

            user.fetchIfNeededInBackground(new GetCallback<User>() {
                @Override
                public void done(User object, ParseException e)
                {
                    // A failed fetch leaves the author as it was.
                    if (e != null) return;
                    if (object.getModerator() == true)
                        adminCheckIcon.setVisibility(View.VISIBLE);
                    else
                        adminCheckIcon.setVisibility(View.GONE);

                    topicAuthor.setText(ParseHelper.getInstance().getUsername(object) );
                    adminCheckIcon.setVisibility(object.getModerator() ? View.VISIBLE : View.GONE);
                }
            });

            topicDesc.setText(topic.getBody());
            topicTitle.setText(topic.getTitle());

            int commentCount = topic.getCommentCount();
            // A count of zero hides the label. A count of 3 shows "3 " followed by the plural text
            // for 3.
            numComments.setVisibility(commentCount > 0 ? View.VISIBLE : View.GONE);
            numComments.setText(commentCount + " " + App.getInstance().getResources().getQuantityString(R.plurals.comments_quantity, commentCount));

            // A topic with no favourite users list counts as 0 likes.
            int likeCount = topic.getFavoriteUsers() != null ? topic.getFavoriteUsers().size() : 0 ;

            numLikes.setVisibility(likeCount > 0 ? View.VISIBLE : View.GONE);
            numLikes.setText(likeCount + " " + App.getInstance().getResources().getQuantityString(R.plurals.likes_quantity, likeCount));
            topicAge.setText(ParseHelper.getInstance().getTimeAgoFromObject(topic)+ " " + App.getInstance().getString(R.string.ago));

            // Shows the current like state without the animation.
            setLikeUnlike(topic.isLiked(), false);

            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captures the state at the moment of the tap, so the request asks for the
                    // opposite state and an error can restore this one.
                    final boolean isLiked = topic.isLiked();

                    // If the request fails, the icon goes back to the captured state. In both
                    // outcomes the whole row is rendered again from the topic.
                    ParseHelper.getInstance().likeUnlikeTopic(topic, !isLiked, new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e != null) {
                                PopupMessage.showMessage(R.string.error_liking_unliking_topic);
                                setLikeUnlike(isLiked, false);
                            }

                            update(topic, actionClickListener);
                        }
                    });

                    // Updates the icon before the request finishes, so the tap shows at once, with
                    // the animation when liking.
                    setLikeUnlike(!isLiked, true);
                }
            });

            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the topic to the listener, which in TopicCommentsFragment opens the
                    // action menu.
                    actionClickListener.moreClicked(topic);
                }
            });
        }
    }

    @Override
    void update(Comment comment, CommentsAdapter.ActionClickListener actionClickListener) {

    }

    @Override
    void clear() {

    }

    /**
     * Picks the liked or unliked icon. The animation only plays when changing to liked with
     * animate set.
     */
    private void setLikeUnlike(boolean isLiked, boolean animate)
    {
        if ( isLiked )
            likeButton.setImageResource(R.drawable.liked_standard);
        else
            likeButton.setImageResource(R.drawable.like_standard);

        if( animate && isLiked )
            likeButton.startAnimation(AnimationUtils.loadAnimation(likeButton.getContext(), R.anim.like_anim));
    }


}
