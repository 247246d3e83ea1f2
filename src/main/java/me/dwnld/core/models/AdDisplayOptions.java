/*
 * Gson model of the ad settings. The two unit getters unwrap DfpUnit, which picks the phone or
 * tablet id for the current device. They return null when their key was absent, so callers check
 * for null before they request an ad. showBanners reads false when it is missing.
 */
package me.dwnld.core.models;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The partner's ad settings: DFP units for banners and interstitials and the DFP targeting
 * parameters. Missing keys mean no ads.
 */
public class AdDisplayOptions {

    @SerializedName("showBanners")
    private boolean showBanners;
    @SerializedName("dfpAdUnitIdBanner")
    private DfpUnit dfpAdUnitIdBanner;
    @SerializedName("dfpAdUnitIdInterstitial")
    private DfpUnit dfpAdUnitIdInterstitial;
    @SerializedName("dfpParameters")
    private Map<String, String> dfpParameters;

    public boolean isShowBanners() {
        return showBanners;
    }

    public void setShowBanners(boolean showBanners) {
        this.showBanners = showBanners;
    }

    public String getDfpAdUnitIdBanner() {
        // Resolved on each call, so the device kind is read from resources every time.
        return dfpAdUnitIdBanner != null ? dfpAdUnitIdBanner.getUnitId() : null;
    }

    public String getDfpAdUnitIdInterstitial() {
        return dfpAdUnitIdInterstitial != null ? dfpAdUnitIdInterstitial.getUnitId() : null;
    }

    public Map<String, String> getDfpParameters() {
        return dfpParameters;
    }
}
