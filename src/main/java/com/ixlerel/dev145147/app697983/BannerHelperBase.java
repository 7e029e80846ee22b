package com.ixlerel.dev145147.app697983;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A banner ad network.
 */
public abstract class BannerHelperBase {

    protected abstract boolean isReady();

    protected abstract boolean showInView(Activity activity, View adView);

    /** Shows the banner in adParent with the given visibility; false when nothing is shown. */
    public abstract boolean showInGroup(Activity activity, ViewGroup adParent, int adVisibility);

    protected abstract int getAdHeight();
}
