// Stand-in for the Google Mobile Ads SDK's AdListener (an ad service, not served here): the
// callbacks that the app overrides, all empty.
package com.google.android.gms.ads;

/**
 * The real AdListener also has onAdFailedToLoad and onAdClicked.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
