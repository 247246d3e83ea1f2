/*
 * Hosts the comment screens. On first creation it adds ArticleCommentsFragment for the article id
 * taken from the intent. It then serves that fragment's callbacks, either by starting the social
 * login activity or by sliding in a detail fragment for the chosen comment.
 */
package me.dwnld.comments_discussions;

import android.content.Intent;
import android.os.Bundle;

import me.dwnld.ActivityLoginFromSocial;
import me.dwnld.BaseActivity;
import me.dwnld.R;
import me.dwnld.core.models.parse.Comment;

/**
 * The comments of the article given by the int extra "article_id", and their reply threads.
 */
public class CommentsActivity extends BaseActivity implements ArticleCommentsFragment.ArticleCommentsCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSetStatusBarColor = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_layout);
        // On recreation the fragment manager restores the fragment already shown, so adding it
        // again would create a duplicate.
        if (savedInstanceState == null) {
            // An intent without the article_id extra gives 0.
            addFragment(ArticleCommentsFragment.newInstance(getIntent().getIntExtra("article_id", 0)), false);
        }
    }

    @Override
    public void startLogin() {
        startActivity(new Intent(this, ActivityLoginFromSocial.class));
    }

    @Override
    public void openSingleComment(Comment comment) {
        // CommentDetailFragment reads the comment from CurrentComment.
        CurrentComment.setCurrentComment(comment);
        replaceFragmentWithSlideAnimation(CommentDetailFragment.newInstance(true), true);
    }
}
