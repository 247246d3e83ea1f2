/*
 * Pages through a list of articles, one ArticleFragment per page, and ties the action bar's
 * bookmark button and a settings panel to the page being shown. newInstance stores the list, the
 * starting article and a push flag in the arguments. onCreate reads them back, and onCreateView
 * builds the adapter, jumps to the starting article and wires the buttons. Scrolling updates the
 * current article and rebinds the bookmark button to it. The panel's save button publishes the
 * current style to the API, and a banner ad lives in the child fragment manager.
 */
package me.dwnld.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonElement;

import java.util.ArrayList;

import me.dwnld.ActivityArticleOwner;
import me.dwnld.App;
import me.dwnld.ChannelManager;
import me.dwnld.ICustomizeCallback;
import me.dwnld.PopupMessage;
import me.dwnld.R;
import me.dwnld.analytics.AnalyticsApp;
import me.dwnld.articles.ConstructedArticleBin;
import me.dwnld.core.PropertyManager;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.core.models.article_elements.ConstructedArticle;
import me.dwnld.core.network.ApiCallback;
import me.dwnld.core.network.ApiHelper;
import me.dwnld.plan_purchase.PlanPurchaseActivity;
import me.dwnld.toc.views.SettingsView;
import me.dwnld.utils.AnimationHelper;
import me.dwnld.utils.DLog;
import me.dwnld.utils.NavigationUtils;

public class FragmentArticlesPager extends NavFragment implements IControlsHandler {

    private static final String IS_FROM_PUSH = "is from push";
    private static final String ARTICLE_LIST_KEY = "article list";
    private static final String ARTICLE_KEY = "article";
    /**
     * Obtained once, when the class loads, and used to launch PlanPurchaseActivity for a result.
     */
    public static final int PLAN_PURCHASE_REQUEST_CODE = NavigationUtils.getFreshRequestCode();

    /**
     * Set from the arguments, then overwritten on every page scroll; the bookmark click and
     * showControls/hideControls read whichever article is current.
     */
    private Article article;
    private boolean isFromPush;
    private ArrayList<Article> articleList;
    private ArticlesPagerAdapter adapter;

    @Bind(R.id.vp_articles)
    ViewPager vpArticles;
    @Bind(R.id.settingsView)
    SettingsView mSettingsView;
    @Bind(R.id.progress_publish)
    ProgressBar pbPublishProgress;

    /**
     * This is the activity's action-bar right button, not a view of this fragment; initActionBar
     * fetches it.
     */
    private ImageView bookMark;

    private Drawable bookMarkDrawable;
    private Drawable bookMarkSelectedDrawable;


    /**
     * Wraps the single article in a list of one, so it opens at position 0.
     */
    public static FragmentArticlesPager newInstance(Article article, boolean isFromPush) {
		ArrayList<Article> articleList = new ArrayList<>();
		articleList.add(article);
        return newInstance(articleList, article, isFromPush);
    }

	/**
	 * article should be in articleList, matched by entity id. If it is not, the pager opens at
	 * position 0. The pager keeps its own copy, so a list that grows later (the table of
	 * contents' next page) does not change its pages behind the adapter's back.
	 */
	public static FragmentArticlesPager newInstance(ArrayList<Article> articleList, Article article, boolean isFromPush) {
		FragmentArticlesPager fragmentArticle = new FragmentArticlesPager();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList(ARTICLE_LIST_KEY, new ArrayList<>(articleList));
		bundle.putSerializable(ARTICLE_KEY, article);
		bundle.putBoolean(IS_FROM_PUSH, isFromPush);
		fragmentArticle.setArguments(bundle);
		DLog.d(fragmentArticle.getClass().getSimpleName(), "newInstance; articles count : " + articleList.size());
		return fragmentArticle;
	}

    /**
     * While true, further hideControls calls are ignored; a delayed task resets it.
     */
    private boolean isFadingOut = false;
    private ICustomizeCallback mCustomizeCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        article = (Article) getArguments().getSerializable(ARTICLE_KEY);
        isFromPush = getArguments().getBoolean(IS_FROM_PUSH);
	    articleList  = getArguments().getParcelableArrayList(ARTICLE_LIST_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_articles_pager, container, false);
        ButterKnife.bind(this, view);

        // This must run before changeIconBookmark below, because it assigns bookMark, which
        // changeIconBookmark dereferences without a null check.
        initActionBar();

