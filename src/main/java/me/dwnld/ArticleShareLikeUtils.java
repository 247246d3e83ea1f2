/*
 * Static helpers that like, unlike and share articles and show their like and comment counts,
 * keeping TopicCache in step. Likes and unlikes change the cached count before the Parse request
 * and reverse it if the request fails. Liking looks up the article's Parse topic and creates one
 * if the lookup fails. finishLiking then records the topic and saves the like. The text helpers
 * build strings such as "2 Likes  • 1 Comment " from the cached TopicCountsClass entries.
 */
package me.dwnld;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.parse.ParseException;
import com.parse.SaveCallback;

import me.dwnld.analytics.AnalyticsApp;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.article_elements.ConstructedArticle;
import me.dwnld.core.models.article_elements.Sharing;
import me.dwnld.core.models.parse.Topic;
import me.dwnld.core.network.manager.ParseHelper;
import me.dwnld.utils.DLog;
import me.dwnld.utils.SimpleSubscriber;
import me.dwnld.view.TopicCountsClass;

import rx.functions.Action1;

public final class ArticleShareLikeUtils {

    private static final String TAG = ArticleShareLikeUtils.class.getSimpleName();

    /**
     * Shares go out as plain text.
     */
    private static final String SHARE_MIME_TYPE = "text/plain";

    // No instance constructor
    private ArticleShareLikeUtils() {
    }


    /**
     * Switches between a liked and not-liked Drawable for an ImageView
     * @param likeButton ImageView to change the drawable for
     * @param set true if like drawable shall be set
     */
    public static void changeLikeDrawableToSetOrUnset(final ImageView likeButton, final boolean set) {

        // The liked drawable is tinted with the style's category label color using SRC_ATOP, so
        // only its opaque pixels are colored; the not-liked drawable is left untinted.
        Context context = likeButton.getContext();
        Drawable notLikedDrawable = context.getResources().getDrawable(R.drawable.like_standard);
        Drawable likedDrawable = context.getResources().getDrawable(R.drawable.liked_standard);

        if(set){
            likedDrawable.setColorFilter(Gateway.content().styleInfoGet().getAppColors().getCategoryLabelColor(), PorterDuff.Mode.SRC_ATOP);
            likeButton.setImageDrawable(likedDrawable);
        }
        else {
            likeButton.setImageDrawable(notLikedDrawable);
        }


    }

    /**
     * Checks if an article id is contained in the cached set of liked topics
     * @param articleEntityId of the article
     * @return true if article with the delivered id is liked
     */
    public static boolean isArticleLiked(final int articleEntityId) {
        // The int is boxed and matched by equals against the cached ids.
        return TopicCache.getInstance().allLikedArticleIds.contains(articleEntityId);
    }

    /**
     * The cached count is lowered before the request is sent. It is raised again only if the Parse
     * save fails. Without a cached topic for the article (its like never reached one) the like is
     * only dropped here, and nothing is sent.
     */
    public static void triggerArticleUnlike(final Integer articleEntityId) {
        // The topic is read before the id is removed; the id is removed whether or not a topic is
        // found.
        final Topic toBeUnlikedTopic = TopicCache.getInstance().allLikedTopicsWithCarryingArticleId.get(articleEntityId);
        TopicCache.getInstance().allLikedArticleIds.remove(articleEntityId);

        if(toBeUnlikedTopic != null){
            updateLikeCountInCache(articleEntityId, false);
            ParseHelper.unlikeTopicAsync(toBeUnlikedTopic, new SaveCallback() {
                @Override
                public void done(ParseException ex) {
                    if (ex == null) {
                        DLog.d(TAG, articleEntityId +" successfully unliked");
                    }
                    else {
                        DLog.d(TAG, articleEntityId +" not successful unliked, cause="+ex.getMessage());
                        // Undoes the decrement made before the request.
                        updateLikeCountInCache(articleEntityId, true);

                    }
                }
            });
        }
    }


    /**
     * The id is marked liked and the count raised at once. If fetching the topic fails for any
     * reason, the code assumes it does not exist and creates it.
     */
    public static void triggerArticleLike(final Integer articleEntityId) {

        TopicCache.getInstance().allLikedArticleIds.add(articleEntityId);
        updateLikeCountInCache(articleEntityId, true);

        ParseHelper.getTopicForArticle(articleEntityId).subscribe(new SimpleSubscriber<Topic>() {
            @Override
            public void onError(final Throwable e) {
                createTopicIfNotExists(articleEntityId);
            }

            @Override
            public void onNext(Topic topic) {
                finishLiking(topic, articleEntityId);
            }
        });

    }

    /**
     * Creates the topic, then fetches it again to get the saved object. A failure in either step
     * lowers the count, undoing the increment from triggerArticleLike.
     */
    private static void createTopicIfNotExists(final Integer articleEntityId) {
        ParseHelper.createTopicForArticle(articleEntityId, new SaveCallback() {
            @Override
            public void done(ParseException ex) {
                if(ex == null){
                    ParseHelper.getTopicForArticle(articleEntityId).subscribe(new Action1<Topic>() {
                        @Override
                        public void call(Topic topic) {
                            finishLiking(topic, articleEntityId);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            updateLikeCountInCache(articleEntityId, false);
                        }
                    });
                }
                else {
                    updateLikeCountInCache(articleEntityId, false);
                }
            }
        });
    }

