/*
 * Configures a shared top bar (back, right, share, comments buttons, a title, a branding logo) for
 * each app screen, using the colors, fonts and logo settings that `StyleInfo` and `Gateway`
 * provide. The constructor looks up the child views once, and `setContentView` should be called
 * before any `init*` method so that they can change the top padding of the content below the bar.
 * Each `init*` method starts with `setVisible`, which cancels a running fade and sets that
 * padding, then shows, hides, recolors and rewires buttons for one screen. Two layouts recur: a
 * "static" bar that sits above the content with the configured background, and an overlay bar with
 * a transparent background and circular button backgrounds. The `isInTOC` flag, set by the TOC and
 * article setups, lets `initBrandingLogo` reapply the TOC setup after the logo changes.
 */
package me.dwnld.controllers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import me.dwnld.ActivityMain;
import me.dwnld.R;
import me.dwnld.articles.ArticleSearchActivity;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.BrandingModel;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.utils.AnimationHelper;
import me.dwnld.utils.DLog;
import me.dwnld.utils.TypefaceHelper;
import me.dwnld.view.RoundedImageView;

/**
 * ActionBarController needed for styling action bar
 */
public class ActionBarController {
    /**
     * Tag for the single debug log in initBrandingLogo.
     */
    private static final String TAG = ActionBarController.class.getSimpleName();

    /**
     * Passed to startActivityForResult when the search icon is tapped, so the activity can
     * recognise the result of the search screen by the value 21.
     */
    public  static final int    SEARCH_REQUEST_CODE = 21;

    /**
     * Shows a back arrow, a drawer icon or the search icon depending on which init method ran
     * last.
     */
    ImageView btnLeft;
    /**
     * Holds the drawer icon in the TOC, a cancel button in bookmarks and a plus icon in
     * notifications.
     */
    ImageView btnRight;
    ImageView btnShare;

    TextView tvTitle;

    /**
     * Branding logo whose size, corners, position and image are set in initBrandingLogo.
     */
    RoundedImageView roundedImageView;

    /**
     * Inner container that takes the bar's background color; its context is cast to Activity or
     * ActivityMain, so the bar must be inflated inside an Activity.
     */
    View mainContainer;

    /**
     * Root view passed to the constructor; visibility changes and whole-bar fades act on it, not
     * on mainContainer.
     */
    View actionBar;

    /**
     * View whose top padding is switched between the bar height and zero; it stays null until
     * setContentView, and every padding change is skipped while it is null.
     */
    View contentView;

    ImageView btnComments;

    /**
     * Starts true, is set true by initTocActionBar and false by the article setups, and is read by
     * initBrandingLogo to decide whether to rerun the TOC setup.
     */
    private boolean isInTOC = true;

