package com.ixlerel.dev145147.app697983;

import android.content.Context;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's ad settings: which networks are on and which interstitial helper the screens use.
 */
public final class AdConfigManager {

    private static final AdConfigManager INSTANCE = new AdConfigManager();

    /** Per network name; a network that is missing counts as enabled. */
    public final Map<String, Boolean> networkEnabled = new HashMap<>();

    private InterstitialHelperBase interstitialHelper = new NoOpInterstitialHelper();

    private AdConfigManager() {
    }

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    /** Reads the settings resources: "network=true|false" entries and the AdMob unit id. */
    void load(Context context) {
        Resources res = context.getResources();
        for (String entry : res.getStringArray(R.array.ad_networks_enabled)) {
            String[] setting = entry.split("=", 2);
            networkEnabled.put(setting[0], Boolean.valueOf(setting[1]));
        }
        String unitId = res.getString(R.string.admob_interstitial_unit_id);
        interstitialHelper = unitId.isEmpty() ? new NoOpInterstitialHelper() : new AdMobInterstitialHelper(unitId);
    }

    InterstitialHelperBase getInterstitialHelper() {
        return interstitialHelper;
    }
}
