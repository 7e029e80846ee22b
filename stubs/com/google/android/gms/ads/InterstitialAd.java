// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: only the
// members the app calls. See README.md.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad. There is no network: loadAd keeps the request and reports the ad loaded at
 * once; show reports the ad opened and then closed, as there is nothing to display.
 */
public final class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;
    private AdRequest adRequest;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The request of the last load, null before the first. */
    public AdRequest getAdRequest() {
        return adRequest;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        }
        adRequest = request;
        loaded = true;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public boolean isLoading() {
        return false;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (adListener != null) {
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }
}
