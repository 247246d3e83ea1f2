/*
 * Shows the app's discussion topics in a list with two tabs, recent and popular, and styles the
 * toolbar, tabs and add button from StyleInfo. Topics are requested from ParseHelper on resume, on
 * pull-to-refresh and on a tab change, and each result arrives in done, which fills the adapter or
 * shows the no-topics text. The static popularSelected flag picks both the initial tab and the
 * flag passed to getAllTopicsForApp. Taps reach the host activity through the callbacks set in
 * onAttach.
 */
package me.dwnld.comments_discussions;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.List;

import me.dwnld.ActivityLoginFromSocial;
import me.dwnld.ImageFetcher;
import me.dwnld.PopupMessage;
import me.dwnld.R;
import me.dwnld.analytics.AnalyticsApp;
import me.dwnld.base.AbstractNavFragment;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.core.models.parse.Topic;
import me.dwnld.core.network.manager.ParseHelper;
import me.dwnld.utils.DividerItemDecoration;
import me.dwnld.utils.UIHelper;
import me.dwnld.view.AutoLoadTextView;
import me.dwnld.view.FABBehaviour;
import me.dwnld.view.RoundedImageView;

public class DiscussionFragment extends AbstractNavFragment implements SwipeRefreshLayout.OnRefreshListener,
        FindCallback<Topic>, TopicsRecyclerAdapter.TopicsRecyclerItemClickCallback {

    /**
     * Both arrays are indexed by tab position: 0 is recent and 1 is popular. The tab listener
     * relies on position 1 meaning popular.
     */
    private static final int[] imageResId = {R.drawable.recent_discussion_icon, R.drawable.analytics_popular_icon};
    private static final int[] tabTitles = {R.string.recent, R.string.popular};

    @Bind(R.id.discussionToolbar)
    Toolbar mDiscussionToolbar;

    @Bind(R.id.discussionTabLayout)
    TabLayout mTabLayout;

    @Bind(R.id.discussionSwipeToUpdateLayout)
    SwipeRefreshLayout mTopicsSwipeLayout;

    @Bind(R.id.topicsRecyclerView)
    RecyclerView mTopicsRecyclerView;

    @Bind(R.id.addTopicButton)
    FloatingActionButton mAddTopic;

    @Bind(R.id.discussionLoadingPb)
    ProgressBar mDiscussionProgressBar;

    @Bind(R.id.discussion_toolbar_logo)
    RoundedImageView mDiscussionToolbarLogo;

    @Bind(R.id.tv_no_topics_view)
    AutoLoadTextView mNoTopicsTextView;

    /**
     * Built with the fragment and reused across reloads; it is attached to the RecyclerView only
     * once done delivers a non-empty list.
     */
    private final TopicsRecyclerAdapter mTopicsRecyclerAdapter = new TopicsRecyclerAdapter(new ArrayList<Topic>(), this);
    private DiscussionFragmentCallbacks mDiscussionFragmentCallbacks;
    private TabBarVH mRecentTabBarView;
    private TabBarVH mPopularTabBarView;
    /**
     * Static, so the last chosen tab is shared by every instance for the life of the process;
     * false means recent.
     */
    static boolean popularSelected;

    public static DiscussionFragment newInstance() {
        return new DiscussionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsApp.getInstance().trackEvent("Discussion.Presented");
    }

    @Override
    public void onFragmentInit(View rootView, Bundle savedInstanceState) {
        StyleInfo styleInfo = Gateway.content().styleInfoGet();

        boolean allowUserTopics = styleInfo.isAllowUserTopics();

        // The button is hidden when user topics are not allowed, and the FAB behaviour below is
        // then skipped too.
        mAddTopic.setVisibility(allowUserTopics ? View.VISIBLE : View.GONE);
        // White icon tint by default, switched to black further down when the toolbar background
        // is white so the icon stays visible.
        mAddTopic.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        if (allowUserTopics) {
            // The cast requires the button's parent to be a CoordinatorLayout.
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAddTopic.getLayoutParams();
            params.setBehavior(new FABBehaviour());
            mAddTopic.setLayoutParams(params);
        }

        int navBarButtonBGColor = StyleInfo.getNavBarButtonBGColor();
        mDiscussionToolbar.setBackgroundColor(navBarButtonBGColor);

        mDiscussionToolbar.setNavigationIcon(createNavIcon());
        mDiscussionToolbar.setNavigationOnClickListener(getNavigationOnClickListener());

        mAddTopic.setBackgroundTintList(ColorStateList.valueOf(StyleInfo.getLinkColor()));
        if (navBarButtonBGColor == Color.WHITE) {
            mAddTopic.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        }

        mTopicsRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mTopicsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mTopicsRecyclerView.setBackgroundColor(StyleInfo.getBGColor());

        mTopicsSwipeLayout.setOnRefreshListener(this);

        mTabLayout.setBackgroundColor(StyleInfo.getSecondaryBackgroundColor());
        mTabLayout.setTabTextColors(getResources().getColor(R.color.light_gray_text), StyleInfo.getLinkColor());
        mTabLayout.setSelectedTabIndicatorColor(StyleInfo.getLinkColor());

        // Each TabBarVH inflates its own view through getActivity(), so this must run while the
        // fragment is attached.
        mRecentTabBarView = new TabBarVH();
        mRecentTabBarView.setImage(imageResId[0]);
        mRecentTabBarView.setText(tabTitles[0]);
        mPopularTabBarView = new TabBarVH();
        mPopularTabBarView.setImage(imageResId[1]);
        mPopularTabBarView.setText(tabTitles[1]);

        // Colours are set before the tabs are added, so the initial look already matches the
        // stored choice.
        mPopularTabBarView.setSelected(popularSelected);
        mRecentTabBarView.setSelected(!popularSelected);

        TabLayout.Tab recentTab = mTabLayout.newTab();
        recentTab.setCustomView(mRecentTabBarView.mView);
        TabLayout.Tab popularTab = mTabLayout.newTab();
        popularTab.setCustomView(mPopularTabBarView.mView);

        mTabLayout.addTab(recentTab);
        mTabLayout.addTab(popularTab);

        // The listener is registered after both tabs are added.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 1 is the popular tab, as in imageResId and tabTitles.
                boolean newPopular = tab.getPosition() == 1;
                // Reselecting the current choice does nothing here, so only a real switch clears
                // the list and starts a load.
                if (popularSelected != newPopular) {
                    popularSelected = newPopular;

                    mPopularTabBarView.setSelected(popularSelected);
                    mRecentTabBarView.setSelected(!popularSelected);

                    // Reload the whole list for the newly selected tab
                    mTopicsRecyclerAdapter.clear();
                    mDiscussionProgressBar.setVisibility(View.VISIBLE);
                    // This passes the negation of popularSelected, the same value as onResume and
                    // onRefresh. For example, a switch to popular sets the flag to true and passes
                    // false.
                    ParseHelper.getInstance().getAllTopicsForApp(DiscussionFragment.this, !popularSelected);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // With the listener already set, this select reaches onTabSelected, but its position
        // matches popularSelected, so no second load starts; onResume does the loading.
        if (popularSelected) {
            popularTab.select();
        } else {
            recentTab.select();
        }

        UIHelper.setPullToRefreshStyle(mTopicsSwipeLayout);
    }

    /**
     * Refreshed on each resume, so a login made on the login screen shows once the user returns.
     */
    private void updateToolbarUserIcon() {
        if (isUserLoggedIn()) {
            mDiscussionToolbarLogo.clearColorFilter();
            mDiscussionToolbarLogo.setOval(true);
            // Without a photo URL, the logo keeps whatever image it already had.
            if (ParseHelper.getCurrentUser().getProfilePhotoURL() != null) {
                ImageFetcher.displayImage(ParseHelper.getCurrentUser().getProfilePhotoURL(), mDiscussionToolbarLogo);
            }
        } else {
            mDiscussionToolbarLogo.setImageResource(R.drawable.ic_profile);
            // Logged out: a generic profile icon tinted with the nav bar button colour.
            mDiscussionToolbarLogo.setColorFilter(StyleInfo.getNavBarButtonColor(), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.discussion_fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        updateToolbarUserIcon();
        // Shows the spinner on every resume; done hides it again on success, on an empty result
        // and on error.
        mDiscussionProgressBar.setVisibility(View.VISIBLE);

        ParseHelper.getInstance().getAllTopicsForApp(this, !popularSelected);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement DiscussionFragmentCallbacks; otherwise attaching
            // fails with a message naming the activity.
            mDiscussionFragmentCallbacks = (DiscussionFragmentCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement DiscussionFragmentCallbacks");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mDiscussionFragmentCallbacks = null;
    }

    @Override
    public void onRefresh() {
        // The swipe layout shows its own spinner here, and done stops it whatever the outcome.
        ParseHelper.getInstance().getAllTopicsForApp(this, !popularSelected);
    }

    @Override
    public void done(List<Topic> list, ParseException e) {


        // Results are ignored unless isPresent holds, which covers loads that finish after the
        // fragment has gone.
        if (isPresent()) {
            // On error the list keeps whatever it showed before, and a pull's spinner stops.
            if (e != null) {
                PopupMessage.showMessage(R.string.error);
                mTopicsSwipeLayout.setRefreshing(false);
                mDiscussionProgressBar.setVisibility(View.GONE);
                return;
            }

            // setAdapter runs on every non-empty result. An empty result leaves the adapter's
            // contents unchanged and only shows the no-topics text.
            if (list.size() > 0) {
                mTopicsRecyclerAdapter.resetTopics(list);
                mTopicsRecyclerView.setAdapter(mTopicsRecyclerAdapter);
                mDiscussionProgressBar.setVisibility(View.GONE);
                mTopicsSwipeLayout.setRefreshing(false);
                mNoTopicsTextView.setVisibility(View.GONE);
            } else {
                mNoTopicsTextView.setVisibility(View.VISIBLE);
                mDiscussionProgressBar.setVisibility(View.GONE);
                mTopicsSwipeLayout.setRefreshing(false);
            }
        }
    }

    @OnClick(R.id.addTopicButton)
    void onAddTopicClicked() {
        // Logged-in users start adding a topic through the host activity; others are sent to the
        // login screen first.
        if (isUserLoggedIn()) {
            mDiscussionFragmentCallbacks.startAddTopicSequence();
        } else {
            startActivity(new Intent(getActivity(), ActivityLoginFromSocial.class));
        }
    }

    @OnClick(R.id.discussion_toolbar_logo)
    void onToolBarLogoClicked() {
        // Opens the login screen whether or not the user is already logged in.
        startActivity(new Intent(getActivity(), ActivityLoginFromSocial.class));
    }

    @Override
    public void onTopicClicked(Topic topic, boolean isTopicCreatedByAdmin) {
        // The host activity decides how to show the topic's comments; the admin flag comes
        // straight from the adapter.
        mDiscussionFragmentCallbacks.openCommentsForCurrentTopic(topic, isTopicCreatedByAdmin);
    }

    /**
     * Implemented by the host activity and checked in onAttach.
     */
    public interface DiscussionFragmentCallbacks {
        void startAddTopicSequence();

        void openCommentsForCurrentTopic(Topic topic, boolean isTopicCreatedByAdmin);
    }

    /**
     * An inner class rather than a static one, because it needs the fragment's activity and
     * resources for inflating and colouring.
     */
    class TabBarVH {
        final View mView;

        @Bind(R.id.tabImage)
        ImageView mTabImage;
        @Bind(R.id.tabText)
        TextView mTabText;

        TabBarVH() {
            // Inflated with no parent, so the root's layout attributes apply only once the tab
            // attaches this view as its custom view.
            mView = LayoutInflater.from(getActivity()).inflate(R.layout.tabbar_view, null);
            ButterKnife.bind(this, mView);
        }

        void setText(int text) {
            mTabText.setText(text);
        }

        void setImage(int imageRes) {
            mTabImage.setImageResource(imageRes);
        }

        /**
         * A selected tab uses the link colour for both icon and text; an unselected one uses
         * medium gray.
         */
        void setSelected(boolean isSelected) {
            if (isSelected) {
                mTabImage.setColorFilter(StyleInfo.getLinkColor(), PorterDuff.Mode.SRC_IN);
                mTabText.setTextColor(StyleInfo.getLinkColor());
            } else {
                mTabImage.setColorFilter(getResources().getColor(R.color.medium_gray_text), PorterDuff.Mode.SRC_IN);
                mTabText.setTextColor(getResources().getColor(R.color.medium_gray_text));
            }
        }
    }
}