    private static void finishLiking(final Topic topic, final Integer articleEntityId) {
        // Cached like the downloaded likes, so an unlike in this session finds the topic.
        TopicCache.getInstance().allLikedTopicsWithCarryingArticleId.put(articleEntityId, topic);
        ParseHelper.likeTopicAsync(topic, new SaveCallback() {
            @Override
            public void done(final ParseException ex) {

                if (ex == null) {
                    DLog.d(TAG, articleEntityId +" successfully liked");
                }
                else {
                    DLog.d(TAG, articleEntityId +" not successful, cause ="+ex.getMessage());
                    // Reverses the optimistic increment.
                    updateLikeCountInCache(articleEntityId, false);
                }
            }
        });
    }

    /**
     * The subject is the email content, a blank line and the short URL. The body is the short URL
     * alone, and the chooser is titled with the message content. FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity context start it. A null article shows a wait message instead.
     */
    public static void shareClick(final ConstructedArticle constructedArticle, final Context context) {

        if (constructedArticle != null) {
            Sharing sharing = constructedArticle.getSharing();
            String shareSubject = sharing.getSharingEmailContent() + "\n\n" + sharing.getSharingUrlShortened();

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sharingIntent.setType(SHARE_MIME_TYPE);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, sharing.getSharingUrlShortened());
            context.startActivity(Intent.createChooser(sharingIntent, sharing.getSharingMessageContent()));

            AnalyticsApp.getInstance().trackConstructedArticleShare(constructedArticle, null, true);
        } else {
            PopupMessage.showMessage(context.getString(R.string.constructed_article_load_wait_error));
        }
    }


    /**
     * Leaves the TextView unchanged when the article has no cached counts.
     */
    public static void setNumLikesAndComments(TextView numLikesAndComments, final Integer articleEntityId) {
        if (TopicCache.getInstance().allTopicsWithArticleIds.containsKey(articleEntityId)) {
            TopicCountsClass topicCountClass = TopicCache.getInstance().allTopicsWithArticleIds.get(articleEntityId);
            int numLikes = topicCountClass.getNumLikes();
            int numComments = topicCountClass.getNumComments();
            setNumLikeCommentsTextView(numLikesAndComments, numLikes, numComments);
        }
    }

    /**
     * Example: 1 like and 3 comments give "1 Like  • 3 Comments ", and 0 likes with 2 comments
     * give " 2 Comments ". Counts of zero or below are left out. Comments appear only if the style
     * allows them, and an empty result clears the view.
     */
    public static void setNumLikeCommentsTextView(TextView numLikesAndComments, int numFavoritedUsers, int numComments) {
        String numLikesAndCommentsText = "";
        boolean exactOneLike = false;
        if (numFavoritedUsers > 0) {
            exactOneLike = (numFavoritedUsers == 1);
            numLikesAndCommentsText += numFavoritedUsers + (exactOneLike ? " Like " : " Likes ");
        }
        if (Gateway.content().styleInfoGet().isAllowComments()) {
            if (numComments > 0) {
                boolean exactOneComment = (numComments == 1);
                numLikesAndCommentsText += (numFavoritedUsers > 0 ? " \u2022 " : " ") + numComments + (exactOneComment ? " Comment " : " Comments ");
            }
        }
        if (!TextUtils.isEmpty(numLikesAndCommentsText)) {
            numLikesAndComments.setText(numLikesAndCommentsText);
        } else {
            numLikesAndComments.setText("");
        }
    }


    public static void updateLikeCountTextView(final TextView numLikesAndComments, final int articleEntityId) {
        if (TopicCache.getInstance().allTopicsWithArticleIds.containsKey(articleEntityId)) {
            TopicCountsClass topicCountClass = TopicCache.getInstance().allTopicsWithArticleIds.get(articleEntityId);
            // Optimistic decrements can push the cached count below zero; that case is shown as 0
            // here.
            final int likeCount = topicCountClass.getNumLikes() > 0 ? topicCountClass.getNumLikes() : 0;
            final int commentCount = topicCountClass.getNumComments();
            setNumLikeCommentsTextView(numLikesAndComments, likeCount, commentCount);
        }
    }

    // helper method to update cached TopicCache stuff (number of favorited users)
    public static synchronized void updateLikeCountInCache(final int articleEntityId, final boolean increase) {
        if (TopicCache.getInstance().allTopicsWithArticleIds.containsKey(articleEntityId)) {
            TopicCountsClass topicCountClass = TopicCache.getInstance().allTopicsWithArticleIds.get(articleEntityId);
            int newLikeCount = topicCountClass.getNumLikes() + (increase ? 1 : -1);
            TopicCache.getInstance().allTopicsWithArticleIds.put(articleEntityId, new TopicCountsClass(topicCountClass.getTopic(), topicCountClass.getArticleId(), newLikeCount, topicCountClass.getNumComments()));
        }
    }

}
