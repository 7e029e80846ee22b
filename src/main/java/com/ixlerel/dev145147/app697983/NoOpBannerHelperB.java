/*
 * Banner helper with no ad behind it. isReady and both show methods always return false, so
 * callers never get a banner from it.
 */
package com.ixlerel.dev145147.app697983;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpBannerHelperB extends BannerHelperBase {

    @Override
    protected final boolean isReady() {

        return false;
    }

    @Override
    protected final boolean showInView(Activity activity, View adView) {
        return false;
    }

    @Override
    public final boolean showInGroup(Activity activity, ViewGroup adParent, int adVisibility) {
        return false;
    }

    /**
     * Reports zero height, so no banner space is reserved.
     */
    @Override
    protected final int getAdHeight() {
        return 0;
    }

}
