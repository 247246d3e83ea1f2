/*
 * Base screen for article display. onCreate sets the content layout and builds the action bar:
 * both bookmark icons are tinted with the navigation bar button colour, the comments button is
 * wired when comments are enabled, and the left button acts as back. Back first pops a fragment
 * from the back stack and only then closes the activity. startArticlesFragment either opens a web
 * article in ActivityWebView or replaces the content frame with an article pager that is added to
 * the back stack. The shared player is paused on destroy.
 */
package me.dwnld.new_articles;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import java.util.ArrayList;

import me.dwnld.ActivityArticleOwner;
import me.dwnld.ActivityWebView;
import me.dwnld.App;
import me.dwnld.R;
import me.dwnld.core.PropertyManager;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.fragments.FragmentArticlesPager;
import me.dwnld.fragments.IControlsHandler;
import me.dwnld.toc.views.SettingsView;
import me.dwnld.utils.DLog;
import me.dwnld.utils.NavigationUtils;

public class BaseArticleActivity extends ActivityArticleOwner implements IControlsHandler, View.OnClickListener {

    /**
     * ARTICLE and ARTICLE_KEY hold the same string, so extras stored under either key overwrite
     * each other.
     */
    public static final String IS_FROM_PUSH = "is from push";
    public static final String ARTICLE = "article";
    public static final String ARTICLE_KEY = "article";
    public static final String ARTICLE_LIST_KEY = "article list";
    /**
     * The request code is obtained once, when the class is initialised.
     */
    public static final int PLAN_PURCHASE_REQUEST_CODE = NavigationUtils.getFreshRequestCode();

    private Article article;

    private ArrayList<Article> articleList;
    private boolean isFromPush;
    private ImageView bookMark;
    private Drawable bookMarkDrawable;
    private Drawable bookMarkSelectedDrawable;

    @Bind(R.id.settingsView)
    public SettingsView mSettingsView;

    @Bind(R.id.activityArticlesViewPager)
    public ViewPager vpArticles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame_for_push_article_new);
        initActionBar();
    }

    public void onBackPressed() {
        DLog.d(TAG, "onBackPressed");
        // Default back handling, which can finish the activity, runs only when tryPopFragment
        // reports that it popped nothing.
        if (!tryPopFragment()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDestroy also runs when the activity is recreated after a configuration change, so the
        // app-wide player is paused then too.
        App.getInstance().pausePlayer();
    }

    @Override public void onClick(View v) {
    }

    @Override
    public void onCustomizeDialogClosed() {
        // The view is looked up by id instead of through mSettingsView, and the null check lets
        // layouts without it pass. PropertyManager reporting an automated build skips the update.
        SettingsView settingsView = (SettingsView) findViewById(R.id.settingsView);
        if (settingsView != null) {
            if (!PropertyManager.getInstance().isAutomatedBuild()) {
                settingsView.update();
            }
        }
    }

    @Override
    public void showLeftMenu() {
        // No menu exists here, so a request for the left menu closes this screen instead.
        finish();
    }

    @Override
    protected void popFragment() {
        // This pops the entries that startArticlesFragment pushes onto the back stack.
        getFragmentManager().popBackStack();
    }

    @Override
    public int getActionBarHeight() {
        return actionBarController.getHeight();
    }

    @Override
    public void startArticlesFragment(int position, ArrayList<Article> articles) {
        // position must be a valid index into articles, or get throws.
        Article article = articles.get(position);
        // TextUtils.isEmpty treats a null URL as empty, so only articles with a real web URL go to
        // ActivityWebView.
        if (!TextUtils.isEmpty(article.getWebUrl())) {
            Intent startWebArticle = new Intent(this, ActivityWebView.class);
            startWebArticle.putExtra("url", article.getWebUrl());
            startWebArticle.putExtra("title", article.getTitle());
            startActivity(startWebArticle);
        } else {
            getActionBarController().show();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            FragmentArticlesPager fragmentArticles = FragmentArticlesPager.newInstance(articles, articles.get(position), false);
            // The four animators are, in order, enter, exit, pop enter and pop exit.
            ft.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right, R.animator.slide_in_right, R.animator.slide_out_left);
            // The pager's class name is both its tag and its back stack entry name. Pressing back
            // pops this entry and restores the replaced content.
            ft.replace(R.id.content_frame, fragmentArticles, fragmentArticles.getClass().getName());
            ft.addToBackStack(fragmentArticles.getClass().getName());
            ft.commit();

        }
    }

    @Override
    public void showControls() {
    }

    @Override
    public void hideControls() {
    }

    protected void initActionBar() {
        bookMark = getRightButtonFromActionBar();

        // SRC_ATOP tints each icon with the navigation bar button colour while keeping the icon's
        // own alpha shape.
        bookMarkSelectedDrawable = getResources().getDrawable(R.drawable.icon_bookmark_selected);
        bookMarkSelectedDrawable.setColorFilter(new PorterDuffColorFilter(StyleInfo.getNavBarButtonColor(), PorterDuff.Mode.SRC_ATOP));
        bookMarkDrawable = getResources().getDrawable(R.drawable.icon_bookmark);
        bookMarkDrawable.setColorFilter(new PorterDuffColorFilter(StyleInfo.getNavBarButtonColor(), PorterDuff.Mode.SRC_ATOP));
        // The bookmark starts out showing the unselected icon, with its click listener cleared.
        bookMark.setImageDrawable(bookMarkDrawable);
        bookMark.setOnClickListener(null);

        if (PropertyManager.getInstance().commentsEnabled()) {
            // This class's onClick is empty, so the comments button does nothing unless a subclass
            // overrides onClick.
            getCommentsButtonFromActionBar().setOnClickListener(this);
        }
        // The left button goes through onBackPressed, so it follows the same pop-first logic as
        // the hardware back key.
        getLeftButtonFromActionBar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