    /**
     * Finds every child by id once; the initial background is applied only when Gateway already
     * has style info, otherwise the layout's own background stays.
     */
    public ActionBarController(View parentView) {
        actionBar = parentView;
        mainContainer = parentView.findViewById(R.id.action_bar_main_container);

        btnLeft = (ImageView) parentView.findViewById(R.id.action_bar_back_button);
        btnRight = (ImageView) parentView.findViewById(R.id.action_bar_right_button);

        btnShare = (ImageView) parentView.findViewById(R.id.action_bar_share_button);
        btnComments = (ImageView) parentView.findViewById(R.id.action_bar_comments_button);

        tvTitle = (TextView) parentView.findViewById(R.id.action_bar_title);

        roundedImageView = (RoundedImageView) parentView.findViewById(R.id.action_bar_branding_logo);
        if (Gateway.content().styleInfoGet() != null) {
            setBackgroundColor(StyleInfo.getNavBarBGColor());
        }

    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * Returns the container's laid-out height, which is 0 until the view has gone through layout.
     */
    public int getHeight() {
        return mainContainer.getHeight();
    }

    public ImageView getLeftButton() {
        return btnLeft;
    }

    public ImageView getRightButton() {
        return btnRight;
    }

    public ImageView getShareButton() {
        return btnShare;
    }

    public ImageView getCommentsButton() {
        return btnComments;
    }

    public RoundedImageView getLogoImageView() {
        return roundedImageView;
    }

    public TextView getTitleView() {
        return tvTitle;
    }

    /**
     * Colors the container and, on API 21 and above, the window status bar too; a transparent bar
     * color is mapped to a black status bar so the status bar is not left transparent.
     */
    public void setBackgroundColor(int color) {
        mainContainer.setBackgroundColor(color);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            if(color == Color.TRANSPARENT){
                ((Activity)mainContainer.getContext()).getWindow().setStatusBarColor(Color.BLACK);
            } else{
                ((Activity) mainContainer.getContext()).getWindow().setStatusBarColor(color);
            }

        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Removes the bar from layout and clears the content's top padding so the content moves up
     * into the freed space.
     */
    public void setGone() {
        actionBar.setVisibility(View.GONE);
        if (contentView != null) {
            contentView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Cancels any pending fade first, so a fade-out started by hide() cannot end by hiding the bar
     * again. With style info and a content view present, a static bar pushes content down by
     * top_action_bar_height and an overlay bar leaves it at 0; otherwise padding is untouched.
     */
    public void setVisible() {
        stopFade();
        actionBar.setVisibility(View.VISIBLE);
        if (contentView != null && Gateway.content().styleInfoGet() != null) {
            if (StyleInfo.isDefaultActionBarStatic()) {
                contentView.setPadding(0, mainContainer.getResources().getDimensionPixelOffset(R.dimen.top_action_bar_height), 0, 0);
            } else {
                contentView.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Fades the whole bar out through AnimationHelper; show() or setVisible() bring it back.
     */
    public void hide() {
        AnimationHelper.fadeOut(actionBar);
    }

    /**
     * Resting background color for the fades: the configured nav color for a static bar,
     * transparent for an overlay bar.
     */
    private int getNavBarColor() {
        int navBarColor;
        if (StyleInfo.isDefaultActionBarStatic()) {
            navBarColor = StyleInfo.getNavBarBGColor();
        } else {
            navBarColor = Color.TRANSPARENT;
        }

        return navBarColor;
    }

    /**
     * Fades each child to alpha 0 while the bar view itself stays visible, and animates the
     * container background from its resting color to black over the same duration. For example,
     * with 300 ms both the icons and the background finish together at 300 ms; fadeIn reverses
     * both.
     */
    public void fadeOut(long fadeOutDuration) {

        getLeftButton().animate().alpha(0).setDuration(fadeOutDuration).start();
        getRightButton().animate().alpha(0).setDuration(fadeOutDuration).start();
        getTitleView().animate().alpha(0).setDuration(fadeOutDuration).start();
        getShareButton().animate().alpha(0).setDuration(fadeOutDuration).start();
        getCommentsButton().animate().alpha(0).setDuration(fadeOutDuration).start();
        getLogoImageView().animate().alpha(0).setDuration(fadeOutDuration).start();
        getLeftButton().animate().alpha(0).setDuration(fadeOutDuration).start();

        int navBarColor = getNavBarColor();

        AnimationHelper.animateBackground(mainContainer, fadeOutDuration, navBarColor, Color.BLACK, null);
    }

    /**
     * Mirror of fadeOut: children return to alpha 1 and the background animates from black back to
     * the resting color from getNavBarColor.
     */
    public void fadeIn(long fadeInDuration) {
        getLeftButton().animate().alpha(1).setDuration(fadeInDuration).start();
        getRightButton().animate().alpha(1).setDuration(fadeInDuration).start();
        getTitleView().animate().alpha(1).setDuration(fadeInDuration).start();
        getShareButton().animate().alpha(1).setDuration(fadeInDuration).start();
        getCommentsButton().animate().alpha(1).setDuration(fadeInDuration).start();
        getLogoImageView().animate().alpha(1).setDuration(fadeInDuration).start();
        getLeftButton().animate().alpha(1).setDuration(fadeInDuration).start();

        int navBarColor = getNavBarColor();

        AnimationHelper.animateBackground(mainContainer, fadeInDuration, Color.BLACK, navBarColor, null);
    }

    /**
     * If the bar is hidden, it fades in; if it is already visible, any fade-out started by hide()
     * is cancelled and full opacity restored, so the bar stays shown.
     */
    public void show() {
        if (actionBar.getVisibility() != View.VISIBLE) {
            AnimationHelper.fadeIn(actionBar);
        } else {
            stopFade();
        }
    }

    /**
     * A fade-out that hide() started and that has not ended would hide the bar again at its end.
     */
    private void stopFade() {
        actionBar.animate().cancel();
        actionBar.setAlpha(1f);
    }

    /**
     * Sets up the table-of-contents bar: drawer icon on the right opening the menu, a search icon
     * that opens ArticleSearchActivity, and title and logo visibility from branding. The cast to
     * ActivityMain means this only works when the bar lives in that activity.
     */
    public void initTocActionBar() {
        isInTOC = true;
        setVisible();
        final ActivityMain activity = (ActivityMain) mainContainer.getContext();

        actionBar.setVisibility(View.VISIBLE);

        btnRight.setVisibility(View.VISIBLE);

        btnLeft.setVisibility(View.GONE);
        btnShare.setVisibility(View.GONE);
        btnComments.setVisibility(View.GONE);

        // mutate() gives this drawable its own state, so tinting it here does not change other
        // users of the same resource.
        Drawable dr = mainContainer.getResources().getDrawable(R.drawable.ic_drawer);
        dr.mutate();
        btnRight.setImageDrawable(dr);
        btnRight.setColorFilter(StyleInfo.getNavBarButtonColor());
        setTitleTextViewVisibility();

        // Static bar: content pushed below it, nav background, styled title font and color, flat
        // button. Overlay bar: content under it, transparent background, circular button
        // background.
        if (StyleInfo.isDefaultActionBarStatic()) {
            if (contentView != null) {
                contentView.setPadding(0, mainContainer.getResources().getDimensionPixelOffset(R.dimen.top_action_bar_height), 0, 0);
            }
            setBackgroundColor(StyleInfo.getNavBarBGColor());
            // Reads the nav title font from Gateway's style info, so this branch assumes
            // styleInfoGet() is not null.
            String fontName = Gateway.content().styleInfoGet().getTextStyles().getNavTitle().getFontName();
            Typeface font = TypefaceHelper.getFontByName(fontName);
            tvTitle.setTypeface(font);
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tvTitle.setTextColor(StyleInfo.getNavBarTitleColor());
            btnRight.setBackgroundColor(Color.TRANSPARENT);
        } else {
            if (contentView != null) {
                contentView.setPadding(0, 0, 0, 0);
            }
            setBackgroundColor(Color.TRANSPARENT);

            // The cast below needs the circle resource to inflate to a GradientDrawable (a shape
            // drawable); the fill color is then set to the configured button background color.
            btnRight.setBackgroundResource(R.drawable.circle);

            ((GradientDrawable) btnRight.getBackground()).setColor(StyleInfo.getNavBarButtonBGColor());

        }

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onRightMenuClicked();
            }
        });

        ImageView searchIcon = null;
        // With the logo on the "side", search goes into the comments slot and the left button
        // keeps the drawer image but stays hidden. Any other location puts search in the left slot
        // and hides comments. Calling equals on the literal tolerates a null location.
        if ("side".equals(StyleInfo.getBrandingImageInfo().location)) {
            searchIcon = btnComments;
            btnLeft.setImageDrawable(dr);
            btnLeft.setColorFilter(StyleInfo.getNavBarButtonColor());
            btnLeft.setVisibility(View.GONE);
        } else {
            searchIcon = btnLeft;
            btnComments.setVisibility(View.GONE);
        }

        // Both branches above assign searchIcon, so it is not null here.
        searchIcon.setVisibility(View.VISIBLE);
        searchIcon.setImageResource(R.drawable.ic_search_black_24dp);
        searchIcon.setColorFilter(StyleInfo.getNavBarButtonColor(), PorterDuff.Mode.SRC_ATOP);

        // Gives the search icon the same background style as the right button: flat for a static
        // bar, a tinted circle for an overlay bar.
        if (StyleInfo.isDefaultActionBarStatic()) {
            searchIcon.setBackgroundColor(Color.TRANSPARENT);
        } else {
            searchIcon.setBackgroundResource(R.drawable.circle);
            ((GradientDrawable) searchIcon.getBackground()).setColor(StyleInfo.getNavBarButtonBGColor());
        }

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mainContainer.getContext(), ArticleSearchActivity.class);
                activity.startActivityForResult(intent, SEARCH_REQUEST_CODE);
            }
        });
    }

