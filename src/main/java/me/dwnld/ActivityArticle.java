/*
 * Shows articles in their own screen: a pager fragment is built from an Article passed as an
 * intent extra, and a static flag from the same intent picks how the action bar is set up. Back
 * presses go first to the owner's fragment-pop logic and only reach the platform when that
 * declines. Choosing an article from a list either opens a web view screen, when the article has a
 * web URL, or puts a new pager in the content frame on the back stack. Image, gallery and video
 * taps from article fragments are forwarded to the owner's full-screen handlers, and destroying
 * the screen pauses the app-wide player.
 */
package me.dwnld;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import me.dwnld.controllers.ActionBarController;
import me.dwnld.core.PropertyManager;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.core.view.article.ImageBlock;
import me.dwnld.core.view.article.ImageGalleryBlock;
import me.dwnld.core.view.article.VideoBlock;
import me.dwnld.fragments.ArticleFragment;
import me.dwnld.fragments.FragmentArticlesPager;
import me.dwnld.toc.views.SettingsView;
import me.dwnld.utils.DLog;

public class ActivityArticle extends ActivityArticleOwner implements ArticleFragment.ArticleFragmentImageClickListener {

    /**
     * Intent extra keys; the owner's startArticleActivity writes ARTICLE, and a missing IS_STATIC
     * reads as false.
     */
    public static final String ARTICLE = "article";
    public static final String IS_STATIC = "is static";

    /**
     * Set only by startArticleFragment, so it stays null when the screen is recreated from saved
     * state.
     */
    private FragmentArticlesPager fragmentArticle;
    private boolean isStatic;

