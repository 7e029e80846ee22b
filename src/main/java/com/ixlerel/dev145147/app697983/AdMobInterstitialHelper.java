/*
 * Requests and shows AdMob interstitial ads for one ad unit. load builds a request with the listed
 * test devices, adds the non-personalized extra when consent is missing, and then creates a new
 * InterstitialAd wired to an AdMobInterstitialListener. That listener clears the stored ad when it
 * closes or fails to load. show displays the ad only once it has loaded. Both load and show first
 * check the admob switch in AdConfigManager.
 */
package com.ixlerel.dev145147.app697983;

import android.app.Activity;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AdMobInterstitialHelper extends InterstitialHelperBase {
    String adUnitId;
    /**
     * Null until load runs. The listener resets it to null on close or load failure, and release
     * also clears it.
     */
    InterstitialAd interstitialAd;

    public AdMobInterstitialHelper(String unitId) {
        this.adUnitId = unitId;
    }

    @Override
    public final String getNetworkName() {
        return "admob";
    }

    /**
     * Returns true on every path: when a request was started, when one is already loading, when
     * the network is switched off, and when the activity is null.
     */
    @Override
    protected final boolean load(Activity activity) {
        if (activity == null) {
            return true;
        }
        if (isEnabled()) {
            // A new ad object replaces the old one whenever the old one is not loading, so calling
            // load while an ad sits loaded discards it and requests again.
            if (this.interstitialAd == null || !this.interstitialAd.isLoading()) {
                AdRequest.Builder builder = new AdRequest.Builder();
                builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                AdRequest.Builder requestBuilder = addTestDevices(builder, Arrays.asList(new String[]{"C3A07D917FB812C0D983BB0E8D5D9AF5", "54ECB63777CA3A9837821C6F65597541", "39AC1E0681DF6192A1296E1C7D59C841", "EE6ADD045A3DB3B101625D6445959A80", "62D023E4E59CB4BA182D1FE9D285D0E5", "227AC149C3E11155016989EEA03C7765", "40D0E80D3564CD8BAB1502DD480FCC84", "E478379C828DDE4B9ED70FA2DF3EA108", "C51A0605F37ACDBBE2B50644DF698F1B"}));
                if (!"".isEmpty()) {
                    List<String> emptyList = new ArrayList<>();
                    requestBuilder = addTestDevices(requestBuilder, !"".isEmpty() ? Arrays.asList("".split("\\s*,\\s*")) : emptyList);
                }
                // without consent only non-personalized ads are requested
                if (!AdConsent.isPersonalizedAllowed()) {
                    Bundle extras = new Bundle();
                    extras.putString("npa", "1");
                    requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                }
                final AdRequest request = requestBuilder.build();
                // The ad is bound to the application context, not to the activity passed in.
                this.interstitialAd = new InterstitialAd(activity.getApplicationContext());
                this.interstitialAd.setAdUnitId(this.adUnitId);
                this.interstitialAd.setAdListener(new AdMobInterstitialListener(this));
                this.interstitialAd.loadAd(request);
            } else {
                return true;
            }
        }
        return true;
    }

    @Override
    protected final boolean isEnabled() {
        // A missing admob entry in the map counts as enabled.
        Boolean isShowInter = AdConfigManager.getInstance().networkEnabled.get("admob");
        return isShowInter == null ? true : isShowInter.booleanValue();
    }

    @Override
    protected final int getType() {
        return AdResultCodes.ADMOB;
    }

    @Override
    protected final boolean isLoaded() {
        return this.interstitialAd != null && this.interstitialAd.isLoaded();
    }

    /**
     * Returns true only when the network is enabled and a loaded ad was handed to show.
     */
    @Override
    protected final boolean show() {
        if (isEnabled()) {
            if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
                this.interstitialAd.show();
                return true;
            }
        }
        return false;
    }

    @Override
    protected final void release() {
        if (this.interstitialAd != null) {
            this.interstitialAd = null;
        }
    }

    /**
     * Adds each id in list order. A null builder or an empty list returns the builder unchanged.
     */
    private static AdRequest.Builder addTestDevices(AdRequest.Builder builder, List<String> testDeviceIds) {
        if (builder != null && !testDeviceIds.isEmpty()) {
            for (int i = 0; i < testDeviceIds.size(); i++) {
                builder.addTestDevice(testDeviceIds.get(i));
            }
        }
        return builder;
    }
}