        // The child fragment manager makes the page fragments belong to this fragment.
        adapter = new ArticlesPagerAdapter(getChildFragmentManager());
        vpArticles.setAdapter(adapter);
        vpArticles.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The pager calls this repeatedly during a swipe, passing the first page that is
                // visible. Each call queries the database and rebinds the bookmark button to that
                // page's article.
                article = articleList.get(position);
	            boolean isBookmark = Gateway.database().isBookmark(article.getEntityId());
	            changeIconBookmark(isBookmark, article.getEntityId());
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // If the starting article is not in the list, the pager opens at 0.
        int articlePosition = findArticlePosition(article);
        vpArticles.setCurrentItem(articlePosition);
        vpArticles.setPageTransformer(false, new ParallaxArticleTransformer());

        // For static articles the settings panel is hidden; otherwise the activity sets up its
        // action bar for an article.
        if (!ChannelManager.getInstance().isArticleStatic(article)) {
            ((ActivityArticleOwner) getActivity()).initActionBarForArticle();
        } else {
            mSettingsView.setVisibility(View.GONE);
        }
	    // This local shadows the field and reads the resolved position. If the starting article
	    // was not found, the initial icon reflects the article at index 0.
	    Article article = articleList.get(articlePosition);
	    boolean isBookmark = Gateway.database().isBookmark(article.getEntityId());
	    changeIconBookmark(isBookmark, article.getEntityId());
        pbPublishProgress.setVisibility(View.GONE);
        mSettingsView.getCustomizeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customizeClicked();
                AnimationHelper.viewClickedAnimation(v);
            }
        });

        mSettingsView.getLeftMenuButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftMenuClicked(mSettingsView.getLeftMenuButton());
            }
        });

        mSettingsView.getSaveAndContinueButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchPublishFlow();
            }
        });

        mSettingsView.update();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The banner goes into the child fragment manager, a new instance each time the view is
        // created, unless the manager restored one (a recreated screen).
        if (getChildFragmentManager().findFragmentById(R.id.fl_ad_banner) == null) {
            Fragment bannerAdFragment = new FragmentBannerAd();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_ad_banner, bannerAdFragment).commit();
        }
    }

    private void customizeClicked() {
        mCustomizeCallback.customizeClicked();
    }

    private void onLeftMenuClicked(View v) {
        ((ActivityArticleOwner) getActivity()).showLeftMenu();
    }

    private void launchPublishFlow() {
        // Both branches start the same asynchronous publish. With in-app payment on, the plan
        // purchase screen also opens; otherwise the save button is hidden.
        if (Gateway.content().previewInfoGet().isShowInAppPayment()) {
            publish();
            startActivityForResult(new Intent(getActivity(), PlanPurchaseActivity.class), PLAN_PURCHASE_REQUEST_CODE);
        } else {
            publish();
            mSettingsView.getSaveAndContinueButton().setVisibility(View.GONE);
        }
    }

    private void publish() {
        pbPublishProgress.setVisibility(View.VISIBLE);
        // The callback uses the application context, which outlives this fragment. The view fields
        // are null-checked there because ButterKnife.unbind in onDestroyView may already have
        // cleared them.
        final Context context = App.getInstance();
        final StyleInfo styleInfo = Gateway.content().styleInfoGet();
        // Whole seconds, sent as a string; for example, 12,345 ms becomes "12".
        long timeStamp = System.currentTimeMillis() / 1000;
        ApiHelper.getApi().postPublish(Gateway.content().previewInfoGet().getPartnerApiId(),
                timeStamp + "",
                styleInfo,
                new ApiCallback<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement res) {
                        // Once publishing succeeds, the sent style becomes both the stored style
                        // and the saved original.
                        Gateway.content().styleInfoUpdate(styleInfo);
                        PropertyManager.getInstance().saveOriginalStyleInfo(styleInfo);
                        if (mSettingsView != null)
                            mSettingsView.update();
                        if (pbPublishProgress != null)
                            pbPublishProgress.setVisibility(View.GONE);
                        Toast.makeText(context, context.getString(R.string.customize_settings_saved), Toast.LENGTH_SHORT).show();
                        AnalyticsApp.getInstance().partnerAppChangesPublished(true);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (pbPublishProgress != null)
                            pbPublishProgress.setVisibility(View.GONE);
                        PopupMessage.showMessage(context.getString(R.string.error));
                        AnalyticsApp.getInstance().partnerAppChangesPublished(false);
                    }
                });
    }

    private int findArticlePosition(Article article) {
        // Entity ids are compared as ints; with duplicates, the first match wins.
        for (int i = 0; i < articleList.size(); i++) {
            if ((articleList.get(i).getEntityId()) == (article.getEntityId())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Each call replaces the click listener, so only the most recently bound entityId is toggled.
     */
    public void changeIconBookmark (final boolean isBookmark, final int entityId){
        setBookmarkIcon(isBookmark);
        bookMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
	            // The toggle is based on the database state, not on the icon shown: a bookmarked
	            // id is set to false, anything else to true.
	            boolean isBookmark = Gateway.database().isBookmark(entityId) ? false : true;
                setBookmarkIcon(isBookmark);
	            // Saving needs the built content from ConstructedArticleBin. If none is found,
	            // nothing is stored, an error is shown and the icon goes back to unselected.
	            ConstructedArticle constructedArticle = ConstructedArticleBin.getInstance().get(article.getEntityId());
                if(constructedArticle != null) {
	                Gateway.database().bookmarkSet(entityId, isBookmark, constructedArticle.toString(), article);
                } else {
                    PopupMessage.showMessage(getResources().getString(R.string.error));
                    setBookmarkIcon(false);
                }
            }
        });
    }

    private void setBookmarkIcon (boolean isBookmark) {
        if (bookMark != null) {
	    	if (isBookmark) {
                bookMark.setImageDrawable(bookMarkSelectedDrawable);
			} else {
                bookMark.setImageDrawable(bookMarkDrawable);
		    }
	    }
    }

    private void initActionBar() {
        bookMark = ((ActivityArticleOwner) getActivity()).getRightButtonFromActionBar();
        bookMarkSelectedDrawable = getResources().getDrawable(R.drawable.icon_bookmark_selected);
        // SRC_ATOP keeps each icon's shape and paints it in the nav bar button colour.
        bookMarkSelectedDrawable.setColorFilter(new PorterDuffColorFilter(StyleInfo.getNavBarButtonColor(), PorterDuff.Mode.SRC_ATOP));
        bookMarkDrawable = getResources().getDrawable(R.drawable.icon_bookmark);
        bookMarkDrawable.setColorFilter(new PorterDuffColorFilter(StyleInfo.getNavBarButtonColor(), PorterDuff.Mode.SRC_ATOP));
        bookMark.setImageDrawable(bookMarkDrawable);
        // Removes any listener left from a previous screen until changeIconBookmark sets this
        // page's listener.
        bookMark.setOnClickListener(null);
        ((ActivityArticleOwner) getActivity()).getLeftButtonFromActionBar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After this the bound view fields are null, so code that runs later must check them.
		ButterKnife.unbind(this);
		// Only when the fragment is no longer added does it remove the banner by container id from
		// the child manager that holds it. commitAllowingStateLoss lets this run after state is
		// saved. An IllegalStateException is logged instead of thrown.
		if (!isAdded()) {
			try {
				Fragment f = getChildFragmentManager().findFragmentById(R.id.fl_ad_banner);
				if (f != null) {
					getChildFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
				}
			} catch (IllegalStateException e) {
				DLog.logException(TAG, e);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// An unchecked cast: a host that does not implement ICustomizeCallback makes attach throw
		// ClassCastException.
		mCustomizeCallback = (ICustomizeCallback) activity;
	}

	@Override
    public void onDetach() {
        super.onDetach();
        mCustomizeCallback = null;
    }

    /**
     * This is a no-op if called before onCreateView has built the adapter.
     */
    public void update() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onUpdateFonts() {
        adapter.notifyDataSetChanged();
    }

	@Override
	public void showControls() {
		// For static articles the controls are neither shown nor hidden.
		if (!ChannelManager.getInstance().isArticleStatic(article)) {
			if (!StyleInfo.isDefaultActionBarStatic()) {
				((ActivityArticleOwner) getActivity()).getActionBarController().show();
			}
			mSettingsView.showControls();
		}
	}

	@Override
	public void hideControls() {
		if (!ChannelManager.getInstance().isArticleStatic(article)) {
			// A hide that starts at time t ignores further hide calls until the reset runs about
			// 300 ms later.
			if (!isFadingOut) {
				isFadingOut = true;
				mSettingsView.hideControls();
				if (!StyleInfo.isDefaultActionBarStatic()) {
					((ActivityArticleOwner) getActivity()).getActionBarController().hide();
				}
				mSettingsView.postDelayed(new Runnable() {
					@Override
					public void run() {
						isFadingOut = false;
					}
				}, 300);
			}
		}
	}

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the settings panel; onResume below does the same for resume.
        mSettingsView.activityOrFragmentOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mSettingsView.activityOrFragmentOnResume();
    }

    class ArticlesPagerAdapter extends FragmentPagerAdapter {

        public ArticlesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public ArticleFragment getItem(int pos) {
			// In push mode there is one page, and it always shows the starting article.
			ArticleFragment articleFragment = ArticleFragment.newInstance(isFromPush ? article : articleList.get(pos), isFromPush);
			return articleFragment;
        }

        @Override
        public int getCount() {
	        // For example, push mode gives 1 page; otherwise a list of 5 articles gives 5.
	        return isFromPush ? 1 : articleList.size();
        }

    }

}
