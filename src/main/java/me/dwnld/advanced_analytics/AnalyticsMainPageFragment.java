/*
 * Entry page of the analytics section. Creation sends a request for the partner's analytics
 * settings; on success they go to KeenApi.buildApi, and on failure an error is shown and the host
 * is asked to drop the page. The host activity must implement the nested callback interface.
 * onAttach stores it, and the option list adapter receives it to report taps. Resume and pause are
 * reported to it, and onDetach clears it so a late failure skips the removal.
 */
package me.dwnld.advanced_analytics;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import me.dwnld.PopupMessage;
import me.dwnld.R;
import me.dwnld.core.PropertyManager;
import me.dwnld.core.models.keen_analytics.AnalyticsInfo;
import me.dwnld.core.network.ApiCallback;
import me.dwnld.core.network.ApiHelper;
import me.dwnld.core.network.KeenApi;
import me.dwnld.utils.DividerItemDecoration;

public class AnalyticsMainPageFragment extends AbstractAnalyticsFragment {

    /**
     * Filled by the view binder when the layout is bound and cleared again on unbind.
     */
    @Bind(R.id.analyticsOptionsRecyclerView) RecyclerView mAnalyticsOptionsRecyclerView;
    AnalyticsOptionsRecyclerAdapter mAnalyticsOptionsRecyclerAdapter;
    private AnalyticsMainPageFragmentCallback mAnalyticsMainPageFragmentCallback ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request goes out before any view exists; onAttach runs before onCreate, so even a
        // quick failure finds the callback set.
        fetchAnalyticsInfo();
    }

    private void fetchAnalyticsInfo() {
        ApiHelper.getApi()
                .getAnalyticsInfo(PropertyManager.getInstance().getPartnerApiId(), new ApiCallback<AnalyticsInfo>() {
                    @Override
                    public void onSuccess(AnalyticsInfo analyticsInfo) {
                        KeenApi.buildApi(analyticsInfo);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // The user is told of the failure and the host, unless the page was left
                        // meanwhile, is asked to drop this page.
                        PopupMessage.showMessage(R.string.error_fetching_analytics);
                        if (mAnalyticsMainPageFragmentCallback != null) {
                            mAnalyticsMainPageFragmentCallback.removeFragment();
                        }
                    }
                });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mAnalyticsMainPageFragmentCallback = (AnalyticsMainPageFragmentCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement AnalyticsMainPageFragmentCallback");
        }
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.analytics_main_fragment;
    }

    @Override
    public void onFragmentInit(View rootView, Bundle savedInstanceState) {
        mAnalyticsOptionsRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL));
        mAnalyticsOptionsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the host callback itself, not this fragment, so option taps go straight
        // to the host.
        mAnalyticsOptionsRecyclerAdapter = new AnalyticsOptionsRecyclerAdapter(mAnalyticsMainPageFragmentCallback);
        mAnalyticsOptionsRecyclerView.setAdapter(mAnalyticsOptionsRecyclerAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the callback from onAttach without a check; pause and resume only happen while the
        // page is attached.
        mAnalyticsMainPageFragmentCallback.onAnalyticsMainPagePause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mAnalyticsMainPageFragmentCallback != null) {
            mAnalyticsMainPageFragmentCallback = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mAnalyticsMainPageFragmentCallback.onAnalyticsMainPageResume();
    }

    /**
     * Implemented by the host activity. The four click methods match the option rows at adapter
     * positions one to four, and removeFragment is called when the analytics settings can't be
     * fetched.
     */
    public interface AnalyticsMainPageFragmentCallback {
        void onOverViewClicked();

        void onDownloadsClicked();

        void onPopularClicked();

        void onUsersClicked();

        void onAnalyticsMainPageResume();

        void onAnalyticsMainPagePause();

        void removeFragment();
    }
}
