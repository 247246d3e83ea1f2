// Stand-in for Google Mobile Ads' AdListener: told how an ad request ended.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    /**
     * No onAdOpened or onAdClosed here, unlike the library.
     */
    public void onAdFailedToLoad(int errorCode) {
    }
}
