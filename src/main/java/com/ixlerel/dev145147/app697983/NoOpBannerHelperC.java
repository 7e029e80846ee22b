/*
 * Banner helper that shows nothing. Every readiness and show check returns false, and the reported
 * height is zero.
 */
package com.ixlerel.dev145147.app697983;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpBannerHelperC extends BannerHelperBase {

    @Override
    protected final boolean isReady() {

        return false;
    }

    @Override
    protected final boolean showInView(Activity activity, View adView) {
        return false;
    }

    /**
     * Returns false without touching the parent group or the visibility value.
     */
    @Override
    public final boolean showInGroup(Activity activity, ViewGroup adParent, int adVisibility) {
        return false;
    }

    @Override
    protected final int getAdHeight() {
        return 0;
    }

}