    /**
     * Both icons are tinted with the nav bar button color in initActionBar.
     */
    private Drawable bookMarkSelectedDrawable;
    private Drawable bookMarkDrawable;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Must be read before initActionBar, which uses it to choose between the static and the
        // regular article action bar.
        isStatic = intent.getBooleanExtra(IS_STATIC, false);
        // The owner's setContentView override already builds an ActionBarController; initActionBar
        // below replaces it with a new one.
        setContentView(R.layout.content_frame_for_push_article);
        initActionBar();
        // The article is read with getParcelableExtra, matching the Parcelable overload used in
        // startArticleActivity. On recreation the fragment manager restores the pager.
        if (savedInstanceState == null) {
            startArticleFragment((Article) intent.getParcelableExtra(ARTICLE));
        }
    }

    /**
     * Adds the pager without a back stack entry, so back never removes this first page through
     * popFragment.
     */
    public void startArticleFragment(Article article) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        fragmentArticle = FragmentArticlesPager.newInstance(article, true);
        ft.add(R.id.content_frame, fragmentArticle);
        ft.commit();
    }

    /**
     * Builds the action bar for either a static or a regular article, routes its left button to
     * back handling and prepares the tinted bookmark icons.
     */
    private void initActionBar() {
        actionBarController = new ActionBarController(findViewById(R.id.action_bar_layout));
        actionBarController.setContentView(findViewById(R.id.content_frame));
        if (isStatic) {
            actionBarController.initActionbarForStaticArticle();
        } else {
            actionBarController.initArticleActionBar();
        }
        actionBarController.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        bookMarkSelectedDrawable = getResources().getDrawable(R.drawable.icon_bookmark_selected);
        // SRC_ATOP keeps the icon's shape and paints its visible pixels in the nav bar button
        // color.
        bookMarkSelectedDrawable.setColorFilter(new PorterDuffColorFilter(StyleInfo.getNavBarButtonColor(), PorterDuff.Mode.SRC_ATOP));

        bookMarkDrawable = getResources().getDrawable(R.drawable.icon_bookmark);
        bookMarkDrawable.setColorFilter(new PorterDuffColorFilter(StyleInfo.getNavBarButtonColor(), PorterDuff.Mode.SRC_ATOP));
    }

    @Override
    public void onBackPressed() {
        DLog.d(TAG, "onBackPressed");
        // tryPopFragment returns true when the top fragment took the back press or was popped;
        // otherwise the platform closes the screen.
        if (!tryPopFragment()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Audio started from an article stops when this screen goes away.
        App.getInstance().pausePlayer();
    }

    @Override
    public void showLeftMenu() {
        // Here the left menu request simply closes this screen.
        finish();
    }

    @Override
    protected void popFragment() {
            // Pops the newest back stack entry, such as a full-screen media fragment or a pager
            // from startArticlesFragment.
            getFragmentManager().popBackStack();
    }

    @Override
    public int getActionBarHeight() {
        return actionBarController.getHeight();
    }

    @Override
    public void startArticlesFragment(int position, ArrayList<Article> articlesList) {
        Article article = articlesList.get(position);
        // An article with a web URL opens outside the pager; the URL and title go to the web view
        // as extras.
        if (!TextUtils.isEmpty(article.getWebUrl())) {
            Intent startWebArticle = new Intent(this, ActivityWebView.class);
            startWebArticle.putExtra("url",  article.getWebUrl());
            startWebArticle.putExtra("title",  article.getTitle());
            startActivity(startWebArticle);
        } else {
            getActionBarController().show();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // Builds a pager over the whole list starting at the chosen article, unlike
            // startArticleFragment, which passes a single article.
            FragmentArticlesPager fragmentArticles= FragmentArticlesPager.newInstance(articlesList, articlesList.get(position), false);
            // The first pair animates this replace; the second pair plays when back pops it.
            ft.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right, R.animator.slide_in_right, R.animator.slide_out_left);
            // The class name serves as both the fragment tag and the back stack entry name.
            ft.replace(R.id.content_frame, fragmentArticles, fragmentArticles.getClass().getName());
            ft.addToBackStack(fragmentArticles.getClass().getName());
            ft.commit();
        }
    }

    @Override
    public void onCustomizeDialogClosed() {
        SettingsView settingsView = (SettingsView) findViewById(R.id.settingsView);
        // The settings view is refreshed only when it is present and the build is not automated.
        if(settingsView != null && !PropertyManager.getInstance().isAutomatedBuild()) {
            settingsView.update();
        }
    }

    
    @Override
    public void onClick(ArticleFragment.ArticleGalleryBlockObserver articleGalleryBlockObserver, ImageGalleryBlock imageGalleryBlock, ImageBlock imageBlock, int currentPosition, int imageWidth, int imageHeight, int viewWidth, int viewHeight, int currentLeft, int currentTop) {
        // Gallery, image and video taps each go straight to the matching owner handler, which
        // pushes a full-screen fragment.
        onGalleryFullScreen(articleGalleryBlockObserver, imageGalleryBlock, imageBlock, currentPosition, imageWidth, imageHeight, viewWidth, viewHeight, currentLeft, currentTop);
    }

    @Override
    public void onClick(ImageBlock imageBlock, int imageWidth, int imageHeight, int viewWidth, int viewHeight, int currentLeft, int currentTop) {
        onImageFullScreen(imageBlock, imageWidth, imageHeight, viewWidth, viewHeight, currentLeft, currentTop);
    }

    @Override
    public void onClick(VideoBlock videoBlock, int videoWidth, int videoHeight, int currentLeft, int currentTop) {
        onVideoFullScreen(videoBlock, videoWidth, videoHeight, currentLeft, currentTop);
    }

    @Override
    public void onUpdateArticleComments() {
        // Static articles keep the action bar from initActionbarForStaticArticle; others get the
        // article action bar rebuilt.
        if (!isStatic){
            initActionBarForArticle();
        }
    }

    @Override
    public void onUpdateFonts() {
        // The owner's implementation does nothing. The shown pager takes the new fonts, which may
        // be one that startArticlesFragment put in place of fragmentArticle.
        super.onUpdateFonts();
        Fragment shown = getFragmentManager().findFragmentById(R.id.content_frame);
        if (shown instanceof FragmentArticlesPager) {
            ((FragmentArticlesPager) shown).onUpdateFonts();
        }
    }
}
