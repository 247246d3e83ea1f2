/*
 * Shows a full-screen ad after a set number of articles, and also when a ten-minute timer fires.
 * Article views raise a counter, and a delayed handler message acts as the timer. Both lead to
 * displayInterstitial, which builds the request from the current ad options, starts loading the
 * ad, and restarts the timer and the counter. The ad is shown from the load callback, not by the
 * caller. The article threshold and the unit id are static, so every instance shares them.
 */
package me.dwnld.controllers;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.lang.ref.WeakReference;
import java.util.Map;

import me.dwnld.App;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.AdDisplayOptions;
import me.dwnld.utils.DLog;
import me.dwnld.utils.Utils;

public class InterstitialAdController {
    public static final String TAG = Utils.createLogTag(InterstitialAdController.class);
    /**
     * Number of articles to count before an ad. With the default of 5, the fifth onNewArticleShown
     * call triggers a display.
     */
    private static int UPDATE_NUMBER = 5;
    /**
     * Timer delay in milliseconds: 600000 ms is ten minutes.
     */
    private static final int UPDATE_TIME = 600000;
    private static String interstitialUnitId = null;

    public static void setUpdateNumber(int update_number) {
        UPDATE_NUMBER = update_number;
        DLog.d(TAG, "article frequency: " + update_number + "");
    }

    public static void setInterstitialUnitId(String interstitialUnitId) {
        InterstitialAdController.interstitialUnitId = interstitialUnitId;
    }

    private final PublisherInterstitialAd mInterstitial;
    private PublisherAdRequest mAdRequest;
    private final Handler mHandler;
    private int mCounter = 0;

    public InterstitialAdController(Context context) {
        mInterstitial = new PublisherInterstitialAd(context);
        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                DLog.i(TAG, "onAdLoaded");
                // The ad is shown as soon as it loads, so a load started by displayInterstitial
                // ends in a show unless it fails.
                mInterstitial.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                String info = String.format("onAdFailedToLoad (%s)", getErrorReason(errorCode));
                DLog.i(TAG, info);
            }
        });
        // Handler() with no looper argument binds to the calling thread's looper, so the
        // controller must be built on a thread that has one.
        mHandler = new DisplayHandler(this);
    }

    /**
     * Read at each display, since the ad options can arrive after the controller is made.
     */
    private void loadAdOptions() {
        final PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
        builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        AdDisplayOptions adDisplayOptions = Gateway.content().adDisplayOptionsGet();
        // Overwrites the static unit id shared by all instances. Without options the earlier
        // static value stays, and is the one the ad uses.
        if (adDisplayOptions != null && adDisplayOptions.getDfpAdUnitIdInterstitial() != null) {
            interstitialUnitId = adDisplayOptions.getDfpAdUnitIdInterstitial();

            // Add DFP parameters as custom targeting to the ad request
            Map<String, String> adParameters = adDisplayOptions.getDfpParameters();
            if (adParameters != null) {
                for (String adParameterKey : adParameters.keySet()) {
                    builder.addCustomTargeting(adParameterKey, adParameters.get(adParameterKey));
                }
            }
        }
        // May be null or empty here; displayInterstitial checks it before loading.
        mInterstitial.setAdUnitId(interstitialUnitId);
        this.mAdRequest = builder.build();
        Log.e(InterstitialAdController.class.getSimpleName(), mAdRequest.isTestDevice(App.getInstance()) + "");
    }

    public void onStartAdController() {
        // Queues a single message. When it fires, displayInterstitial restarts the timer, and that
        // restart keeps it repeating.
        mHandler.sendEmptyMessageDelayed(0, UPDATE_TIME);
        mCounter = 0;
        DLog.d(TAG, "onStartAdController");
    }

    public void onStopAdController() {
        if (mHandler != null) {
            // A null token removes every pending message and callback, which cancels the timer.
            mHandler.removeCallbacksAndMessages(null);
        }
        mCounter = 0;
        DLog.d(TAG, "onStopAdController");
    }

    public void onRestartAdController() {
        DLog.d(TAG, "onRestartAdController");
        onStopAdController();
        onStartAdController();
    }

    public void onNewArticleShown() {
        mCounter++;
        DLog.d(TAG, "onNewArticleShown" + mCounter + ", update_frequency= " + UPDATE_NUMBER + " articles");
        // Uses >= so that, when no unit id is set and the counter is not reset, each later article
        // tries the display again.
        if (mCounter >= UPDATE_NUMBER) {
            displayInterstitial();
        }
    }

    public void displayInterstitial() {
        loadAdOptions();
        if (!TextUtils.isEmpty(interstitialUnitId)) {
            try {
                mInterstitial.loadAd(mAdRequest);
            } catch (Exception ex) {
                DLog.e(TAG, ex.toString());
            }
            // Runs even when loadAd threw, so a failed attempt still resets the counter and the
            // ten-minute timer.
            onRestartAdController();
        } else {
            // Nothing is reset here, so the timer chain ends and the counter keeps growing.
            DLog.d(TAG, "not displaying interstitial - no interstitialAd unitID");
        }
    }

    private String getErrorReason(int errorCode) {
        String errorReason;
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No fill";
                break;
            default:
                errorReason = "unknown reason";
        }
        return errorReason;
    }

    /**
     * Holds the controller weakly, so a pending message does not keep it alive; after the
     * controller is collected, a message does nothing. The message's contents are ignored.
     */
    static class DisplayHandler extends Handler {
        final WeakReference<InterstitialAdController> controllerReference;

        public DisplayHandler(InterstitialAdController controller) {
            controllerReference = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            InterstitialAdController controller =
                    controllerReference.get();

            if (controller != null) {
                controller.displayInterstitial();
            }
        }
    }
}
