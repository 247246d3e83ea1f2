/*
 * Activity that hosts the discussion screens. It starts on DiscussionFragment and, acting as the
 * callback for the discussion, article comment and topic comment fragments, swaps in the next
 * screen with a slide animation. Adding a topic sends a logged-out user to the social login
 * activity instead. A single comment reaches CommentDetailFragment through CurrentComment, and the
 * new-topic notification form opens only when the plan allows push.
 */
package me.dwnld.comments_discussions;

import android.content.Intent;
import android.os.Bundle;

import me.dwnld.ActivityLoginFromSocial;
import me.dwnld.BaseActivity;
import me.dwnld.R;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.PlanPermissions;
import me.dwnld.core.models.parse.Comment;
import me.dwnld.core.models.parse.Topic;
import me.dwnld.core.network.manager.ParseHelper;
import me.dwnld.push.NewTopicNotificationFragment;

public class DiscussionActivity extends BaseActivity implements DiscussionFragment.DiscussionFragmentCallbacks, ArticleCommentsFragment.ArticleCommentsCallback, TopicCommentsFragment.TopicCommentsFragmentCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base activity already has it while it creates itself.
        mSetStatusBarColor = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_layout);
        addFragment(DiscussionFragment.newInstance(), false);
    }


    @Override
    public void startAddTopicSequence() {
        if (ParseHelper.isUserLoggedIn()) {
            replaceFragmentWithSlideAnimation(DiscussionAddTopicFragment.getDiscussionAddTopicFragmentInstance(), true);
        } else {
            startActivity(new Intent(this, ActivityLoginFromSocial.class));
        }
    }

    @Override
    public void openCommentsForCurrentTopic(Topic topic, boolean isTopicCreatedByAdmin) {
        if (topic != null) {
            TopicCommentsFragment fragment = TopicCommentsFragment.newInstance(topic.getObjectId());
            replaceFragmentWithSlideAnimation(fragment, true);
        }
    }

    @Override
    public void openSingleComment(Comment comment) {
        // The comment is handed over through CurrentComment rather than as a fragment argument, so
        // it must be set before the fragment reads it.
        CurrentComment.setCurrentComment(comment);
        CommentDetailFragment fragment = CommentDetailFragment.newInstance(true);
        replaceFragmentWithSlideAnimation(fragment, true);
    }

    @Override
    public void startLogin() {
        startActivity(new Intent(this, ActivityLoginFromSocial.class));
    }

    @Override
    public void newTopicNotification(String topicId, String topicTitle) {
        // If the plan lacks push permission, the plans screen is shown instead of the notification
        // form.
        PlanPermissions planPermissions = Gateway.content().previewInfoGet().getPlanPermissions();
        boolean allowPush = planPermissions.isCanSendPushNotifications();
        if (allowPush) {
            replaceFragmentWithSlideUpAnimation(NewTopicNotificationFragment.newInstance(topicId, topicTitle), true);
        } else {
            showPlans();
        }
    }
}
