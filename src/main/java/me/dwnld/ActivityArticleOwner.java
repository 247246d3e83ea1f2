/*
 * Base for screens that show articles: it owns the action bar controller, which is rebuilt on each
 * setContentView, an interstitial ad controller tied to start and stop, and a progress dialog.
 * Full-screen image, gallery and video views are pushed as fragments over the content frame onto
 * the back stack while the action bar fades out; exitFromArticleFragment fades it back in and pops
 * through the subclass's popFragment. tryPopFragment decides whether a back press is taken by the
 * top fragment or pops it, or is left to the platform. It also picks a photo, decodes it and
 * uploads it as the branding image, and opens the customize dialog, while most update callbacks
 * are left empty here for subclasses to override.
 */
package me.dwnld;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonElement;

import java.util.ArrayList;

import me.dwnld.advanced_analytics.AbstractAnalyticsFragment;
import me.dwnld.base.AbstractBaseFragment;
import me.dwnld.base.AbstractNavFragment;
import me.dwnld.controllers.ActionBarController;
import me.dwnld.controllers.InterstitialAdController;
import me.dwnld.core.PropertyManager;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.core.network.ApiCallback;
import me.dwnld.core.network.ApiHelper;
import me.dwnld.core.network.objects.BrandingImage;
import me.dwnld.core.network.objects.ImageUpload;
import me.dwnld.core.network.objects.ImageUploadReq;
import me.dwnld.core.view.article.ImageBlock;
import me.dwnld.core.view.article.ImageGalleryBlock;
import me.dwnld.core.view.article.VideoBlock;
import me.dwnld.fragments.ArticleFragment;
import me.dwnld.fragments.BaseFragment;
import me.dwnld.fragments.FragmentArticleAnimatedImage;
import me.dwnld.fragments.FragmentArticleAnimatedImageGallery;
import me.dwnld.fragments.FragmentArticleAnimatedVideo;
import me.dwnld.fragments.NavFragment;
import me.dwnld.fragments.customizeDialog.view.FragmentDialogCustomize;
import me.dwnld.utils.DecodeBitmapTask;
import me.dwnld.utils.UIHelper;
import me.dwnld.utils.Utils;

public abstract class ActivityArticleOwner extends BaseActivity implements IMenuHandler, ICustomizeCallback {

    /**
     * Request code for the photo picker, matched again in onActivityResult.
     */
    protected static final int SELECT_PHOTO = 100;

    protected ActionBarController actionBarController;
    /**
     * Saved by onGalleryFullScreen and used, then cleared, by onGalleryFullScreenFragmentClosed.
     */
    ArticleFragment.ArticleGalleryBlockObserver articleGalleryBlockObserver;
    protected InterstitialAdController interstitialAdController;

