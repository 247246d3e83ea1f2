/*
 * Shows one article, taken from the launching intent, inside a FragmentArticlesPager, and passes
 * image, gallery and video taps from article fragments on to the full-screen handlers of
 * BaseArticleActivity. On first creation it reads the article extra and adds the pager. On
 * recreation it finds the pager again by the same tag. When comments change, it rebuilds the
 * action bar and then refreshes the pager.
 */
package me.dwnld.new_articles;

import android.app.FragmentTransaction;
import android.os.Bundle;

import me.dwnld.R;
import me.dwnld.core.models.Article;
import me.dwnld.core.view.article.ImageBlock;
import me.dwnld.core.view.article.ImageGalleryBlock;
import me.dwnld.core.view.article.VideoBlock;
import me.dwnld.fragments.ArticleFragment;
import me.dwnld.fragments.FragmentArticlesPager;

public class ArticleActivity extends BaseArticleActivity implements ArticleFragment.ArticleFragmentImageClickListener {

    private FragmentArticlesPager fragmentArticle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the pager, found by its tag.
        if (savedInstanceState == null) {
            // The ARTICLE constant is used both as the intent extra key here and as the fragment
            // tag in startArticleFragment.
            Article article = (Article) getIntent().getParcelableExtra(ARTICLE);
            startArticleFragment(article);
        } else {
            fragmentArticle = (FragmentArticlesPager) getFragmentManager().findFragmentByTag(ARTICLE);
        }
    }

    public void startArticleFragment(Article article) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        // The reference is kept so onUpdateArticleComments can refresh the pager. It stays null
        // until this method runs, or onCreate finds the restored pager.
        fragmentArticle = FragmentArticlesPager.newInstance(article, true);

        // The ARTICLE tag set here is what onCreate looks up after recreation, so the two must
        // stay the same.
        ft.add(R.id.content_frame, fragmentArticle, ARTICLE);
        ft.commit();

    }

    /**
     * Each onClick overload passes its arguments unchanged to the matching full-screen method of
     * the base activity.
     */
    @Override
    public void onClick(ArticleFragment.ArticleGalleryBlockObserver articleGalleryBlockObserver, ImageGalleryBlock imageGalleryBlock, ImageBlock imageBlock, int currentPosition, int imageWidth, int imageHeight, int viewWidth, int viewHeight, int currentLeft, int currentTop) {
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
        // The action bar is rebuilt even when no pager reference exists yet, and the pager is only
        // refreshed once the null check passes.
        initActionBarForArticle();
        if (fragmentArticle != null) {
            fragmentArticle.update();
        }
    }
}
