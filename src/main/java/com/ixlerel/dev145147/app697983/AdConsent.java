package com.ixlerel.dev145147.app697983;

import android.support.v7.preference.PreferenceManager;

/**
 * The user's stored choice on personalised ads, in the default shared preferences.
 */
public final class AdConsent {

    static final String KEY_PERSONALIZED = "ad_consent_personalized";

    private AdConsent() {
    }

    /** False until the user allows personalised ads. */
    public static boolean isPersonalizedAllowed() {
        return PreferenceManager.getDefaultSharedPreferences(AndromoApplication.getAppContext())
                .getBoolean(KEY_PERSONALIZED, false);
    }
}
