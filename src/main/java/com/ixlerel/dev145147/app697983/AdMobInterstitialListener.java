/*
 * Relays AdMob ad events back to its AdMobInterstitialHelper. Closing clears the helper's ad and
 * the shared current interstitial before notifying the helper, and a load failure clears the ad
 * before reporting the failure.
 */
package com.ixlerel.dev145147.app697983;

import com.google.android.gms.ads.AdListener;

final class AdMobInterstitialListener extends AdListener {
    final AdMobInterstitialHelper helper;

    AdMobInterstitialListener(AdMobInterstitialHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onAdOpened() {
        // pool unit check; the result is not used
        "${andromo.ads.interstitial.andromo.admob.pool.id}".equals(helper.adUnitId);
    }

    @Override
    public final void onAdClosed() {
        // Clearing before the callback means isLoaded already reports false when
        // onInterstitialClosed runs.
        helper.interstitialAd = null;
        InterstitialHelperBase.currentInterstitial = null;
        helper.onInterstitialClosed();
    }

    @Override
    public final void onAdLoaded() {
        "${andromo.ads.interstitial.andromo.admob.pool.id}".equals(helper.adUnitId);
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        "${andromo.ads.interstitial.andromo.admob.pool.id}".equals(helper.adUnitId);
        helper.interstitialAd = null;
        helper.onInterstitialLoadFailed();
    }
}
