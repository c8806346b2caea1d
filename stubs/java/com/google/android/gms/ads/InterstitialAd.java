// Stand-in for the Google Mobile Ads SDK's InterstitialAd (an ad service, not served here). It
// serves no real ad: loadAd marks the ad loaded and tells the listener; show tells the listener it
// opened, and the ad is then no longer loaded, as a shown interstitial is.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The real SDK loads asynchronously; this calls onAdLoaded before returning.
     */
    public void loadAd(AdRequest adRequest) {
        loaded = true;
        adListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        adListener.onAdOpened();
    }
}
