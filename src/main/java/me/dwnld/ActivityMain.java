/*
 * Runs the app's main screen: one content frame whose fragment is tracked in currentFragment, a
 * sliding menu with a left menu frame and a right menu frame, and an audio player bar. On a fresh
 * start it shows a splash fragment on automated builds. Otherwise, for a logged-in user, it runs a
 * chain of network calls that fills Gateway with preview, style and ad data and then shows the
 * table of contents; without a login it hands off to the login screen. Menu and fragment callbacks
 * swap the content fragment and update currentFragment, which back handling and the isIn… checks
 * read. Player events arrive through RxBus subscriptions wrapped by bind.
 */
package me.dwnld;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.dwnld.advanced_analytics.AbstractAnalyticsFragment;
import me.dwnld.advanced_analytics.AnalyticsDownloadsFragment;
import me.dwnld.advanced_analytics.AnalyticsFreePlanFragment;
import me.dwnld.advanced_analytics.AnalyticsMainPageFragment;
import me.dwnld.advanced_analytics.AnalyticsOverviewFragment;
import me.dwnld.advanced_analytics.popular.AnalyticsPopularFragment;
import me.dwnld.advanced_analytics.users.AnalyticsUsersFragment;
import me.dwnld.analytics.AnalyticsApp;
import me.dwnld.comments_discussions.DiscussionActivity;
import me.dwnld.controllers.ActionBarController;
import me.dwnld.core.PropertyManager;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.AdDisplayOptions;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.Channel;
import me.dwnld.core.models.Issue;
import me.dwnld.core.models.ParseInfo;
import me.dwnld.core.models.PlanPermissions;
import me.dwnld.core.models.PreviewInfo;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.core.models.article_elements.AudioElement;
import me.dwnld.core.network.ApiCallback;
import me.dwnld.core.network.ApiHelper;
import me.dwnld.core.network.PreviewInfoCallback;
import me.dwnld.core.network.manager.ParseHelper;
import me.dwnld.core.view.article.ImageBlock;
import me.dwnld.core.view.article.ImageGalleryBlock;
import me.dwnld.core.view.article.VideoBlock;
import me.dwnld.events.PausePlayerEvent;
import me.dwnld.events.ShowPlayerEvent;
import me.dwnld.fragments.ArticleFragment;
import me.dwnld.fragments.BookMarkFragment;
import me.dwnld.fragments.FragmentArticlesPager;
import me.dwnld.fragments.FragmentIssuesNewDesign;
import me.dwnld.fragments.FragmentMenu;
import me.dwnld.fragments.FragmentPartners;
import me.dwnld.fragments.FragmentTableOfContent;
import me.dwnld.fragments.ICurrentFragmentObs;
import me.dwnld.fragments.NavFragment;
import me.dwnld.fragments.SplashFragment;
import me.dwnld.login.LoginActivity;
import me.dwnld.menus.LeftMenuFragment;
import me.dwnld.plan_purchase.PlanPurchaseActivity;
import me.dwnld.push.FragmentPush;
import me.dwnld.push.NewNotificationFragment;
import me.dwnld.push.PushNotificationFragment;
import me.dwnld.settingsmenu.advertising.BaseAdvertisingFragment;
import me.dwnld.settingsmenu.advertising.FragmentAdFreePlan;
import me.dwnld.settingsmenu.advertising.FragmentAdSettings;
import me.dwnld.toc.views.SettingsView;
import me.dwnld.utils.AnimationHelper;
import me.dwnld.utils.DLog;
import me.dwnld.utils.Utils;

import org.json.JSONObject;

import rx.functions.Action1;

/**
 * A main activity that starts the initial page or opens the article passed
 * in a push notification.
 */