    protected ProgressDialog mProgressDialog;
    /**
     * Holds the dialog from the most recent customizeClicked; null until the first one.
     */
    private FragmentDialogCustomize mCustomizeDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Created here because onStart and onStop use it, so subclasses must call super.onCreate
        // first. It comes before the platform's onCreate, where a recreated screen's restored
        // article pages already count as shown articles.
        interstitialAdController = new InterstitialAdController(this);
        super.onCreate(savedInstanceState);
        // One dialog is reused for every branding upload and dismissed on every outcome.
        mProgressDialog = new ProgressDialog(this);
    }

    @Override
    protected synchronized void onStart() {
        super.onStart();
        interstitialAdController.onStartAdController();
    }

    @Override
    protected synchronized void onStop() {
        super.onStop();
        interstitialAdController.onStopAdController();
    }

    public void onNewArticleShown() {
        interstitialAdController.onNewArticleShown();
    }

    /**
     * Adds over the current fragment instead of replacing it, so the article stays underneath; the
     * class name is both the tag and the back stack name.
     */
    protected void pushFragment(NavFragment fragment) {
        getFragmentManager().beginTransaction()
                .add(R.id.content_frame, fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName()).commit();
    }

    /**
     * Returns true when the back press was consumed, either because the top fragment handled it or
     * because it was popped, and false when the platform should act. A BaseFragment qualifies only
     * with at least one back stack entry and when it is a NavFragment or
     * AbstractAnalyticsFragment. Another AbstractBaseFragment goes to tryPopNewAbstractFragment,
     * and anything else, including an empty frame, gives false.
     */
    protected boolean tryPopFragment() {
        boolean tryPop = true;
        if (getFragmentManager().findFragmentById(R.id.content_frame) instanceof BaseFragment) {
            Fragment fragment = getFragmentManager().findFragmentById(R.id.content_frame);
            int backstackCount = getFragmentManager().getBackStackEntryCount();
            if (backstackCount >= 1
                    && (fragment instanceof NavFragment || fragment instanceof AbstractAnalyticsFragment)) {
                if (fragment instanceof AbstractAnalyticsFragment) {
                    // A fragment returning true from onBackPressed handled the press itself;
                    // otherwise it is popped. The method reports true in both cases.
                    if (!((AbstractAnalyticsFragment) fragment).onBackPressed()) {
                        popFragment();
                    }
                } else if (fragment instanceof NavFragment) {
                    if (!((NavFragment) fragment).onBackPressed()) {
                        popFragment();
                    }
                }
            } else {
                tryPop = false;
            }
        }else {
            tryPop = getFragmentManager().findFragmentById(R.id.content_frame) instanceof AbstractBaseFragment ?
                        tryPopNewAbstractFragment() : false;

        }
        return tryPop;
    }

    /**
     * Because && binds tighter than ||, the check reads as (count >= 1 and AbstractNavFragment) or
     * AbstractAnalyticsFragment, so an analytics fragment is handled even with an empty back
     * stack. The caller has already checked that the top fragment is an AbstractBaseFragment,
     * which makes the cast hold.
     */
    protected boolean tryPopNewAbstractFragment(){
        final boolean tryPop;
        AbstractBaseFragment fragment = (AbstractBaseFragment) getFragmentManager().findFragmentById(R.id.content_frame);
        int backstackCount = getFragmentManager().getBackStackEntryCount();
        if (backstackCount >= 1
                && fragment instanceof AbstractNavFragment || fragment instanceof AbstractAnalyticsFragment) {

                if (!fragment.onBackPressed()) {
                    popFragment();
                }
            tryPop = true;
        } else {
            tryPop = false;
        }
        return tryPop;
    }

    protected abstract void popFragment();

    /**
     * Runs after every content view change, because the action bar and content frame views belong
     * to the new layout.
     */
    private void createActionBarController() {
        actionBarController = new ActionBarController(findViewById(R.id.action_bar_layout));
        actionBarController.setContentView(findViewById(R.id.content_frame));
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        createActionBarController();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        createActionBarController();
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        createActionBarController();
    }

    @Override
    public ActionBarController getActionBarController() {
        return actionBarController;
    }

    /**
     * Keeps the observer so the gallery position can be reported back when the full-screen gallery
     * closes. The top offset has the status bar height subtracted; for example currentTop 300 with
     * a 24 pixel status bar becomes 276.
     */
    public void onGalleryFullScreen(ArticleFragment.ArticleGalleryBlockObserver articleGalleryBlockObserver, ImageGalleryBlock imageGalleryBlock, ImageBlock imageBlock, int currentPosition, int imageWidth, int imageHeight, int viewWidth, int viewHeight, int currentLeft, int currentTop) {
        this.articleGalleryBlockObserver = articleGalleryBlockObserver;
        NavFragment fragment = FragmentArticleAnimatedImageGallery.instance(imageGalleryBlock, imageBlock, currentPosition,
                imageWidth, imageHeight, viewWidth, viewHeight,
                currentLeft, (currentTop - UIHelper.getStatusBarHeight(this)));
        pushFragment(fragment);
        // The action bar fades over the same duration as the image appear animation, which the
        // gallery and video handlers reuse.
        actionBarController.fadeOut(FragmentArticleAnimatedImage.getBaseAppearAnimationDuration());
    }

    public void onImageFullScreen(ImageBlock imageBlock, int imageWidth, int imageHeight, int viewWidth, int viewHeight, int currentLeft, int currentTop) {
        NavFragment fragment = FragmentArticleAnimatedImage.instance(imageBlock, imageWidth, imageHeight, viewWidth, viewHeight,
                currentLeft, (currentTop - UIHelper.getStatusBarHeight(this)));
        pushFragment(fragment);
        actionBarController.fadeOut(FragmentArticleAnimatedImage.getBaseAppearAnimationDuration());
    }

    public void onVideoFullScreen(VideoBlock videoBlock, int videoWidth, int videoHeight, int currentLeft, int currentTop) {
        // Unlike the image and gallery handlers, the video passes currentTop without subtracting
        // the status bar height.
        NavFragment fragment = FragmentArticleAnimatedVideo.instance(videoBlock, videoWidth, videoHeight, currentLeft, currentTop);
        pushFragment(fragment);
        actionBarController.fadeOut(FragmentArticleAnimatedImage.getBaseAppearAnimationDuration());
    }

    /**
     * Reverses the fade from the full-screen handlers and shows the right button again before
     * popping the full-screen fragment.
     */
    public void exitFromArticleFragment() {
        actionBarController.fadeIn(FragmentArticleAnimatedImage.getBaseAppearAnimationDuration());
        actionBarController.getRightButton().setVisibility(View.VISIBLE);
        popFragment();
    }

    public void onGalleryFullScreenFragmentClosed(int newGalleryPosition) {
        // Requires a prior onGalleryFullScreen to have set the observer; it is cleared afterwards,
        // so each gallery opening reports one position change.
        articleGalleryBlockObserver.onChanged(newGalleryPosition);
        articleGalleryBlockObserver = null;
    }

    public abstract void startArticlesFragment(int position, ArrayList<Article> articlesList);

    public abstract int getActionBarHeight();

    public void initActionBarForArticle() {
        actionBarController.initArticleActionBar();
    }

    public ImageView getRightButtonFromActionBar() {
        return actionBarController.getRightButton();
    }

    public ImageView getShareButtonFromActionBar() {
        return actionBarController.getShareButton();
    }

    public ImageView getCommentsButtonFromActionBar() {
        return actionBarController.getCommentsButton();
    }

    public ImageView getLeftButtonFromActionBar() {
        return actionBarController.getLeftButton();
    }

    public void startArticleActivity(Article articleAtPosition) {
        Intent intent = new Intent(this, ActivityArticle.class);
        // The Parcelable cast picks the putExtra overload that ActivityArticle reads back with
        // getParcelableExtra.
        intent.putExtra(ActivityArticle.ARTICLE, (Parcelable) articleAtPosition);
        startActivity(intent);
    }

    /**
     * These update callbacks do nothing here; subclasses override the ones they need, as
     * ActivityArticle does for comments and fonts.
     */
    @Override
    public void onUpdateBrandingLogo(boolean showPlaceholder) {
    }

    @Override
    public void onUpdateMenu() {
    }

    @Override
    public void onUpdateTocLayout(int layoutId) {
    }

    @Override
    public void onUpdateActionBar() {
        // Rebuilding the article action bar is the whole response to an action bar update unless a
        // subclass overrides updateActionBar.
        updateActionBar();
    }

    public void updateActionBar() {
        initActionBarForArticle();
    }

    @Override
    public void onUpdateDiscussionTopics() {
    }

    @Override
    public void onUpdateArticleComments() {
    }

    @Override
    public void onUpdateFonts() {
    }

    public void startPhotoPicker() {
        // The picker returns an image content URI through onActivityResult under SELECT_PHOTO.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, SELECT_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only SELECT_PHOTO is handled; a cancelled pick leaves the branding untouched.
        switch (requestCode) {
            case SELECT_PHOTO:
                if (resultCode == RESULT_OK) {
                    // The branding URL is set to the picked content URI and the logo refreshed
                    // before the upload starts; a successful upload replaces the URL with the
                    // uploaded image's. Neither is reverted if decoding or upload fails.
                    StyleInfo.getBrandingImageInfo().imageUrl = data.getData().toString();
                    getActionBarController().initBrandingLogo(true);
                    mProgressDialog.show();
                    new DecodeBitmapTask(200) {
                        @Override
                        protected void onPostExecute(Bitmap bitmap) {
                            super.onPostExecute(bitmap);
                            if (bitmap == null) {
                                mProgressDialog.dismiss();
                                PopupMessage.showMessage(R.string.error);
                            } else {
                                ImageUploadReq imageUploadReq = new ImageUploadReq();
                                BrandingImage brandingImage = new BrandingImage();
                                ImageUpload imageUpload = new ImageUpload();
                                // The encoded image is sent inline as a data URI carrying a PNG
                                // base64 prefix.
                                imageUpload.setImageUrl("data:image/png;base64," + Utils.getBase64FromBitmap(bitmap));
                                brandingImage.setBrandingImage(imageUpload);
                                imageUploadReq.setBrandingImage(brandingImage);
                                ApiHelper.getApi().postImage(PropertyManager.getInstance().getPartnerApiId(),
                                        "" + (System.currentTimeMillis() / 1000), imageUploadReq, new ApiCallback<JsonElement>() {

                                    @Override
                                    public void onSuccess(JsonElement response) {
                                        mProgressDialog.dismiss();
                                        // The style now names the uploaded image, not the picked local one.
                                        StyleInfo.getBrandingImageInfo().imageUrl =
                                                response.getAsJsonObject().get("image_url").getAsString();
                                        PopupMessage.showMessage(R.string.photo_uploaded);
                                    }

                                    @Override
                                    public void onFailure(Throwable error) {
                                        mProgressDialog.dismiss();
                                        PopupMessage.showMessage(R.string.error);
                                    }
                                });
                            }
                        }
                    }.execute(new Uri[]{data.getData()});
                }
                break;
        }
    }

    @Override
    public void customizeClicked() {
        // Each click makes a new dialog, and the field keeps only the newest one for
        // closeCustomizeDialog.
        mCustomizeDialog = new FragmentDialogCustomize();
        mCustomizeDialog.show(getFragmentManager(), FragmentDialogCustomize.class.getSimpleName());
    }

    @Override
    public void closeCustomizeDialog() {
        if (mCustomizeDialog != null) {
            mCustomizeDialog.dismiss();
        }
    }

    @Override
    public void onPhotoPick() {
        startPhotoPicker();
    }
}
