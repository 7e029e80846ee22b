// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: only the
// members the app calls. See README.md.
package com.google.android.gms.ads;

/**
 * Receives an ad's lifecycle events. Every callback does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