@SuppressWarnings("deprecation")
public class ActivityMain extends ActivityArticleOwner implements
        ICurrentFragmentObs, SplashFragment.SplashFragmentCallback,
        FragmentMenu.FooterItemClickCallback,
        LeftMenuFragment.LeftMenuFragmentCallback,
        AnalyticsMainPageFragment.AnalyticsMainPageFragmentCallback,
        AnalyticsOverviewFragment.AnalyticsOverviewFragmentCallback,
        AnalyticsDownloadsFragment.AnalyticsDownloadsFragmentCallback,
        AnalyticsPopularFragment.AnalyticsPopularFragmentCallback,
        AnalyticsUsersFragment.UsersFragmentCallback,
        ArticleFragment.ArticleFragmentImageClickListener,
        FragmentTableOfContent.FragmentTableOfContentsCallback,
        FragmentManager.OnBackStackChangedListener,
        BookMarkFragment.BookMarkFragmentCallback {

    /**
     * Created in onCreate right after the layout is set; the primary side holds the left menu
     * frame and the secondary side the right menu frame. Its mode moves between LEFT_RIGHT, RIGHT
     * and LEFT depending on the screen shown, and most menu and back methods dereference it, so
     * they need onCreate to have run.
     */
    private SlidingMenu menu;
    /**
     * The fragment taken to be on screen. Start methods, pushFragment, updateCurrentFragment and
     * popFragment write it; back handling, showPreview and the isIn… checks read it. It is read
     * back from the FragmentManager only after a pop, so any new way of showing a content fragment
     * should set it as well. While it is null, onBackPressed falls through to the default
     * behaviour.
     */
    private Fragment currentFragment;
    /**
     * Set by startTOCFragment and cleared when that fragment is popped. updateTocLayout, setIssue,
     * filterArticlesByChannel and onUpdateFonts check it for null before using it.
     */
    private FragmentTableOfContent mTocFragment;
    /**
     * Right-menu fragment created by inflateMenu. updateMenuStyle checks it for null, but setIssue
     * uses it directly, so setIssue needs inflateMenu to have run first.
     */
    FragmentMenu fragmentMenu;
    /**
     * Set by the first back press at the bottom of the stack and cleared by a runnable two seconds
     * later; a second such press while it is true finishes the activity.
     */
    boolean isDoubleBackPressed = false;
    /**
     * Overlay over the content. showMenu dims it while the right menu is open, showLeftMenu makes
     * it visible but transparent, and a tap on it toggles the menu and fades it out.
     */
    View viewFader;
    /**
     * Wraps the player container view. It is built in onCreate after setContentView and is driven
     * by the RxBus player events and by onResume.
     */
    private AudioPlayerHolder mAudioPlayerHolder;

    public SlidingMenu getMenu() {
        return menu;
    }

    /**
     * Takes a color int; startTOCFragment passes the background color from StyleInfo.
     */
    public void setContentViewBgColor(int i) {
        findViewById(R.id.content_frame).setBackgroundColor(i);
    }

    public View getContentView() {
        return findViewById(R.id.content_frame);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base activity's
        // onCreate runs.
        mSetStatusBarColor = true;
        super.onCreate(savedInstanceState);

        // Registered here and removed in onDestroy; the onBackStackChanged callback itself does
        // nothing.
        getFragmentManager().addOnBackStackChangedListener(this);

        // The cached preview and style info are written back through the update methods before the
        // layout is built. The network chain in loadPreviewInfo or fetchStyle later replaces them
        // with fresh values.
        final PreviewInfo previewInfo = Gateway.content().previewInfoGet();
        final StyleInfo styleInfo = Gateway.content().styleInfoGet();
        Gateway.content().previewInfoUpdate(previewInfo);
        Gateway.content().styleInfoUpdate(styleInfo);
        // Cleared on every creation of this activity.
        App.sLaunchFromPush = false;

        // Init player
        App.getInstance().initPlayer();

        AnalyticsApp.initNewRelic(getApplication());

        // Must come before every findViewById below: the player holder, the settings view and the
        // fader all look up views in this layout.
        setContentView(R.layout.content_frame);

        mAudioPlayerHolder = new AudioPlayerHolder(findViewById(R.id.container_player));

        // Runs again after a style has been fetched and when the customize dialog closes.
        updateSettingsView();

        viewFader = findViewById(R.id.viewFader);
        // A tap on the overlay closes the open menu through toggle and fades the overlay out, so
        // content under the dimmed area cannot be touched while a menu is open.
        viewFader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menu.toggle(true);
                AnimationHelper.fadeOut(viewFader);
            }
        });

        // Swiping is switched off further down with setSlidingEnabled(false), so the menus open
        // only through showMenu and showLeftMenu. The left menu frame goes behind the primary side
        // and the right menu frame behind the secondary side.
        menu = new SlidingMenu(this);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setSecondaryShadowDrawable(R.drawable.shadowright);
        menu.setShadowDrawable(R.drawable.shadow_left);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        menu.setFadeEnabled(true);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.left_menu_content_frame);
        menu.setSecondaryMenu(R.layout.menu_content_frame);
        menu.setSlidingEnabled(false);
        // The player bar is driven by bus events. PausePlayerEvent pauses it, and ShowPlayerEvent
        // shows it with the event's audio element and the list of audios in its article.
        bind(RxBus.getInstance().forEventType(PausePlayerEvent.class)).subscribe(new Action1<PausePlayerEvent>() {
            @Override
            public void call(PausePlayerEvent pausePlayerEvent) {
                pausePlayer();
            }
        });

        bind(RxBus.getInstance().forEventType(ShowPlayerEvent.class)).subscribe(new Action1<ShowPlayerEvent>() {
            @Override
            public void call(ShowPlayerEvent showPlayerEvent) {
                showPlayer(showPlayerEvent.audioElement, showPlayerEvent.articleAudios);
            }
        });
        // Automated builds get only the right-hand menu; every other build gets menus on both
        // sides.
        PropertyManager pm = PropertyManager.getInstance();
        if(!pm.isAutomatedBuild()) {
            menu.setMode(SlidingMenu.LEFT_RIGHT);
        } else {
            menu.setMode(SlidingMenu.RIGHT);
        }
        // Only a fresh start chooses the first screen. Automated builds show the splash, whose
        // resume callback enters the chain at fetchStyle. Logged-in users start at
        // loadPreviewInfo. Anyone else goes to the login screen, which finishes this activity.
        // After a recreation, currentFragment stays null until a start method or
        // updateCurrentFragment sets it.
        if (savedInstanceState == null) {
            if (pm.isAutomatedBuild()) {
                startSplashFragment();
            } else {
                if (Utils.isLogIn()) {
                    loadPreviewInfo();
                } else {
                    launchLoginActivity();
                }
            }
        }

        // Push handling, too, runs only on a fresh start: a recreation keeps the same intent, whose
        // article was already opened.
        if (savedInstanceState == null) {
            handlePushNotificationIfReceived();
        }
    }

    /**
     * Startup runs as a chain: preview info, then Parse setup, then fetchStyle, then ad settings,
     * and only then login state and the table of contents. A failed step shows an error and leaves
     * the chain stopped there.
     */
    private void loadPreviewInfo() {
        // The request uses the login partner id. On success, the preview info goes into Gateway,
        // the user and partner ids are saved under the keys "user id" and "api id", and push is
        // subscribed on a channel named by the partner id.
        ApiHelper.getApi().getPreviewInfo(
                PropertyManager.getInstance().getLoginPartnerApiId(),
                new PreviewInfoCallback() {

                    @Override
                    public void onSuccess(PreviewInfo previewInfo) {
                        Gateway.content().previewInfoUpdate(previewInfo);
                        Utils.saveStringValue(previewInfo.getUserApiId(),
                                "user id");
                        Utils.saveStringValue(previewInfo.getPartnerApiId(),
                                "api id");

                        ParseHelper.subscribeToChannel(previewInfo
                                .getPartnerApiId());

                        // Parse is initialized once per process (App.onCreate), so the server's
                        // ids, when both are non-empty, are kept for the next start.
                        if (previewInfo.getParseInfo() != null) {

                            ParseInfo parseInfo = previewInfo.getParseInfo();
                            String parseApplicationId = parseInfo.applicationId;
                            String parseClientKey = parseInfo.clientKey;
                            // Both ids must be non-empty before either is stored, so a reply
                            // carrying only one of them leaves the stored pair as it was.
                            if (!TextUtils.isEmpty(parseApplicationId)
                                    && !TextUtils.isEmpty(parseClientKey)) {

                                PropertyManager.getInstance().putParseAppInfo(
                                        parseInfo.applicationId);
                                PropertyManager.getInstance()
                                        .putParseClientKey(parseInfo.clientKey);
                            }
                        }

                        Gateway.content().previewInfoUpdate();

                        fetchStyle();
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        PopupMessage.showMessage(R.string.error);
                    }

                });
    }

    /**
     * Reached from loadPreviewInfo and, on the splash path, from loadStyleSplashFragmentOnResume.
     * Both requests here use PropertyManager's partner id, not the login partner id that
     * loadPreviewInfo sends.
     */
    private void fetchStyle() {
        final PropertyManager pm = PropertyManager.getInstance();
        ApiHelper.getApi().getStyleInfo(
                pm.getPartnerApiId(),
                new ApiCallback<StyleInfo>() {

                    @Override
                    public void onSuccess(StyleInfo response) {
                        // The fetched style goes into Gateway and is also saved as the original
                        // style info; the settings view is refreshed before ad settings are
                        // requested.
                        Gateway.content().styleInfoUpdate(response);
                        PropertyManager.getInstance().saveOriginalStyleInfo(
                                response);

                        updateSettingsView();

                        ApiHelper.getApi().getAdSettings(
                                pm.getPartnerApiId(),
                                new ApiCallback<AdDisplayOptions>() {
                                    @Override
                                    public void onSuccess(AdDisplayOptions response) {
                                        // A null ad-settings reply counts as an error, so nothing
                                        // else starts. Only a non-null reply marks the user as
                                        // logged in, opens the table of contents and calls the
                                        // onStyleLoaded hook, in that order.
                                        if (response == null) {
                                            PopupMessage
                                                    .showMessage(R.string.error);
                                        } else {
                                            Gateway.content().adDisplayOptionsUpdate(response);
                                            Utils.logIn(true);
                                            startTOCFragment();
                                            onStyleLoaded();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable error) {
                                        PopupMessage.showMessage(R.string.error);
                                    }

                                });
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        PopupMessage.showMessage(R.string.error);
                    }

                });
    }

    /**
     * Reads the Parse push extras "com.parse.Channel" and "com.parse.Data". On a plain launch the
     * intent has no extras, getExtras() returns null, and the resulting exception lands in the
     * catch block, which only logs it.
     */
    private void handlePushNotificationIfReceived() {

        // launch Article Activity if system start app from push notification
        Intent intent = getIntent();
        if (intent != null) {
            String action;
            String channelID = "";
            JSONObject data;
            try {
                action = getIntent().getAction();
                channelID = getIntent().getExtras().getString("com.parse.Channel");
                data = new JSONObject(getIntent().getExtras().getString(
                        "com.parse.Data"));
                // Each key of the payload is checked. For example, {"article_id": 42} opens the
                // article screen for entity 42. JSON keys are unique, so at most one article opens
                // per push.
                Iterator<String> itr = data.keys();

                while (itr.hasNext()) {
                    String key = itr.next();
                    if ("article_id".equals(key)) {
                        Intent articleIntent = new Intent();
                        articleIntent.setClass(this, ActivityArticle.class);
                        // getInt throws when the value cannot be read as an int. The catch block
                        // then logs it and no article opens.
                        int id = data.getInt(key);
                        // The Article sent to the article screen carries only the id and the
                        // default type; the screen gets nothing else about it from here.
                        Article article = new Article();
                        article.setEntityId(id);
                        article.setType(Article.TYPE_DEFAULT);
                        articleIntent.putExtra("article", (Parcelable) article);
                        // NEW_TASK is added to the intent that opens the article from the push.
                        articleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(articleIntent);
                        DLog.log("push", "..." + key + " => " + data.getString(key));
                    }
                }

            } catch (Exception e) {
                DLog.log("push", "JSONException: " + e.getMessage());
            }
        }

    }

    /**
     * Undoes what onCreate set up: the player listener is cleared and the player paused, Gateway's
     * style, ad and preview entries are updated through their argument-less forms, and the
     * back-stack listener added in onCreate is removed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // reset observers
        App.getInstance().setPlayerStateChangeListener(null);
        App.getInstance().pausePlayer();
        Gateway.content().styleInfoUpdate();
        Gateway.content().adDisplayOptionsUpdate();
        Gateway.content().previewInfoUpdate();
        getFragmentManager().removeOnBackStackChangedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If audio is still playing when the screen returns, the bar is shown again with the App's
        // current playlist item. Any exception, such as a bad index or a missing list, is only
        // logged.
        try {
            App dwnldApplication = App.getInstance();
            if (dwnldApplication.isPlayerPlaying()) {
                showPlayer(dwnldApplication.getAudioPlayList()
                        .get(dwnldApplication.getCurrentAudioIndex()), dwnldApplication.getAudioPlayList());
            }
        } catch (Exception e) {
            DLog.e(TAG, e.toString(), e);
        }
    }

    /**
     * Keeps currentFragment in step with the fragment pushed by the base activity.
     */
    @Override
    protected void pushFragment(NavFragment fragment) {
        super.pushFragment(fragment);
        currentFragment = fragment;
    }

    @Override
    public ActionBarController getActionBarController() {
        return actionBarController;
    }

    @Override
    public int getActionBarHeight() {
        return actionBarController.getHeight();
    }

    /**
     * when the style is loaded
     */
    protected void onStyleLoaded() {
    }

    /**
     * Hides the action bar while the splash is shown.
     */
    public void startSplashFragment() {
        actionBarController.hide();

        startInitialFragment(new SplashFragment());
    }

    /**
     * Replaces the content without adding to the back stack, so the fragment becomes the bottom of
     * the stack. Uses plain commit(), which throws if the activity's state has already been saved.
     */
    private void startInitialFragment(Fragment frag) {
        currentFragment = frag;
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.content_frame, frag);
        ft.commit();
    }

    /**
     * Adds the issues fragment on top of the right menu frame, tagged with its class name, and
     * leaves currentFragment unchanged. commitAllowingStateLoss lets this run after state is
     * saved, at the cost of losing the change on recreation.
     */
    public void startIssuesFragment(ArrayList<Issue> mIssues) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        FragmentIssuesNewDesign fragmentIssues = FragmentIssuesNewDesign
                .newInstance(mIssues);
        ft.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right, R.animator.slide_in_right, R.animator.slide_out_left);
        ft.add(R.id.menu_content_frame, fragmentIssues, fragmentIssues
                .getClass().getName());
        ft.commitAllowingStateLoss();
    }

    /**
     * With no tracked fragment, the press goes straight to the default handling.
     */
    @Override
    public void onBackPressed() {

        if (currentFragment == null) {
            super.onBackPressed();
            return;
        }

        // An open menu closes first, before a fragment (the TOC's categories) takes the press.
        if (menu.isMenuShowing()) {
            popFragment();
            return;
        }

        // tryPopFragment comes from the base activity; a false result hands the press to the
        // default handling.
        boolean popFragment = tryPopFragment();
        if (!popFragment) {
            super.onBackPressed();
        }
    }

    /**
     * Steps are checked in order: an open menu closes; the table of contents may consume the
     * press; at the bottom of the stack the double-press rule applies; otherwise the current
     * fragment is removed and the stack popped. isMenuShowing is true for either side of the
     * SlidingMenu.
     */
    @Override
    protected void popFragment() {
        if (menu.isMenuShowing()) {
            menu.showContent();
            AnimationHelper.fadeOut(viewFader);
            return;
        }

        // Needs a non-null currentFragment; onBackPressed checks that before calling here.
        Class<?> currentFragmentClass = currentFragment.getClass();
        String name = currentFragmentClass.getName();
        // The check matches the exact class name, so a subclass of FragmentTableOfContent does not
        // get the press here.
        if (name.equals(FragmentTableOfContent.class.getName())) {
            FragmentTableOfContent frag = (FragmentTableOfContent) currentFragment;
            if (frag.onBackPressed()) {
                return;
            }
        }

        // Zero or one entries counts as the bottom of the stack. The menu mode goes back to both
        // sides here, undoing the LEFT mode set by startFragmentFromLeftMenu.
        if (getFragmentManager().getBackStackEntryCount() <= 1) {
            menu.setMode(SlidingMenu.LEFT_RIGHT);
            // a second back press within the delay closes the activity
            if (isDoubleBackPressed) {
                finish();
            } else {
                isDoubleBackPressed = true;
                Toast.makeText(this, R.string.back_again_msg, Toast.LENGTH_SHORT).show();
                // mHandler comes from the base activity. The 2000 ms delay is the window in which
                // a second back press finishes the activity.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isDoubleBackPressed = false;
                    }
                }, 2000);
            }
        } else {
            // delete fragment

            if (currentFragment == mTocFragment)
                mTocFragment = null;

            // This branch runs only with two or more entries. For example, with three entries the
            // fragment is deleted and the pop leaves two, so at least one entry is left and
            // currentFragment is read back from the new top.
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                deleteFragment(currentFragment);
                currentFragment = null;
                getFragmentManager().popBackStackImmediate();
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    currentFragment = getCurrentFragment();
                    if (currentFragment.getClass().getName()
                            .equals(FragmentTableOfContent.class.getName())) {
                    }
                }
            }
        }
    }

    /**
     * This activity finishes before the login screen starts. CLEAR_TASK together with NEW_TASK
     * clears the task, so back cannot return here. Called on a start without a login and on
     * logout.
     */
    public void launchLoginActivity() {
        finish();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Called once the ad settings arrive. It restores both menu sides, paints the content with the
     * style's background color, and replaces whatever table of contents was there with a new one
     * using the base class's slide animation.
     */
    public void startTOCFragment() {

        menu.setMode(SlidingMenu.LEFT_RIGHT);
        setContentViewBgColor(StyleInfo.getBGColor());
        mTocFragment = new FragmentTableOfContent();

        currentFragment = mTocFragment;
        replaceFragmentWithSlideAnimation(mTocFragment, true);
    }

    /**
     * Does nothing until the table of contents exists.
     */
    public void updateTocLayout(int layoutType) {
        if (mTocFragment != null) {
            mTocFragment.updateLayout(layoutType);
        }
    }

    public void updateMenuStyle() {
        if (fragmentMenu != null){
            fragmentMenu.updateStyle();
        }
    }

    /**
     * Replaces the right menu content with a new FragmentMenu built from the channels, issues,
     * current issue index and popular channel. The reference is kept for updateMenuStyle and
     * setIssue.
     */
    public void inflateMenu(ArrayList<Channel> channelToc,
                            ArrayList<Issue> mIssues, int currentIssue, Channel popularChannel) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        fragmentMenu = FragmentMenu.newInstance(channelToc, mIssues, currentIssue, popularChannel);
        ft.setCustomAnimations(R.animator.fade_in, R.animator.fade_out, R.animator.slide_in_right, R.animator.slide_out_left);
        ft.replace(R.id.menu_content_frame, fragmentMenu);
        ft.commitAllowingStateLoss();
    }

    /**
     * Puts a new LeftMenuFragment in the left menu frame, replacing any earlier one.
     */
    public void inflateLeftMenu() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        LeftMenuFragment fragmentLeftMenu = new LeftMenuFragment();
        ft.setCustomAnimations(R.animator.fade_in, R.animator.fade_out, R.animator.slide_in_right, R.animator.slide_out_left);
        ft.replace(R.id.left_menu_content_frame, fragmentLeftMenu);
        ft.commitAllowingStateLoss();
    }

    /**
     * The progress bar shows at once. The issue's articles load 200 ms later from a runnable
     * posted on the menu view. Without a table of contents the bar is shown but nothing loads.
     */
    public void setIssue(final int issueId, final int issueIndex) {
        fragmentMenu.showProgressBar();
        if (mTocFragment != null) {
            menu.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTocFragment.getArticles(issueId, issueIndex, true);
                }
            }, 200);
        }
    }

    public void filterArticlesByChannel(Channel channel) {
        if (mTocFragment != null) {
            mTocFragment.setChannel(channel);
        }
    }

    public FragmentTableOfContent getTocFragment() {
        return mTocFragment;
    }

    /**
     * Toggles the right (secondary) menu. The overlay takes the dim color and fades in when the
     * menu opens and out when it closes.
     */
    public void showMenu() {
        viewFader.setBackgroundColor(getResources().getColor(R.color.fade_menu_color));
        if (menu.isSecondaryMenuShowing()) {
            AnimationHelper.fadeOut(viewFader);
            menu.showContent();
        } else {
            AnimationHelper.fadeIn(viewFader);
            menu.showSecondaryMenu();
        }
    }

    /**
     * Toggles the left menu. The overlay is made visible at once with a transparent color, so it
     * blocks touches on the content without dimming it.
     */
    @Override
    public void showLeftMenu() {
        viewFader.setBackgroundColor(getResources().getColor(R.color.transparent));

        viewFader.setVisibility(View.VISIBLE);
        if (menu.isMenuShowing()) {
            menu.showContent();
        } else {
            menu.showMenu();
        }
    }

    /**
     * Only the search request is handled. RESULT_OK with an article opens it as a one-item list at
     * position 0. RESULT_OK without an article, or RESULT_FIRST_USER, shows an error. Any other
     * result code, such as a cancel, does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ActionBarController.SEARCH_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Article article = (Article) data.getParcelableExtra("article");
                    if (article != null) {
                        ArrayList<Article> articleList = new ArrayList<Article>();
                        articleList.add(article);
                        startArticlesFragment(0, articleList);
                    } else {
                        PopupMessage.showMessage(R.string.cannot_retrieve_article);
                    }
                } else if (resultCode == RESULT_FIRST_USER) {
                    PopupMessage.showMessage(R.string.cannot_retrieve_article);
                }
                break;
            default:
                break;
        }

    }

	/**
	 * After the base dialog closes, records that the welcome dialog was shown for the partner id
	 * in Gateway's current preview info.
	 */
	@Override
    public void closeCustomizeDialog() {
        super.closeCustomizeDialog();
        PropertyManager.getInstance().setWelcomeDialogShowed(
                Gateway.content().previewInfoGet().getPartnerApiId());

    }

    private void pausePlayer(){
        mAudioPlayerHolder.pausePlayer();
    }

    private void showPlayer(AudioElement audio, List<AudioElement> articleAudios) {
        mAudioPlayerHolder.showPlayer(audio,articleAudios);
    }

    /**
     * Lets fragments that observe this activity report themselves as the current one.
     */
    @Override
    public void updateCurrentFragment(Fragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    @Override
    public void onBackStackChanged() {
    }

    /**
     * Calls onBackPressed until currentFragment is a table of contents. Each pass relies on a back
     * press changing currentFragment, so the loop needs a table of contents below the current
     * screen on the stack.
     */
    public void showPreview() {
        AnimationHelper.fadeOut(viewFader);
        while (!(currentFragment instanceof FragmentTableOfContent)) {
            onBackPressed();
        }
    }

    /**
     * An instanceof test, so subclasses of the analytics base fragment count, unlike the
     * exact-name match in ifAlreadyExistFragment.
     */
    public boolean isInAnalytic() {
        return (currentFragment instanceof AbstractAnalyticsFragment);
    }

    public boolean isInAdvertising() {
        return (currentFragment instanceof BaseAdvertisingFragment);
    }

    /**
     * Hides the soft keyboard on any touch while a view has focus, unless that view is an EditText
     * and the touch falls inside it. The event is then dispatched normally either way.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View focusView = getCurrentFocus();
        if (focusView != null) {
            if (!(focusView instanceof EditText) || !isTouchInsideView(ev, focusView)) {
                InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares raw screen coordinates with strict bounds. For example, a view at (100, 200) of
     * size 300×50 holds a touch only when 100 < x < 400 and 200 < y < 250, so a touch on an edge
     * counts as outside.
     */
    private boolean isTouchInsideView(MotionEvent ev, View focusView) {
        int[] loc = new int[2];
        focusView.getLocationOnScreen(loc);
        return ev.getRawX() > loc[0] &&
                ev.getRawY() > loc[1] &&
                ev.getRawX() < loc[0] + focusView.getWidth() &&
                ev.getRawY() < loc[1] + focusView.getHeight();
    }

    /**
     * Opens the same AnalyticsMainPageFragment as startSimpleAnalyticsFragment, through the
     * left-menu path.
     */
    public void startAnalyticsProFragment() {
        Fragment fragment = new AnalyticsMainPageFragment();
        startFragmentFromLeftMenu(fragment);
    }

    /**
     * showMenu here toggles the right menu, closing it if it is open, before the discussion screen
     * starts.
     */
    @Override
    public void onDiscussionSelected(View selectedTextView) {
        AnimationHelper.viewClickedAnimation(selectedTextView);
        showMenu();
        AnalyticsApp.getInstance().trackViewEvent("SideMenu", "DiscussionFragment");
        startActivity(new Intent(this, DiscussionActivity.class));
    }

    @Override
    public void onTableOfContentArticleClick(int position, ArrayList<Article> channelArticles) {
        startArticlesFragment(position, channelArticles);
    }

    @Override
    public void onLeftMenuClicked() {
        showLeftMenu();
    }

    @Override
    public void blurListenerActionBarHide() {
        getActionBarController().hide();
    }

    @Override
    public void blurListenerActionBarShow() {
        getActionBarController().show();
    }

    /**
     * Closes the menu, then backs out to the table of contents unless it is already the exact
     * current class. Needs a non-null currentFragment.
     */
    @Override
    public void onPreviewSelected() {
        getMenu().showContent();
        if (!ifAlreadyExistFragment(FragmentTableOfContent.class.getName())) {
            showPreview();
        }
    }

    @Override
    public void onAdvertisingSelected() {
        getMenu().showContent();
        getActionBarController().show();
        if (!isInAdvertising()) {
            startAdSettingsFragment();
        }
    }

    /**
     * Picks the screen from the plan. Without analytics access the free-plan screen opens; the
     * standard level opens the simple screen; the pro level opens the pro screen; any other level,
     * null included, falls back to the free-plan screen. Nothing opens if an analytics screen is
     * already current.
     */
    @Override
    public void onAnalyticsSelected() {
        getMenu().showContent();
        getActionBarController().show();
        PlanPermissions planPermissions = Gateway.content()
                .previewInfoGet().getPlanPermissions();
        if (!isInAnalytic()) {
            if (!planPermissions.isAnalyticsAccess()) {
                startAnalyticsFreePlanFragment();
            } else if (planPermissions.getAnalyticsLevel() == PlanPermissions.AnalyticsLevel.standard) {
                startSimpleAnalyticsFragment();
            } else if (planPermissions.getAnalyticsLevel() == PlanPermissions.AnalyticsLevel.pro) {
                startAnalyticsProFragment();
            } else {
                startAnalyticsFreePlanFragment();
            }
        }
    }

    @Override
    public void onPushSelected() {
        getMenu().showContent();
        getActionBarController().show();
        if (!isInPush()) {
            startPushFragment();
        }
    }

    /**
     * Opens the support page in whatever app handles ACTION_VIEW for that link.
     */
    @Override
    public void onSupportSelected() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://helpdesk.example/hc/en-us"));
        startActivity(browserIntent);
    }

    /**
     * Clears the login, then finishes this activity and clears the task through
     * launchLoginActivity.
     */
    @Override
    public void onLogoutSelected() {
        Utils.logout();
        launchLoginActivity();
    }

    /**
     * The analytics subpages are pushed with addNewFragment on top of the main analytics page, so
     * back returns to it.
     */
    @Override
    public void onOverViewClicked() {
        addNewFragment(new AnalyticsOverviewFragment());
    }

    /**
     * Only the pro level opens downloads; every other level, including standard, goes to the plan
     * purchase screen.
     */
    @Override
    public void onDownloadsClicked() {
        PlanPermissions planPermissions = Gateway.content().previewInfoGet().getPlanPermissions();
        if(planPermissions.getAnalyticsLevel() == PlanPermissions.AnalyticsLevel.pro) {
            addNewFragment(new AnalyticsDownloadsFragment());
        } else {
            startActivity(new Intent(this,PlanPurchaseActivity.class));
        }
    }

    @Override
    public void onPopularClicked() {
        addNewFragment(new AnalyticsPopularFragment());
    }

    @Override
    public void onUsersClicked() {
        addNewFragment(new AnalyticsUsersFragment());
    }

    /**
     * Each analytics screen's resume callback sets the action bar's title and icon; the pause and
     * remove callbacks hide them again.
     */
    @Override
    public void onAnalyticsMainPageResume() {
        getActionBarController().initAnalyticsActionBar(getResources().getString(R.string.analytics), R.drawable.ic_analytics);
    }

    @Override
    public void onAnalyticsMainPagePause() {
        getActionBarController().hideActionBarTitleIcon();
    }

    /**
     * Hides the analytics title icon, then leaves the screen through popFragment, with the same
     * menu, table-of-contents and double-press rules as a back press.
     */
    @Override
    public void removeFragment() {
        getActionBarController().hideActionBarTitleIcon();
        popFragment();
    }

    @Override
    public void analyticsOverviewFragmentOnResume() {
        getActionBarController().initAnalyticsActionBar(getResources().getString(R.string.overview), R.drawable.ic_analytics);
    }

    @Override
    public void onAnalyticsDownloadFragmentResume() {
        getActionBarController().initAnalyticsActionBar(getResources().getString(R.string.downloads), R.drawable.analytics_download);
    }

    @Override
    public void onAnalyticsUsersFragmentResume() {
        getActionBarController().initAnalyticsActionBar(getResources().getString(R.string.users), R.drawable.analytics_download);
    }

    @Override
    public void analyticsPopularFragmentOnResume() {
        getActionBarController().initAnalyticsActionBar(getResources().getString(R.string.popular), R.drawable.ic_star_border_black_36dp);
    }

    /**
     * The splash path enters the startup chain at fetchStyle, skipping the preview-info request
     * and the Parse setup.
     */
    @Override
    public void loadStyleSplashFragmentOnResume() {
        fetchStyle();
    }

    /**
     * The three onClick overloads pass the tapped block and its size and position straight to the
     * base activity's full-screen viewers for galleries, single images and videos.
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
    public void startArticlesFragmentForSelectedBookMarkItem(int position, ArrayList<Article> articleArrayList) {
        startArticlesFragment(position, articleArrayList);
    }

    @Override
    public void bookMarkFragmentOnResume() {
        getActionBarController().initBookmarksActionBar(this);
    }

    /**
     * Nothing happens while an ArticleFragment is current (exact class name). An empty list logs
     * an exception with the current channel's details and shows an error. A position outside the
     * list does the same. For example, position 4 of 5 opens index 4, while position 5 of 5 fails.
     */
    @Override
    public void startArticlesFragment(int position, ArrayList<Article> channelArticlesTemp) {
        if (currentFragment == null || !currentFragment.getClass().getName().equals(ArticleFragment.class.getName())) {
            Channel currentChannel = ChannelManager.getInstance().getCurrentChannel();
            if (channelArticlesTemp.size() <= 0) {
                DLog.logException(TAG, new Exception(
                        "articles size is 0 ! Channel Name=" +
                                (currentChannel != null ? currentChannel.getName() : "null")
                                + " Channel ID=" +
                                (currentChannel != null ? currentChannel.getEntityId() : "null")
                                + " # Of Articles="
                                + (currentChannel != null && currentChannel.getArticles() != null ? currentChannel.getArticles().size() : 0)
                                + " Position of article: " + position));

                PopupMessage.showMessage(R.string.article_load_error);
            } else {
                if (channelArticlesTemp.size() > 0 && position >= 0
                        && position < channelArticlesTemp.size()) {

                    Article article = channelArticlesTemp.get(position);
                    // Articles with a web URL open in ActivityWebView with their url and title and
                    // are counted as presented. The rest open in a pager over the whole list,
                    // starting at the chosen article.
                    if (article.getWebUrl() != null) {

                        Intent startWebArticle = new Intent(this,ActivityWebView.class);
                        startWebArticle.putExtra("url",article.getWebUrl());
                        startWebArticle.putExtra("title",article.getTitle());
                        startActivity(startWebArticle);
                        AnalyticsApp.getInstance().articlePresented(article);
                    } else {
                        actionBarController.show();
                        FragmentArticlesPager fragmentArticles = FragmentArticlesPager.newInstance(channelArticlesTemp, article, false);
                        addNewFragment(fragmentArticles);
                    }
                } else {
                    PopupMessage.showMessage(R.string.article_load_error);
                    String channelName;
                    if (currentChannel != null) {
                        channelName = currentChannel.getName();
                    } else {
                        channelName = "Current channel returned null";
                    }

                    DLog.logException(TAG, new Exception("Position of article =" + position + " channelTempArticlesSize=" + channelArticlesTemp.size() + "  current channel name= " + channelName));
                }
            }
        }
    }

    /**
     * Adds the partners fragment on top of the right menu frame, as startIssuesFragment does, and
     * leaves currentFragment unchanged.
     */
    public void startPartnersFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        FragmentPartners fragmentPartners = new FragmentPartners();
        ft.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right, R.animator.slide_in_right, R.animator.slide_out_left);
        ft.add(R.id.menu_content_frame, fragmentPartners, fragmentPartners.getClass().getName());
        AnalyticsApp.getInstance().trackViewEvent("SideMenu", "CopromoteFragment");
        ft.commitAllowingStateLoss();
    }

    /**
     * Replaces the content with the bookmarks screen and adds it to the back stack under its class
     * name, so back returns to the previous screen.
     */
    public void startLibraryFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        BookMarkFragment bookMarkFragment = new BookMarkFragment();
        currentFragment = bookMarkFragment;
        ft.replace(R.id.content_frame, currentFragment, currentFragment.getClass().getName());
        ft.addToBackStack(currentFragment.getClass().getName());
        AnalyticsApp.getInstance().trackViewEvent("SideMenu", "LibraryFragment");
        ft.commit();
    }

    /**
     * Replaces through the base class with slide animations and then records the new fragment as
     * current.
     */
    protected void addNewFragment(Fragment incomingFragment) {
        replaceFragment(incomingFragment, R.animator.slide_in_left, R.animator.slide_out_right, R.animator.slide_in_right, R.animator.slide_out_left, true);
        currentFragment = incomingFragment;
    }

    /**
     * Plans that may edit advertising get the ad settings screen; all others get the ad-free plan
     * screen.
     */
    public void startAdSettingsFragment() {
        PlanPermissions planPermissions = Gateway.content().previewInfoGet().getPlanPermissions();
        boolean isPlanWithAd = planPermissions.isCanEditAdvertising();
        startFragmentFromLeftMenu(isPlanWithAd ? FragmentAdSettings.newInstance() : FragmentAdFreePlan.newInstance());
    }

    public void startSimpleAnalyticsFragment() {
        Fragment fragment = new AnalyticsMainPageFragment();
        startFragmentFromLeftMenu(fragment);
    }

    public void startAnalyticsFreePlanFragment() {
        startFragmentFromLeftMenu(new AnalyticsFreePlanFragment());
    }

    /**
     * The menu drops to LEFT mode, so the right menu cannot open on these screens until
     * startTOCFragment or a pop to the bottom of the stack restores both sides. The fragment
     * replaces the content with a fade and is added to the back stack under its class name.
     */
    private void startFragmentFromLeftMenu(Fragment fragment) {
        AnimationHelper.fadeOut(viewFader);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        currentFragment = fragment;

        menu.setMode(SlidingMenu.LEFT);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.replace(R.id.content_frame, currentFragment, currentFragment.getClass().getName());
        ft.addToBackStack(currentFragment.getClass().getName());
        ft.commit();
    }

    /**
     * Exact class-name equality, so a subclass does not match. Needs a non-null currentFragment.
     */
    public boolean ifAlreadyExistFragment(String fragmentClassName) {
        return currentFragment.getClass().getName().equals(fragmentClassName);
    }

    public void onRightMenuClicked() {
        AnalyticsApp.getInstance().trackViewEvent(null, "SideMenu");
        showMenu();
    }


    public boolean isInPush() {
        return (currentFragment instanceof FragmentPush);
    }

    public void startPushFragment() {
        startFragmentFromLeftMenu(new PushNotificationFragment());
    }


    /**
     * Shows the new-notification screen with the base class's slide-up animation and records it as
     * current.
     */
    public void newNotification() {
        currentFragment = new NewNotificationFragment();
        replaceFragmentWithSlideUpAnimation(currentFragment, true);
    }

    @Override
    public void updateActionBar() {
        getActionBarController().updateActionbar();
    }

    @Override
    public void onUpdateBrandingLogo(boolean changeLogoImage) {
        getActionBarController().initBrandingLogo(changeLogoImage);
    }

    /**
     * Menu, discussion-topic and TOC-layout updates from the settings flow are forwarded to the
     * matching refresh; both the menu and the discussion-topic updates just restyle the right
     * menu.
     */
    @Override
    public void onUpdateMenu() {
        updateMenuStyle();
    }

    @Override
    public void onUpdateTocLayout(int type) {
        updateTocLayout(type);
    }

    @Override
    public void onUpdateDiscussionTopics() {
        updateMenuStyle();
    }

    @Override
    public void onCustomizeDialogClosed() {
        updateSettingsView();
    }

    /**
     * Only one screen is refreshed. An open article pager re-applies its fonts itself; otherwise
     * an existing table of contents is laid out again using the layout type read from StyleInfo.
     */
    @Override
    public void onUpdateFonts() {
        super.onUpdateFonts();
        if (currentFragment instanceof FragmentArticlesPager) {
            ((FragmentArticlesPager)currentFragment).onUpdateFonts();
        } else if (mTocFragment != null) {
            updateTocLayout(StyleInfo.getTOCLayoutType(App.getInstance()));
        }
    }

    /**
     * The settings view may be absent from the layout, and it is not refreshed on automated
     * builds.
     */
    private void updateSettingsView() {
        SettingsView settingsView = (SettingsView) findViewById(R.id.settingsView);
        if (settingsView != null && !PropertyManager.getInstance().isAutomatedBuild()) {
            settingsView.update();
        }
    }

}
