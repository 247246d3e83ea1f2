/*
 * Creates a smart-size Publisher banner view as the fragment's whole content and loads it when the
 * gateway's ad display options carry a banner ad unit id. The view starts hidden. onResume then
 * shows or hides it from the options' banner flag and unit id, while onPause and onDestroyView
 * pause and destroy it.
 */
package me.dwnld.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.Map;

import me.dwnld.analytics.AnalyticsAd;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.AdDisplayOptions;
import me.dwnld.utils.DLog;

public class FragmentBannerAd extends BaseFragment {

    /**
     * Created in onCreateView and returned as the root view; every lifecycle callback below acts
     * on this same instance.
     */
    private PublisherAdView mAdView;

    public FragmentBannerAd() {
        super();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        mAdView = new PublisherAdView(getActivity());

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(final int errorCode) {
                DLog.d(TAG, "onAdFailedToLoad");
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });
        mAdView.setAdSizes(AdSize.SMART_BANNER);

        mAdView.setVisibility(View.GONE); // hide ad till loaded

        // With null options or an empty banner unit id no request is sent, and onResume keeps the
        // view GONE because the same checks fail there.
        final AdDisplayOptions adOptions = Gateway.content().adDisplayOptionsGet();

        if (adOptions != null) {

            if (!TextUtils.isEmpty(adOptions.getDfpAdUnitIdBanner())) {

                mAdView.setAdUnitId(adOptions.getDfpAdUnitIdBanner());

                mAdView.setAdListener(new AnalyticsAd());
                final PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
                builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);

                final Map<String, String> params = adOptions.getDfpParameters();

                if (params != null) {

                    // Each entry of the DFP parameter map becomes a custom targeting key/value
                    // pair on the request; a null map adds none.
                    for (final String key : params.keySet()) {
                        builder.addCustomTargeting(key, params.get(key));
                    }
                }

                final PublisherAdRequest adRequest = builder.build();
                Log.e(FragmentBannerAd.class.getSimpleName(), "" + adRequest.isTestDevice(container.getContext()));

                mAdView.loadAd(adRequest);
            }
        }


        return mAdView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdView.resume();
        final AdDisplayOptions adOptions = Gateway.content().adDisplayOptionsGet();
        // Showing needs all three: options present, banners enabled and a non-empty banner unit
        // id; any missing one gives GONE.
        final boolean displayAds = adOptions != null && adOptions.isShowBanners() && !TextUtils.isEmpty(adOptions.getDfpAdUnitIdBanner());
        mAdView.setVisibility(displayAds ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPause() {
        // Guarded so the call is skipped when no view was created.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroyView();
    }
}
