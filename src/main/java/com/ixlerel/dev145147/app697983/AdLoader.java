package com.ixlerel.dev145147.app697983;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.ixlerel.dev145147.app697983.ads.AdPlacements;

/**
 * Puts a placement's banner into its slot on a screen, and hides the slot when no banner shows.
 */
public final class AdLoader {

    private AdLoader() {
    }

    public static void loadBanner(Activity activity, LinearLayout adLayout, AdPlacements placement) {
        if (adLayout != null && !bannerHelperFor(placement).showInGroup(activity, adLayout, View.VISIBLE)) {
            adLayout.setVisibility(View.GONE);
        }
    }

    /** No banner network is set up for any placement. */
    private static BannerHelperBase bannerHelperFor(AdPlacements placement) {
        return new NoOpBannerHelper();
    }
}
