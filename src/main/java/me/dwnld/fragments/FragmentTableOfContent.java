/*
 * Shows the table of contents for the partner's issues and reacts to reader actions on it. Loading
 * runs as a chain: onFragmentInit builds the helper and header views in loadViews, then loadIssues
 * either reuses channels cached in ChannelManager or fetches issues from the API. getArticles then
 * fetches the channels of one issue, and setLayout flattens their articles, picks the current
 * channel and lays out the list. updateLayout chooses the layout type, background colours, blurred
 * or branded header image and the scroll listener. The fragment also saves and restores list
 * scroll state, slides a categories list in and out, and starts the publish flow from the settings
 * view.
 */
package me.dwnld.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.trello.rxlifecycle.FragmentEvent;
import com.viewpagerindicator.CirclePageIndicator;

import icepick.State;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.dwnld.ActivityMain;
import me.dwnld.App;
import me.dwnld.ChannelManager;
import me.dwnld.CustomViewPager;
import me.dwnld.ICustomizeCallback;
import me.dwnld.PopupMessage;
import me.dwnld.R;
import me.dwnld.RxBus;
import me.dwnld.TopicCache;
import me.dwnld.adapters.AdapterCategories;
import me.dwnld.analytics.AnalyticsApp;
import me.dwnld.base.AbstractNavFragment;
import me.dwnld.controllers.ActionBarController;
import me.dwnld.core.PropertyManager;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.Channel;
import me.dwnld.core.models.Issue;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.core.network.ApiCallback;
import me.dwnld.core.network.ApiHelper;
import me.dwnld.core.network.objects.ChannelsResponse;
import me.dwnld.events.NoNetworkEvent;
import me.dwnld.fragments.welcome.view.DialogFragmentWelcome;
import me.dwnld.plan_purchase.PlanPurchaseActivity;
import me.dwnld.toc.TableOfContentHelper;
import me.dwnld.toc.tocadapters.TOCAdapter;
import me.dwnld.toc.tocadapters.TopThreeArticlesViewPagerAdapter;
import me.dwnld.toc.views.BaseTocView;
import me.dwnld.toc.views.SettingsView;
import me.dwnld.utils.AnimationHelper;
import me.dwnld.utils.BlurScrollListener;
import me.dwnld.utils.BlurTask;
import me.dwnld.utils.ImageLoadingSimpleListener;
import me.dwnld.utils.NavigationUtils;
import me.dwnld.utils.SimpleSubscriber;
import me.dwnld.utils.Utils;
import me.dwnld.view.AutoLoadTextView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FragmentTableOfContent extends AbstractNavFragment implements BlurScrollListener.IBlurControl {

  /** Makes updateLayout fall back to the style's TOC layout type. */
  public static final int NO_UPDATE_LAYOUT_TYPE = -1;
  /**
   * Bundle key under which onSaveInstanceState stores mCurrentChannel and onActivityCreated reads
   * it back.
   */
  private static final String CURRENT_CHANNEL = "CURRENT_CHANNEL";

  /**
   * Position in mIssues of the issue whose channels are loaded after a fresh fetch; 0 is the first
   * issue the API returned.
   */
  private static final int START_ISSUE_INDEX = 0;

  @Bind(R.id.iv_blured_image)
  ImageView mBlurredImage;

  @Bind(R.id.iv_latest_image)
  ImageView mContentLatestImage;

  @Bind(R.id.lv_categories)
  ListView mCategoriesListView;

  @Bind(R.id.container_for_lists)
  FrameLayout mListsContainer;

  /**
   * Static channel from the last channels response or from ChannelManager. It is passed to the
   * activity's menu together with the regular channels.
   */
  Channel mStaticChannel;

  /**
   * Null means no channel is chosen; currentChannelNullOrLatest treats null the same as a
   * generated channel. The value is also written to the bundle explicitly under CURRENT_CHANNEL.
   */
  @State
  Channel mCurrentChannel;

  @Bind(R.id.no_articles_error_layout)
  View mNoArticlesErrorLayout;

  private ICustomizeCallback mCustomizeCallback;
  private FragmentTableOfContentsCallback mFragmentTableOfContentsCallback;

  @Bind(R.id.settingsView)
  SettingsView mSettingsView;

  /**
   * Layout type last chosen in updateLayout, before any per-channel style override. setLayout and
   * fetchIssuesFromCMS reuse it.
   */
  int mLayoutType;

  /**
   * Created once in loadViews around the lists container. It owns the swipe-refresh layout and the
   * current list view, so most methods assume loadViews has already run.
   */
  TableOfContentHelper mTableOfContentHelper;

  private BlurScrollListener mBlurListener;

  /**
   * Copy of StyleInfo.isBlurBG taken in updateLayout. The delayed scroll-restore runnable in
   * loadIssues reads it.
   */
  private boolean mIsBlurBg;

  /**
   * Saved scroll state of the current list, captured in onPause and onSaveInstanceState. A
   * non-null value also tells loadIssues it may rebuild from channels already in ChannelManager
   * instead of fetching.
   */
  @State
  Parcelable mListState;

  private int mBackGroundColor;
  private int mTextColor;
  private String mTitleText;
  TopThreeArticlesViewPagerAdapter mTopArticlesPagerAdapter;
  LinearLayout mTransparentHeaderParallaxList;
  private ViewGroup mParallaxHeaderView;
  TOCAdapter mCurrentTableOfContentAdapter;
  LinearLayout mTransparentHeaderSimpleList;
  PauseOnScrollListener mPauseOnScrollListener;
  /**
   * Pull-to-refresh starts the whole chain again from the issue list.
   */
  private final SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
    @Override
    public void onRefresh() {
      fetchIssuesFromCMS();
    }
  };
  /**
   * Index into mIssues of the issue being shown. getArticles sets it, and updateLayout reads it to
   * find the issue's cover image.
   */
  private int mIssueIndex;
  String mIssueName;
  /**
   * Null until the first successful issue fetch; it is replaced with a copy of each non-empty
   * result.
   */
  private ArrayList<Issue> mIssues;
  CirclePageIndicator mContentPagerIndicator;
  CustomViewPager mContentViewPager;
  private ArrayList<Channel> mChannels;
  /**
   * All articles of all loaded channels, newest first, built by getArticlesFromChannels.
   */
  private ArrayList<Article> mArticles;
  @Bind(me.dwnld.prh537.R.id.progressBar)
  View mPbContentProgress;
  @Bind(R.id.progress_publish)
  ProgressBar mPbPublishProgress;

  private DialogFragmentWelcome mWelcomeDialog;

  /**
   * Request code for PlanPurchaseActivity, taken from NavigationUtils.getFreshRequestCode once
   * when the class loads.
   */
  public static final int PLAN_PURCHASE_REQUEST_CODE = NavigationUtils.getFreshRequestCode();
  /**
   * Layout type that updateLayout forces whenever the current channel is a social one.
   */
  public static final int TYPE_SOCIAL = 100;

  /**
   * loadViews must come first because loadIssues uses mTableOfContentHelper. mLayoutType is set
   * before loadIssues because setLayout passes it on to updateLayout.
   */
  @Override public void onFragmentInit(View v, Bundle savedInstanceState) {
    loadViews(v);
    mLayoutType = StyleInfo.getTOCLayoutType(getActivity());
    mNoArticlesErrorLayout.setVisibility(View.GONE);
    loadIssues();

    if (!PropertyManager.getInstance()
        .isWelcomeDialogShowed(Gateway.content().previewInfoGet()
            .getPartnerApiId())) {
    }
  }

  /**
   * The host activity must implement both FragmentTableOfContentsCallback and ICustomizeCallback;
   * otherwise these casts throw ClassCastException.
   */
  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    mFragmentTableOfContentsCallback = (FragmentTableOfContentsCallback) activity;
    mCustomizeCallback = (ICustomizeCallback) activity;
  }

  /**
   * Drops both activity references so nothing in the fragment points at a detached activity.
   */
  @Override public void onDetach() {
    super.onDetach();
    mFragmentTableOfContentsCallback = null;
    mCustomizeCallback = null;
  }

  /**
   * The action bar is configured before super.onResume. Any NoNetworkEvent on RxBus then stops the
   * pull-to-refresh spinner on the main thread. The null checks cover events that arrive before
   * the helper or its refresh layout exists.
   */
  @Override public void onResume() {
    processActionBar();
    super.onResume();
    bind(RxBus.getInstance().forEventType(NoNetworkEvent.class))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<NoNetworkEvent>() {
          @Override public void call(NoNetworkEvent noNetworkEvent) {
            if (mTableOfContentHelper != null && mTableOfContentHelper.getSwipeRefreshLayout() != null) {
              mTableOfContentHelper.getSwipeRefreshLayout().setRefreshing(false);
            }
          }
        });
    mSettingsView.activityOrFragmentOnResume();
  }

  /**
   * ImageLoader is a process-wide singleton, so this empties the memory image cache for every
   * screen, not only this one.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    ImageLoader.getInstance().clearMemoryCache();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // The adapter belongs to the list views being destroyed. loadViews checks it for null when the
    // view is built again.
    mCurrentTableOfContentAdapter = null;
  }

  @Override public int getFragmentLayout() {
    return R.layout.t_o_c;
  }

  /**
   * Creates the helper around the lists container and inflates two identical transparent headers,
   * one for simple/header lists and one for parallax lists, with an icon font on their arrow. It
   * also inflates the parallax header holding the top-articles pager. Views start with lists
   * visible and categories hidden.
   */
  private void loadViews(View v) {
    PropertyManager pm = PropertyManager.getInstance();
    ViewGroup rootLinearLayout = (ViewGroup) v.findViewById(R.id.container_for_lists);
    mTableOfContentHelper =
        new TableOfContentHelper(rootLinearLayout, mOnRefreshListener,
            mFragmentTableOfContentsCallback);
    // The left menu is inflated through ActivityMain unless this is an automated build, so the
    // host must be an ActivityMain here.
    if (!pm.isAutomatedBuild()) {
      ((ActivityMain) getActivity()).inflateLeftMenu();
    }
    mTransparentHeaderSimpleList =
        (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.transparent_header, null);
    ((TextView) mTransparentHeaderSimpleList.findViewById(R.id.tv_arrow_down)).setTypeface(
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/fontawesome-webfont.ttf"));
    mPbPublishProgress.setVisibility(View.GONE);
    if (!pm.isDemo()) {
      mSettingsView.getSaveAndContinueButton().setVisibility(View.GONE);
    } else {
      mSettingsView.getSaveAndContinueButton().setVisibility(View.GONE);
    }
    mListsContainer.setVisibility(View.VISIBLE);
    mCategoriesListView.setVisibility(View.GONE);
    mTransparentHeaderParallaxList =
        (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.transparent_header, null);
    ((TextView) mTransparentHeaderParallaxList.findViewById(R.id.tv_arrow_down)).setTypeface(
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/fontawesome-webfont.ttf"));
    mParallaxHeaderView =
        (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.top_view_pager, null);
    mContentViewPager = (CustomViewPager) mParallaxHeaderView.findViewById(R.id.pager);
    mContentPagerIndicator = (CirclePageIndicator) mParallaxHeaderView.findViewById(R.id.indicator);
    // Pauses ImageLoader while the list scrolls and while it flings.
    mPauseOnScrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);

    // Header heights can only be set once the container has been laid out, so this registers a
    // one-shot layout listener.
    setHeadersHeight();

    StyleInfo si = StyleInfo.getStyleInfo();
    if (si != null) {
      // The list view is swapped to the style's layout only when an adapter already exists, the
      // style's index is not album, and the current type is TYPE_SOCIAL.
      int t = si.getTocLayoutStyleIndex(getActivity());
      if (mCurrentTableOfContentAdapter != null && t != StyleInfo.TYPE_ALBUM
          && mLayoutType == TYPE_SOCIAL) {
        mCurrentTableOfContentAdapter.updateListView(mTableOfContentHelper.getLayoutByType(t));
      }
    }
  }

  /**
   * Cached channels are reused only when ChannelManager holds some and a list state was saved,
   * which happens when the view is being rebuilt. A first start or an empty cache goes to the
   * network.
   */
  private void loadIssues() {
    if (!ChannelManager.getInstance().getAllChannels().isEmpty()
        && mListState != null) {
      mChannels = ChannelManager.getInstance().getAllChannels();
      mStaticChannel = ChannelManager.getInstance().getStaticChannel();
      setLayout(mChannels, mLayoutType, false);
      if (mListState != null) {
        View list = mTableOfContentHelper.getCurrentList().getMainView();
        if (list instanceof AbsListView) {
          final AbsListView listView = (AbsListView) list;
          // Restores the scroll position right after setLayout has filled the list.
          listView.onRestoreInstanceState(mListState);
          // After 700 ms, if the first visible row is past index 1, the blurred image gets a full
          // darkening filter. It is also made opaque when the background is blurred, so the
          // background matches a list restored mid-scroll.
          listView.postDelayed(new Runnable() {
            @Override public void run() {
              if (mBlurListener != null && listView != null && mBlurredImage != null) {
                if (listView.getFirstVisiblePosition() > 1) {
                  mBlurredImage.setColorFilter(Utils.darkenColor(1.0f));
                  if (mIsBlurBg) {
                    mBlurredImage.setAlpha(1f);
                  }
                }
              }
            }
          }, 700);
        } else if (list instanceof RecyclerView) {
          // RecyclerView state is restored through its layout manager, mirroring how setListState
          // saved it.
          RecyclerView.LayoutManager manager = ((RecyclerView) list).getLayoutManager();
          manager.onRestoreInstanceState(mListState);
        }
      }
    } else {
      fetchIssuesFromCMS();
    }
  }

  /**
   * mChannels is cleared first, so a successful response normally loads the first issue's channels
   * through getArticles. The delayed re-layout branch runs only if channels were set again while
   * this request was in flight. For the same reason, a failure usually shows the no-articles
   * layout.
   */
  private void fetchIssuesFromCMS() {
    mChannels = null;
    String partnerId = Gateway.content().previewInfoGet().getPartnerApiId();
    ApiHelper.getApi().getIssues(partnerId, new ApiCallback<List<Issue>>() {
      @Override public void onSuccess(List<Issue> allIssues) {
        // The reader may have left the list (its views are gone) before the answer came.
        if (!isPresent()) {
          return;
        }
        // A null or empty issue list counts as an error: a message is shown, the progress bar and
        // spinner stop, and the error layout appears when no channels are loaded.
        if (allIssues != null && allIssues.size() != 0) {
          mIssues = new ArrayList<>(allIssues);
          if (mChannels == null) {
            getArticles(allIssues.get(START_ISSUE_INDEX).getId(), START_ISSUE_INDEX, false);
          } else {
            // Re-lays out the already loaded channels after 500 ms, then stops the refresh
            // spinner.
            mListsContainer.postDelayed(new Runnable() {
              @Override public void run() {
                setLayout(mChannels, mLayoutType, false);
                mTableOfContentHelper.getSwipeRefreshLayout().setRefreshing(false);
              }
            }, 500);
          }
        } else {
          if (isPresent()) {
            PopupMessage.showMessage(getString(R.string.error));
            AnimationHelper.fadeOut(mPbContentProgress);
            mTableOfContentHelper.getSwipeRefreshLayout().setRefreshing(false);
            if (mChannels == null || mChannels.isEmpty()) {
              mNoArticlesErrorLayout.setVisibility(View.VISIBLE);
            }
          }
        }
      }

      // A failed request only resets the progress UI; cached mIssues and any loaded channels are
      // kept.
      @Override public void onFailure(Throwable error) {
        if (isPresent()) {
          AnimationHelper.fadeOut(mPbContentProgress);
          mTableOfContentHelper.getSwipeRefreshLayout().setRefreshing(false);
          if (mChannels == null || mChannels.isEmpty()) {
            mNoArticlesErrorLayout.setVisibility(View.VISIBLE);
          }
        }
      }
    });
  }

  /**
   * index must be valid in mIssues, which must already be loaded. The callback inflates the menu
   * for the issue it requested, even if mIssueIndex changes meanwhile.
   */
  public void getArticles(int id, int index, boolean isDoAnimation) {
    // Both lists fade out while the issue's channels load. setLayout later fades in whichever one
    // should show.
    AnimationHelper.fadeOutGone(mListsContainer);
    AnimationHelper.fadeOutGone(mCategoriesListView);
    // Set before the request, so getTitle below and any updateLayout call during the wait already
    // refer to the new issue.
    mIssueIndex = index;
    if (isDoAnimation) {
      // The progress bar is faded in only for animated loads; the initial fetch passes false.
      AnimationHelper.fadeIn(mPbContentProgress);
    }
    if (StyleInfo.isBlurBG()) {
      mTableOfContentHelper.setBackgroundColor(Color.TRANSPARENT);
    }
    mIssueName = mIssues.get(mIssueIndex).getTitle();
    mTitleText = mIssueName;
    // The activity is captured now because the callback may run after the fragment is detached. It
    // is only used after the isPresent check.
    final ActivityMain mainActivity = (ActivityMain) getActivity();
    ApiHelper.getApi()
        .getChannelsForIssue(Gateway.content().previewInfoGet().getPartnerApiId(), id + "",
            new ApiCallback<ChannelsResponse>() {
              @Override public void onSuccess(ChannelsResponse channelsResponse) {
                // The static and regular channels are stored in ChannelManager before the
                // isPresent check, so the cache is updated even if the fragment's views are gone.
                mStaticChannel = channelsResponse.getStaticChannel();
                ChannelManager.getInstance().setChannels(channelsResponse.getChannels());

                // Downloads all topics in the background while the fragment lives. Each emission
                // refreshes the current list so topic data appears, and errors are ignored.
                bindUntilEvent(
                    TopicCache.getInstance().silentlyDownloadAllTopics(),
                    FragmentEvent.DESTROY)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleSubscriber<Void>() {
                      @Override public void onError(Throwable e) {

                      }

                      @Override public void onNext(Void v) {
                        if (mTableOfContentHelper != null
                            && mTableOfContentHelper.getCurrentList() != null) {
                          mTableOfContentHelper.getCurrentList().refresh();
                        }
                      }
                    });

                ChannelManager.getInstance().setStaticChannel(mStaticChannel);
                mChannels = new ArrayList<>(channelsResponse.getChannels());
                if (isPresent()) {
                  mainActivity.inflateMenu(mChannels, mIssues, index, mStaticChannel);
                  // Passing true means setLayout opens the categories list when categories are
                  // enabled, instead of fading in the article lists.
                  setLayout(mChannels, mLayoutType, true);
                  mTableOfContentHelper.getSwipeRefreshLayout()
                      .setRefreshing(false);
                }
              }

              // A failure keeps whatever channels were shown before; the error layout appears only
              // when none are loaded.
              @Override public void onFailure(Throwable error) {
                if (isPresent()) {
                  AnimationHelper.fadeOut(mPbContentProgress);
                  PopupMessage.showMessage(R.string.error);
                  mTableOfContentHelper.getSwipeRefreshLayout()
                      .setRefreshing(false);
                  if (mChannels == null || mChannels.isEmpty()) {
                    mNoArticlesErrorLayout.setVisibility(View.VISIBLE);
                  }
                }
              }
            });
  }

  /**
   * Blurs the bitmap with BlurTask and puts the result into mBlurredImage if the fragment is still
   * present when the task finishes. It is hidden (alpha 0) while the branded header shows for no
   * channel or a generated channel, because the sharp latest image is shown there instead.
   */
  private void setBlurredBG(Bitmap originalBitmap) {
    if (isPresent()) {
      new BlurTask() {
        @Override protected void onPostExecute(Bitmap bitmap) {
          if (isPresent()) {
            if (mBlurredImage != null) {
              Drawable d = new BitmapDrawable(getResources(), bitmap);
              mBlurredImage.setImageDrawable(d);
              if (StyleInfo.isShowBrandedHeader() && currentChannelNullOrLatest()) {
                mBlurredImage.setAlpha(0.f);
              } else {
                mBlurredImage.setAlpha(1f);
              }
            }
          }
        }
      }.execute(originalBitmap);
    }
  }

  /**
   * True for no channel or a channel of the generated type; branded-header logic treats both as
   * the latest-content view.
   */
  private boolean currentChannelNullOrLatest() {
    return mCurrentChannel == null || mCurrentChannel.getType() == Channel.ChannelType.generated;
  }

  private void hideBlurredBG() {
    // Alpha is only written when it would change, so repeated calls do nothing.
    if (mBlurredImage.getAlpha() > 0) {
      mBlurredImage.setAlpha(0);
    }
  }

  private void showBlurredBG() {
    if (mBlurredImage.getAlpha() < 1) {
      mBlurredImage.setAlpha(1);
    }
  }

  /**
   * Sends the current style to the API with a seconds-based timestamp. On success the style
   * becomes the saved original and the settings view is refreshed. The application context is used
   * for the toast and messages so they do not depend on the fragment still being attached.
   */
  private void launchPublishFlow() {
    final Context ctx = App.getInstance();
    mPbPublishProgress.setVisibility(View.VISIBLE);
    final StyleInfo styleInfo = Gateway.content().styleInfoGet();
    ApiHelper.getApi().postPublish(Gateway.content().previewInfoGet().getPartnerApiId(),
        (System.currentTimeMillis() / 1000L) + "", styleInfo, new ApiCallback<JsonElement>() {
          @Override public void onSuccess(JsonElement jsonElements) {
            Gateway.content().styleInfoUpdate(styleInfo);
            PropertyManager.getInstance().saveOriginalStyleInfo(styleInfo);
            mSettingsView.update();
            if (mPbPublishProgress != null) {
              mPbPublishProgress.setVisibility(View.GONE);
            }
            Toast.makeText(ctx, ctx.getString(R.string.customize_settings_saved),
                Toast.LENGTH_SHORT).show();
          }

          @Override public void onFailure(Throwable error) {
            if (mPbPublishProgress != null) {
              mPbPublishProgress.setVisibility(View.GONE);
            }
            PopupMessage.showMessage(ctx.getString(R.string.error));
            // Analytics records the publish only as failed; the success path records nothing.
            AnalyticsApp.getInstance().partnerAppChangesPublished(false);
          }
        });

    // This runs right after the request is sent, not after its result, so the purchase screen may
    // open before publishing finishes.
    if (Gateway.content().previewInfoGet().isShowInAppPayment()) {
      startActivityForResult(new Intent(getActivity(), PlanPurchaseActivity.class),
          PLAN_PURCHASE_REQUEST_CODE);
    } else {
      mSettingsView.getSaveAndContinueButton().setVisibility(View.GONE);
    }
  }

  public void customizeClicked() {
    mCustomizeCallback.customizeClicked();
  }

  /**
   * Each call adds a listener that, on the next layout pass, sets both transparent headers to the
   * container's full height. Each header is skipped if it has no layout params yet. The listener
   * removes itself after one pass. loadViews and every processActionBar call each add one.
   */
  public void setHeadersHeight() {
    mListsContainer.getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override public void onGlobalLayout() {
            int h = mListsContainer.getHeight();
            ViewGroup.LayoutParams lp = mTransparentHeaderSimpleList.getLayoutParams();
            if (lp != null) {
              lp.height = h;
              lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
              mTransparentHeaderSimpleList.setLayoutParams(lp);
            }
            lp = mTransparentHeaderParallaxList.getLayoutParams();
            if (lp != null) {
              lp.height = h;
              lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
              mTransparentHeaderParallaxList.setLayoutParams(lp);
            }
            mListsContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
          }
        });
  }

  /**
   * Back is consumed only to slide the categories list in when it is hidden and categories are
   * enabled. Otherwise the press goes on to the activity.
   */
  @Override public boolean onBackPressed() {
    boolean isBackPressConsumed;
    if (mCategoriesListView.getVisibility() != View.VISIBLE && StyleInfo.isShowCategories()) {
      fromTocToCategoriesAnim();
      isBackPressConsumed = true;
    } else {
      isBackPressConsumed = false;
    }
    return isBackPressConsumed;
  }

  public ArrayList<Article> getMArticles() {
    return mArticles;
  }

  public ArrayList<Article> updateLayout(int type) {
    // articles is the current channel's list, or a copy of all articles when no channel is set; it
    // feeds the adapter and the top-articles pager.
    ArrayList<Article> articles = getCachedArticles();

    if (isPresent()) {
      ((ActivityMain) getActivity()).getContentView()
          .setBackgroundColor(StyleInfo.getArticleBackgroundColor());
      mIsBlurBg = StyleInfo.isBlurBG();

      // Social channels override the requested type. For example, with NO_UPDATE_LAYOUT_TYPE and a
      // social channel, type becomes TYPE_SOCIAL, so the style fallback below is skipped and
      // mLayoutType stores TYPE_SOCIAL.
      if (mCurrentChannel != null && mCurrentChannel.getType() == Channel.TYPE_SOCIAL) {
        type = TYPE_SOCIAL;
      }
      if (type == FragmentTableOfContent.NO_UPDATE_LAYOUT_TYPE) {
        type = StyleInfo.getTOCLayoutType(getActivity());
      }
      mLayoutType = type;
      // A channel with its own style replaces the type given to the helper, while mLayoutType
      // keeps the value chosen above.
      if (mCurrentChannel != null && mCurrentChannel.getStyleInfo() != null) {
        type = mCurrentChannel.getStyleInfo().getTocLayoutStyleIndex(getActivity());
      }
      mBackGroundColor = StyleInfo.getBGColor();
      mTextColor = StyleInfo.getTextColor();
      processActionBar();
      // The helper rebuilds the current list for this type and returns its adapter.
      mCurrentTableOfContentAdapter =
          mTableOfContentHelper.updateLayout(type, articles, mCurrentChannel, mChannels);
      if (StyleInfo.isBlurBG()) {
        mTableOfContentHelper.setBackgroundColor(Color.TRANSPARENT);

        String finalUrl = null;

        // The branded header image is the issue's cover URL when it is set and not the text
        // "null". Otherwise it is the first article image that passes the same test. finalUrl can
        // stay null.
        if (StyleInfo.isShowBrandedHeader()) {
          List<Article> articlesForImage =
              mCurrentChannel == null ? mArticles : mCurrentChannel.getArticles();
          if (mIssues != null && mIssues.get(mIssueIndex).getUrl() != null && !mIssues.get(
              mIssueIndex).getUrl().equals("null")) {
            finalUrl = mIssues.get(mIssueIndex).getUrl();
          } else if (articlesForImage != null) {

            for (Article article : articlesForImage) {
              if (article.getImageUrl() != null && !article.getImageUrl().equals("null")) {
                finalUrl = article.getImageUrl();
                break;
              }
            }
          }

          loadLatestImage(finalUrl);
        }
        // The blurred background is used when a channel is chosen or no branded header shows. The
        // issue cover is tried only with no channel; otherwise the first usable article image of
        // the channel, or of all articles, is used.
        if (mCurrentChannel != null || !StyleInfo.isShowBrandedHeader()) {
          String blurUrl = null;
          if (mCurrentChannel == null
              && mIssues != null
              && mIssues.get(mIssueIndex).getUrl() != null
              && !mIssues.get(mIssueIndex).getUrl().equals("null")) {
            blurUrl = mIssues.get(mIssueIndex).getUrl();
          } else {
            List<Article> articlesForImage =
                mCurrentChannel == null ? mArticles : mCurrentChannel.getArticles();
            if (articlesForImage != null) {
              for (Article article : articlesForImage) {
                if (article.getImageUrl() != null && !article.getImageUrl().equals("null")) {
                  blurUrl = article.getImageUrl();
                  break;
                }
              }
            }
          }

          if (blurUrl != null) {
            loadBlurBg(blurUrl);
          }
        }
      } else {
        // Non-blur backgrounds are set in order, so later checks override earlier ones. A
        // TYPE_SOCIAL list always ends on the secondary colour. setContentViewBackGround then sets
        // it once more on the helper in the dark theme, or paints the container in the light
        // theme.
        int secondaryColor = StyleInfo.getSecondaryBackgroundColor();
        if (type != StyleInfo.SMALL_SQUARES && type != StyleInfo.SIDE_IMAGE_WITH_TEXT) {
          mTableOfContentHelper.setBackgroundColor(secondaryColor);
        } else {
          mTableOfContentHelper.setBackgroundColor(mBackGroundColor);
        }

        if (type == StyleInfo.TYPE_TEXT || type == StyleInfo.TYPE_SMALL_IMAGE_SQUARES) {
          if (StyleInfo.getColorThemeStatic() == StyleInfo.COLOR_THEME_DARK) {
            mTableOfContentHelper.setBackgroundColor(secondaryColor);
          } else {
            mTableOfContentHelper.setBackgroundColor(mBackGroundColor);
          }
        }

        if (type == TYPE_SOCIAL) {
          mTableOfContentHelper.setBackgroundColor(secondaryColor);
        }

        mBlurredImage.setVisibility(View.INVISIBLE);
        setContentViewBackGround();
      }

      // The pager adapter and the parallax header are rebuilt on every call, so the header always
      // shows the current articles.
      mTopArticlesPagerAdapter =
          new TopThreeArticlesViewPagerAdapter(articles, mFragmentTableOfContentsCallback);
      recreateParallaxedHeaderWithViewPager();
      updateParallaxHeader();
      // The blur scroll listener watches no header for Simple lists, the simple transparent header
      // for Header lists, and the parallax transparent header for ParallaxHeader lists. Any other
      // type keeps the previous listener.
      switch (mTableOfContentHelper.getCurrentList().getType()) {
        case Simple:
          mBlurListener =
              new BlurScrollListener(null, mListsContainer, mBlurredImage, this);
          mTableOfContentHelper.setBlurScrollListener(mBlurListener);
          break;
        case Header:
          mBlurListener =
              new BlurScrollListener(mTransparentHeaderSimpleList, mListsContainer, mBlurredImage,
                  this);
          mTableOfContentHelper.setBlurScrollListener(mBlurListener);
          break;
        case ParallaxHeader:
          mBlurListener =
              new BlurScrollListener(mTransparentHeaderParallaxList, mListsContainer, mBlurredImage,
                  this);
          mTableOfContentHelper.setBlurScrollListener(mBlurListener);
          break;
      }
    }

    // Articles are returned even when the fragment is not present and nothing was laid out.
    return articles;
  }

  /**
   * With a current channel, returns that channel's own article list. Otherwise returns a new list
   * holding all articles, which is empty when none are loaded.
   */
  @NonNull public ArrayList<Article> getCachedArticles() {
    ArrayList<Article> articles;
    if (mCurrentChannel != null) {
      articles = mCurrentChannel.getArticles();
    } else {
      articles = new ArrayList<>();
      if (mArticles != null) {
        articles.addAll(mArticles);
      }
    }
    return articles;
  }

  public View getCurrentView() {
    return mTableOfContentHelper.getCurrentList().getMainView();
  }

  /**
   * finalUrl may be null. When an image loads under the branded header with no channel or a
   * generated channel, the latest image fades in and the blurred one fades out. In every case the
   * same bitmap is then blurred for the background.
   */
  private void loadLatestImage(String finalUrl) {
    ImageLoader.getInstance().displayImage(finalUrl, mContentLatestImage,
        new ImageLoadingSimpleListener() {
          @Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
              if (StyleInfo.isShowBrandedHeader() && currentChannelNullOrLatest()) {
                AnimationHelper.fadeIn(mContentLatestImage);
                AnimationHelper.fadeOut(mBlurredImage);
                setBlurredBG(loadedImage);
              } else {
                setBlurredBG(loadedImage);
              }
            }
          }
        });
  }

  /**
   * All three possible headers are detached from the current list, then a fresh pager header is
   * inflated so no old pager stays attached. It gets the current adapter and a height of 3/4 of
   * the screen width; for example, 1080 gives 1080 / 4 * 3 = 810. With setOffscreenPageLimit(2),
   * two pages on each side stay created.
   */
  private void recreateParallaxedHeaderWithViewPager() {
    if (mTableOfContentHelper.getCurrentList() != null) {
      mTableOfContentHelper.getCurrentList().removeHeaderView(mParallaxHeaderView);
      mTableOfContentHelper.getCurrentList().removeHeaderView(mTransparentHeaderParallaxList);
      mTableOfContentHelper.getCurrentList().removeHeaderView(mTransparentHeaderSimpleList);
    }

    mContentViewPager = null;
    mParallaxHeaderView.removeAllViews();
    mParallaxHeaderView = null;
    mParallaxHeaderView =
        (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.top_view_pager, null);
    mContentViewPager = (CustomViewPager) mParallaxHeaderView.findViewById(R.id.pager);
    mContentPagerIndicator = (CirclePageIndicator) mParallaxHeaderView.findViewById(R.id.indicator);
    mContentViewPager.setAdapter(mTopArticlesPagerAdapter);
    mContentViewPager.setOffscreenPageLimit(2);
    mContentViewPager.getLayoutParams().height = (App.getInstance().getScreenWidth() / 4) * 3;
    mContentPagerIndicator.setViewPager(mContentViewPager);
    mContentPagerIndicator.setFillColor(0xFFFFFFFF);
    mContentPagerIndicator.setStrokeColor(0xFFFFFFFF);
  }

  private void setContentViewBackGround() {
    // The dark theme colours the helper's lists with the secondary colour, and the light theme
    // colours the container with the main background.
    if (StyleInfo.getColorThemeStatic() == StyleInfo.COLOR_THEME_DARK) {
      mTableOfContentHelper.setBackgroundColor(StyleInfo.getSecondaryBackgroundColor());
    } else {
      mListsContainer.setBackgroundColor(mBackGroundColor);
    }
  }

  /**
   * finalChannels must not be null. The current channel is taken again from the loaded channels by
   * id; when it is not among them, the first one becomes current. Articles are gathered before
   * updateLayout because updateLayout reads mArticles.
   */
  private void setLayout(ArrayList<Channel> finalChannels, int layoutType,
      boolean clickedFromListItem) {
    if (mCurrentChannel != null) {
      // The current channel is looked up again by entity id, so it refers to the freshly loaded
      // instance; the lookup may yield null.
      mCurrentChannel = ChannelManager.getInstance().getChannel(mCurrentChannel.getEntityId());
    }
    if (mCurrentChannel == null && !finalChannels.isEmpty()) {
      mCurrentChannel = finalChannels.get(0);
    }
    // ChannelManager is told the current channel before the articles are gathered and laid out.
    ChannelManager.getInstance().setCurrentChannel(mCurrentChannel);
    getArticlesFromChannels(finalChannels);
    updateLayout(layoutType);
    inflateCategories();
    if (StyleInfo.isShowCategories() && clickedFromListItem) {
      showCategories();
    } else {
      AnimationHelper.fadeIn(mListsContainer);
    }
    // The progress bar is hidden whether the categories list or the article lists were shown.
    AnimationHelper.fadeOut(mPbContentProgress);
  }

  private void showCategories() {
    AnimationHelper.fadeIn(mCategoriesListView);
  }

  /**
   * Lists only non-social channels that have at least one article. It reads mChannels rather than
   * setLayout's argument, so mChannels must already hold the same channels. Item position i maps
   * directly to categories.get(i).
   */
  private void inflateCategories() {
    final ArrayList<AdapterCategories.CategoryItem> categories = new ArrayList<>();

    for (Channel channel : mChannels) {
      if (!Channel.TYPE_SOCIAL.equals(channel.getType())
          && channel.getArticles() != null
          && channel.getArticles().size() > 0) {
        categories.add(new AdapterCategories.CategoryItem(channel));
      }
    }
    mCategoriesListView.setAdapter(
        new AdapterCategories(getActivity(), R.layout.item_categories_list, categories));
    mCategoriesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Channel channel = (categories.get(i)).getChannel();
        // Filtering is left to ActivityMain, which is expected to call back into setChannel.
        ChannelManager.getInstance().setCurrentChannel(channel);
        ((ActivityMain) getActivity()).filterArticlesByChannel(channel);
      }
    });
  }

  /**
   * Over 350 ms the article lists slide in from the container's right edge to 0, while categories
   * slide left by half the container width. With a width of 1080, categories go from 0 to -540. At
   * the end categories are gone and both x offsets are reset.
   */
  private void fromCategoriesToTocAnim() {
    AnimatorSet set = new AnimatorSet();
    mListsContainer.setVisibility(View.VISIBLE);
    set.play(
        ObjectAnimator.ofFloat(mListsContainer, View.X, mListsContainer.getWidth(), 0.f).setDuration(
            350)).with(ObjectAnimator.ofFloat(mCategoriesListView, View.X, 0, -mListsContainer.getWidth() / 2).setDuration(
        350));
    set.setInterpolator(new DecelerateInterpolator());
    set.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationCancel(Animator animator) {
      }

      @Override public void onAnimationEnd(Animator animator) {
        mCategoriesListView.setVisibility(View.GONE);
        mCategoriesListView.setX(0);
        mListsContainer.setX(0);
      }
    });
    set.start();
  }

  /**
   * Reverse of fromCategoriesToTocAnim: the lists slide from their current x to the right edge
   * while categories slide in from -width/2. At the end the lists are hidden and both x offsets
   * are reset, so a later animation starts from 0.
   */
  private void fromTocToCategoriesAnim() {
    AnimatorSet set = new AnimatorSet();
    mCategoriesListView.setVisibility(View.VISIBLE);
    set.play(
        ObjectAnimator.ofFloat(mListsContainer, View.X, mListsContainer.getWidth()).setDuration(
            350)).with(ObjectAnimator.ofFloat(mCategoriesListView, View.X, -mListsContainer.getWidth() / 2, 0).setDuration(
        350));
    set.setInterpolator(new DecelerateInterpolator());
    set.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationCancel(Animator animator) {
      }

      @Override public void onAnimationEnd(Animator animator) {
        mListsContainer.setVisibility(View.GONE);
        mListsContainer.setX(0);
        mCategoriesListView.setX(0);
      }
    });
    set.start();
  }

  /**
   * Both transparent headers show the issue name. The list takes a transparent header, matching
   * its type, when the branded header shows for no channel or a generated channel. Otherwise it
   * takes the pager header, and the blurred image is made visible and opaque behind it.
   */
  private void updateParallaxHeader() {
    final boolean showingBrandedHeader = StyleInfo.isShowBrandedHeader();
    ((AutoLoadTextView) mTransparentHeaderSimpleList.findViewById(R.id.tv_issue_in_header)).setText(
        mIssueName);
    ((AutoLoadTextView) mTransparentHeaderParallaxList.findViewById(R.id.tv_issue_in_header)).setText(
        mIssueName);
    if (showingBrandedHeader && currentChannelNullOrLatest()) {
      if (mTableOfContentHelper.getCurrentList().getType() == BaseTocView.Type.ParallaxHeader) {
        mTableOfContentHelper.getCurrentList()
            .setHeaderView(mTransparentHeaderParallaxList, showingBrandedHeader);
      } else {
        mTableOfContentHelper.getCurrentList()
            .setHeaderView(mTransparentHeaderSimpleList, showingBrandedHeader);
      }
    } else {
      mTableOfContentHelper.getCurrentList()
          .setHeaderView(mParallaxHeaderView, showingBrandedHeader);
      if (mBlurredImage != null) {
        if (mBlurredImage.getVisibility() != View.VISIBLE) {
          mBlurredImage.setVisibility(View.VISIBLE);
        }
        mBlurredImage.setAlpha(1.0f);
      }
    }
  }

  /**
   * Requires the host to be ActivityMain. mTitleText is the issue title or the chosen channel
   * name, and it stays null until one of them is set.
   */
  private void processActionBar() {
    ActionBarController toolbarController =
        ((ActivityMain) getActivity()).getActionBarController();
    toolbarController.initTocActionBar();
    toolbarController.initBrandingLogo(true);
    toolbarController.setTitle(mTitleText);

    setHeadersHeight();
  }

  /**
   * Switches to a channel chosen elsewhere. channel and its article list must not be null, because
   * both are read without checks. If the categories list is open, it slides away first.
   */
  public void setChannel(Channel channel) {
    mCurrentChannel = channel;
    ChannelManager.getInstance().setCurrentChannel(mCurrentChannel);
    mTitleText = channel.getName();
    if (mCategoriesListView.getVisibility() == View.VISIBLE) {
      fromCategoriesToTocAnim();
    }
    if (channel.getType() == Channel.TYPE_SOCIAL) {
      // The social layout is applied after a 200 ms delay posted on the categories list.
      mCategoriesListView.postDelayed(new Runnable() {
        @Override public void run() {
          updateLayout(TYPE_SOCIAL);
        }
      }, 200);
    } else {
      // Non-social channels go back to the style's layout type, undoing an earlier forced
      // TYPE_SOCIAL.
      mLayoutType = StyleInfo.getTOCLayoutType(getActivity());
      updateLayout(mLayoutType);
    }
    String finalUrl = null;
    for (Article article : channel.getArticles()) {
      if (article.getImageUrl() != null && !article.getImageUrl().equals("null")) {
        finalUrl = article.getImageUrl();
        break;
      }
    }

    // The blurred background comes from the channel's first article image that is set and not
    // "null". Nothing is loaded if there is none.
    if (finalUrl != null) {
      loadBlurBg(finalUrl);
    }

    if (StyleInfo.isBlurBG()) {
      showBlurredBG();
    }
  }

  public void updateActionBar() {
    processActionBar();
  }

  /**
   * Each article is tagged with its channel's name, changing the shared Article objects, then
   * everything is sorted with published values in descending order, newest first. For example,
   * articles published at times 2 and 5 come out as 5, then 2. The no-articles layout appears when
   * the result is empty.
   */
  private ArrayList<Article> getArticlesFromChannels(ArrayList<Channel> channels) {
    ArrayList<Article> all = new ArrayList<>();

    for (Channel channel : channels) {
      if (channel.getArticles() != null) {
        for (Article article : channel.getArticles()) {
          article.setChannel(channel.getName());
          all.add(article);
        }
      }
    }

    Collections.sort(all, new Comparator<Article>() {
      @Override public int compare(Article x, Article y) {
        return y.getPublished().compareTo(x.getPublished());
      }
    });
    mArticles = all;
    mNoArticlesErrorLayout.setVisibility(mArticles == null || mArticles.isEmpty() ? View.VISIBLE
        : View.GONE);
    return all;
  }

  private void loadBlurBg(String url) {
    // Only runs when the style blurs backgrounds. The image is requested at one eighth of the
    // container size; a 1080 x 1920 container gives 135 x 240, which is enough for a blurred
    // image.
    if (StyleInfo.isBlurBG()) {
      ImageSize targetSize =
          new ImageSize(mListsContainer.getWidth() / 8, mListsContainer.getHeight() / 8);

      ImageLoader.getInstance()
          .loadImage(url, targetSize, new ImageLoadingSimpleListener() {
            @Override public void onLoadingComplete(String s, View view, Bitmap bitmap) {
              if (isPresent()) {
                setBlurredBG(bitmap);
              }
            }
          });
    }
  }

  @Override public void onPause() {
    super.onPause();
    // The scroll position is saved on every pause, so a later view rebuild can restore it in
    // loadIssues.
    mSettingsView.activityOrFragmentOnPause();
    setListState();
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    // The newest list state is captured before super.onSaveInstanceState runs. The current channel
    // is also stored explicitly under CURRENT_CHANNEL.
    setListState();
    outState.putSerializable(CURRENT_CHANNEL, mCurrentChannel);
    super.onSaveInstanceState(outState);
  }

  /**
   * Nothing is saved before the helper or its list exists. For other view types the previous state
   * is kept.
   */
  private void setListState() {
    if (mTableOfContentHelper != null && mTableOfContentHelper.getCurrentList() != null) {
      View list = mTableOfContentHelper.getCurrentList().getMainView();
      if (list instanceof AbsListView) {
        mListState = ((AbsListView) list).onSaveInstanceState();
      } else if (list instanceof RecyclerView) {
        mListState = ((RecyclerView) list).getLayoutManager().onSaveInstanceState();
      }
    }
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Restores the channel from the bundle and makes it current in ChannelManager, even when the
    // stored value is null.
    if (savedInstanceState != null) {
      mCurrentChannel = (Channel) savedInstanceState.getSerializable(CURRENT_CHANNEL);
      ChannelManager.getInstance().setCurrentChannel(mCurrentChannel);
    }
  }

  @OnClick(R.id.foreground_shadow)
  void foregroundShadowOnClick() {
    // Tapping the shadow behaves like the back key, so it can open the categories list.
    onBackPressed();
  }

  @OnClick(R.id.publishButton)
  void publishOnClick() {
    launchPublishFlow();
  }

  @OnClick(R.id.iv_customize)
  void onCustomizeClicked() {
    customizeClicked();
  }

  @OnClick(R.id.iv_left_menu)
  void leftMenuOnClick() {
    mFragmentTableOfContentsCallback.onLeftMenuClicked();
  }

  @OnClick(R.id.tvReloadContent)
  void onReloadContentClicked() {
    fetchIssuesFromCMS();
  }

  /**
   * The activity's action bar is shown only when the style does not use a static default action
   * bar; the settings controls are shown either way.
   */
  @Override public void showControls() {
    if (!StyleInfo.isDefaultActionBarStatic()) {
      mFragmentTableOfContentsCallback.blurListenerActionBarShow();
    }
    mSettingsView.showControls();
  }

  /**
   * When not already fading out, the blur listener is marked as fading for 300 ms while the
   * settings controls hide, then the flag is cleared. The action bar hide callback is only sent
   * when the style's action bar is not static.
   */
  @Override public void hideControls(boolean isFadingOut) {
    if (!StyleInfo.isDefaultActionBarStatic()) {
      mFragmentTableOfContentsCallback.blurListenerActionBarHide();
    }
    if (!isFadingOut) {
      mBlurListener.setFadingOut(true);
      mSettingsView.hideControls();
      if (!StyleInfo.isDefaultActionBarStatic()) {
        mFragmentTableOfContentsCallback.blurListenerActionBarHide();
      }
      mSettingsView.postDelayed(new Runnable() {
        @Override public void run() {
          mBlurListener.setFadingOut(false);
        }
      }, 300);
    }
  }

  /**
   * Implemented by the host activity, which onAttach casts to this type. It receives action-bar
   * visibility changes, article clicks and left-menu taps.
   */
  public interface FragmentTableOfContentsCallback {
    void blurListenerActionBarShow();

    void blurListenerActionBarHide();

    void onTableOfContentArticleClick(int position, ArrayList<Article> articles);

    void onLeftMenuClicked();
  }
}