    /**
     * The title shows only when there is no logo image (empty URL or style "none") and the bar is
     * static. For example, an empty URL with a static bar shows it, an empty URL with an overlay
     * bar hides it, and a URL with style "small" hides it. Nothing changes when branding info is
     * null.
     */
    private void setTitleTextViewVisibility() {
        if (StyleInfo.getBrandingImageInfo() != null) {
            BrandingModel brandingModel = StyleInfo.getBrandingImageInfo();
            boolean dontShowBrandImage = TextUtils.isEmpty(brandingModel.imageUrl) || brandingModel.style.equals("none");
            if (dontShowBrandImage) {
                if (StyleInfo.isDefaultActionBarStatic()) {
                    tvTitle.setVisibility(View.VISIBLE);
                } else {
                    tvTitle.setVisibility(View.GONE);
                }
            } else {
                tvTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets up the article bar: only the left button as a back arrow; logo, title, share and
     * comments are hidden. The right button's visibility is left as it was, but its background is
     * restyled with the left one.
     */
    public void initArticleActionBar() {
        isInTOC = false;

        setVisible();

        roundedImageView.setVisibility(View.GONE);

        btnLeft.setVisibility(View.VISIBLE);
        btnShare.setVisibility(View.GONE);

        tvTitle.setVisibility(View.GONE);
        btnComments.setVisibility(View.GONE);

        Drawable dr = mainContainer.getResources().getDrawable(R.drawable.dwnld_icon_back);
        dr.mutate();

        btnLeft.setImageDrawable(dr);
        btnLeft.setColorFilter(StyleInfo.getNavBarButtonColor());


        if (StyleInfo.isDefaultActionBarStatic()) {
            if (contentView != null) {
                contentView.setPadding(0, mainContainer.getResources().getDimensionPixelOffset(R.dimen.top_action_bar_height), 0, 0);
            }
            setBackgroundColor(StyleInfo.getNavBarBGColor());
            btnLeft.setBackgroundColor(Color.TRANSPARENT);
            btnRight.setBackgroundColor(Color.TRANSPARENT);
        } else {
            if (contentView != null) {
                contentView.setPadding(0, 0, 0, 0);
            }
            setBackgroundColor(Color.TRANSPARENT);

            btnLeft.setBackgroundResource(R.drawable.circle);
            btnRight.setBackgroundResource(R.drawable.circle);

            ((GradientDrawable) btnLeft.getBackground()).setColor(StyleInfo.getNavBarButtonBGColor());
            ((GradientDrawable) btnRight.getBackground()).setColor(StyleInfo.getNavBarButtonBGColor());

        }
    }

    /**
     * Bookmarks bar: the background uses the nav button background color and the title uses the
     * button color. The right button becomes a cancel button that calls the given activity's
     * onBackPressed. isInTOC is not changed here.
     */
    public void initBookmarksActionBar(final Activity activity) {
        setVisible();

        roundedImageView.setVisibility(View.GONE);

        setBackgroundColor(StyleInfo.getNavBarButtonBGColor());

        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setTextColor(StyleInfo.getNavBarButtonColor());
        tvTitle.setText(activity.getString(R.string.bookmarks));
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        btnShare.setVisibility(View.GONE);
        btnLeft.setVisibility(View.GONE);
        btnComments.setVisibility(View.GONE);

        btnRight.setImageResource(R.drawable.cancel_btn_selector);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * Analytics bar with fixed resource colors and a white bold title instead of StyleInfo colors.
     * The drawer icon sits on the left, and content is always padded below the bar, whatever the
     * static setting.
     */
    public void initAnalyticsActionBar() {
        setVisible();

        roundedImageView.setVisibility(View.GONE);

        btnComments.setVisibility(View.GONE);
        btnShare.setVisibility(View.GONE);

        tvTitle.setVisibility(View.VISIBLE);

        setBackgroundColor(mainContainer.getContext().getResources().getColor(R.color.analytics_text_color));

        tvTitle.setText(mainContainer.getResources().getString(R.string.analytics));
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);

        Drawable dr = mainContainer.getResources().getDrawable(R.drawable.ic_drawer);
        dr.mutate();

        btnLeft.setImageDrawable(dr);
        btnLeft.setColorFilter(Color.WHITE);
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setBackgroundColor(Color.TRANSPARENT);

        btnRight.setVisibility(View.GONE);


        if (contentView != null) {
            contentView.setPadding(0, mainContainer.getResources().getDimensionPixelOffset(R.dimen.top_action_bar_height), 0, 0);
        }


    }

    /**
     * Analytics bar variant with a caller-given title and icon. The icon is tinted white and shown
     * in the separate action_bar_title_icon view, which stays visible until hideActionBarTitleIcon
     * is called. setTextSize(19) is in scaled pixels.
     */
    public void initAnalyticsActionBar(String title, int iconResId) {
        setVisible();

        roundedImageView.setVisibility(View.GONE);

        btnComments.setVisibility(View.GONE);
        btnShare.setVisibility(View.GONE);

        tvTitle.setVisibility(View.VISIBLE);

        setBackgroundColor(mainContainer.getContext().getResources().getColor(R.color.analytics_text_color));

        tvTitle.setText(title);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setTextSize(19);

        // getDrawable throws if iconResId is not a valid drawable resource; mutate keeps the white
        // tint from reaching other uses of the resource.
        Drawable actionBarTitleIcon = tvTitle.getResources().getDrawable(iconResId);
        actionBarTitleIcon.mutate();
        actionBarTitleIcon.setColorFilter(new PorterDuffColorFilter(tvTitle.getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP));

        mainContainer.findViewById(R.id.action_bar_title_icon).setVisibility(View.VISIBLE);
        ((ImageView)mainContainer.findViewById(R.id.action_bar_title_icon)).setImageDrawable(actionBarTitleIcon);

        Drawable dr = mainContainer.getResources().getDrawable(R.drawable.ic_drawer);
        dr.mutate();

        btnLeft.setImageDrawable(dr);
        btnLeft.setColorFilter(Color.WHITE);
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setBackgroundColor(Color.TRANSPARENT);

        btnRight.setVisibility(View.GONE);


        if (contentView != null) {
            contentView.setPadding(0, mainContainer.getResources().getDimensionPixelOffset(R.dimen.top_action_bar_height), 0, 0);
        }
    }

    /**
     * Advertising bar, laid out like the first initAnalyticsActionBar with its own title string:
     * drawer on the left, right button hidden, content always padded.
     */
    public void initAdvertisingActionBar() {
        setVisible();

        roundedImageView.setVisibility(View.GONE);

        btnComments.setVisibility(View.GONE);
        btnShare.setVisibility(View.GONE);

        tvTitle.setVisibility(View.VISIBLE);

        setBackgroundColor(mainContainer.getContext().getResources().getColor(R.color.analytics_text_color));

        tvTitle.setText(mainContainer.getResources().getString(R.string.advertising));
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        Drawable dr = mainContainer.getResources().getDrawable(R.drawable.ic_drawer);
        dr.mutate();

        btnLeft.setImageDrawable(dr);
        btnLeft.setColorFilter(Color.WHITE);
        btnLeft.setVisibility(View.VISIBLE);

        btnRight.setVisibility(View.GONE);
        btnRight.setBackgroundColor(Color.TRANSPARENT);

        btnLeft.setBackgroundColor(Color.TRANSPARENT);

        if (contentView != null) {
            contentView.setPadding(0, mainContainer.getResources().getDimensionPixelOffset(R.dimen.top_action_bar_height), 0, 0);
        }

    }

    /**
     * Applies branding settings to the logo view, and loads the image only when
     * isLogoNeedUpdateOfContent is true. The corner radius is half the view's current height, e.g.
     * 80 px tall gives 40 px, and 0 if the view has not been laid out yet.
     */
    public void initBrandingLogo(boolean isLogoNeedUpdateOfContent) {
        setVisible();
        DLog.d(TAG, "initBrandingLogo ");
        if (StyleInfo.getBrandingImageInfo() != null) {
            BrandingModel brandingModel = StyleInfo.getBrandingImageInfo();
            boolean dontShowBrandImage = TextUtils.isEmpty(brandingModel.imageUrl) || brandingModel.style.equals("none");
            setTitleTextViewVisibility();

            roundedImageView.setShadow(brandingModel.isWithShadow);
            roundedImageView.setCornerRadius(brandingModel.isRoundedCorners ? roundedImageView.getHeight() * 0.5f : 0);
            roundedImageView.setBorderWidth(brandingModel.isWithShadow ? 3f : 0f);

            // Defaults to the small height, so a style other than "small", "large" or "none" gets
            // the small height and keeps its current visibility.
            int height = roundedImageView.getResources().getDimensionPixelOffset(R.dimen.logo_small_height);
            switch (brandingModel.style) {
                case "small":
                    roundedImageView.setVisibility(View.VISIBLE);
                    height = roundedImageView.getResources().getDimensionPixelOffset(R.dimen.logo_small_height);
                    break;
                case "large":
                    roundedImageView.setVisibility(View.VISIBLE);
                    height = roundedImageView.getResources().getDimensionPixelOffset(R.dimen.logo_large_height);
                    break;
                case "none":
                    roundedImageView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

             int width = roundedImageView.getResources().getDimensionPixelOffset(R.dimen.logo_width);
             RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);

            // "center" centers the logo horizontally, and any other location, including "side",
            // aligns it to the parent's left. It is vertically centered in every case.
            if (brandingModel.location.equals("center")) {
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            lp.addRule(RelativeLayout.CENTER_VERTICAL);

            int padding = roundedImageView.getResources().getDimensionPixelOffset(R.dimen.logo_padding);
            // Every location gets a top margin of logo_padding, and "side" also gets the same
            // margin on the left.
            if (brandingModel.location.equals("side")) {
                lp.setMargins(padding, padding, 0, 0);
            } else {
                lp.setMargins(0, padding, 0, 0);
            }

            roundedImageView.setLayoutParams(lp);

            // With no image (empty URL or style "none"), the logo is hidden whatever the flag.
            // With an image and the flag false, the view keeps its current drawable and
            // visibility.
            if (isLogoNeedUpdateOfContent && !dontShowBrandImage) {
                ImageLoader.getInstance().displayImage(brandingModel.imageUrl, roundedImageView);
            } else if (dontShowBrandImage) {
                roundedImageView.setVisibility(View.GONE);
            }
        }

        // When the TOC is the current screen, its full setup is reapplied so the buttons and title
        // match the new branding.
        if (isInTOC) {
            initTocActionBar();
        }
    }

    /**
     * Notifications bar: drawer on the left and a white plus icon on the right; the plus is tinted
     * through its own mutated drawable instead of the ImageView filter. No click listener is set
     * on the right button here.
     */
    public void initPushNotificationsActionBar() {
        setVisible();

        roundedImageView.setVisibility(View.GONE);

        btnComments.setVisibility(View.GONE);
        btnShare.setVisibility(View.GONE);

        tvTitle.setVisibility(View.VISIBLE);

        setBackgroundColor(mainContainer.getContext().getResources().getColor(R.color.analytics_text_color));

        tvTitle.setText(mainContainer.getResources().getString(R.string.notifications));

        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        Drawable dr = mainContainer.getResources().getDrawable(R.drawable.ic_drawer);
        dr.mutate();

        btnLeft.setImageDrawable(dr);
        btnLeft.setColorFilter(Color.WHITE);
        btnLeft.setVisibility(View.VISIBLE);

        btnRight.setVisibility(View.VISIBLE);

        Drawable dr2 = mainContainer.getResources().getDrawable(R.drawable.ic_plus);
        dr2.mutate();
        dr2.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));
        btnRight.setImageDrawable(dr2);
        btnRight.setBackgroundColor(Color.TRANSPARENT);


        btnLeft.setBackgroundColor(Color.TRANSPARENT);

        if (contentView != null) {
            contentView.setPadding(0, mainContainer.getResources().getDimensionPixelOffset(R.dimen.top_action_bar_height), 0, 0);
        }

    }

    /**
     * The lookup is null-checked, so layouts without action_bar_title_icon are left alone.
     */
    public void hideActionBarTitleIcon() {
        if(mainContainer.findViewById(R.id.action_bar_title_icon) != null) {
            mainContainer.findViewById(R.id.action_bar_title_icon).setVisibility(View.GONE);
        }
    }

    /**
     * Reapplies the nav background after style info changes and reloads the logo only while the
     * logo view is not GONE; through initBrandingLogo this may also rerun the TOC setup.
     */
    public void updateActionbar() {
        setBackgroundColor(StyleInfo.getNavBarBGColor());
        if(roundedImageView.getVisibility() != View.GONE) {
            initBrandingLogo(true);
        }
    }

    /**
     * Bar for a static article: only a tinted back arrow on the left, a background in the nav
     * button background color, and content always padded below the bar. isInTOC is cleared so
     * later logo updates leave this layout alone.
     */
    public void initActionbarForStaticArticle() {
        isInTOC = false;
        setVisible();

        roundedImageView.setVisibility(View.GONE);

        btnLeft.setVisibility(View.VISIBLE);

        Drawable dr = mainContainer.getResources().getDrawable(R.drawable.dwnld_icon_back);
        dr.mutate();
        dr.setColorFilter(new PorterDuffColorFilter(StyleInfo.getNavBarButtonColor(), PorterDuff.Mode.SRC_ATOP));
        btnLeft.setImageDrawable(dr);

        btnShare.setVisibility(View.GONE);

        tvTitle.setVisibility(View.GONE);

        btnComments.setVisibility(View.GONE);

        btnRight.setVisibility(View.GONE);

        setBackgroundColor(StyleInfo.getNavBarButtonBGColor());

        if (contentView != null) {
            contentView.setPadding(0, mainContainer.getResources().getDimensionPixelOffset(R.dimen.top_action_bar_height), 0, 0);
        }
    }
}
