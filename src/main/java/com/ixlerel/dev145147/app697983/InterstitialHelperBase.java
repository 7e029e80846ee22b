package com.ixlerel.dev145147.app697983;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * An interstitial ad network. Screens load through loadInterstitial and show through
 * showInterstitial; the network's listener reports back through onInterstitialClosed and
 * onInterstitialLoadFailed.
 */
public abstract class InterstitialHelperBase {

    /** The helper whose ad is on screen, null when none is. */
    static InterstitialHelperBase currentInterstitial;

    /** The screen of the last load or show, which the next load after a close uses. */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    public String getNetworkName() {
        return "none";
    }

    protected abstract boolean load(Activity activity);

    protected abstract boolean isEnabled();

    protected abstract int getType();

    protected abstract boolean isLoaded();

    protected abstract boolean show();

    protected abstract void release();

    final void loadInterstitial(Activity activity) {
        activityRef = new WeakReference<>(activity);
        load(activity);
    }

    /** Shows a loaded ad; it is the current interstitial until it closes. */
    final void showInterstitial(Activity activity) {
        activityRef = new WeakReference<>(activity);
        if (isLoaded()) {
            currentInterstitial = this;
            if (!show()) {
                currentInterstitial = null;
            }
        }
    }

    /** Loads the next ad once the shown one is closed. */
    void onInterstitialClosed() {
        load(activityRef.get());
    }

    /** Nothing is retried here: the next screen's onDelayedAdLoad loads again. */
    void onInterstitialLoadFailed() {
    }
}
