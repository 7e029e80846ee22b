/*
 * Interstitial helper with no network behind it. load, isEnabled, isLoaded and show all return
 * false, and release has no work to do.
 */
package com.ixlerel.dev145147.app697983;

import android.app.Activity;

public final class NoOpInterstitialHelperB extends InterstitialHelperBase {
    @Override
    protected final boolean load(Activity activity) {
        return false;
    }

    @Override
    protected final boolean isEnabled() {        return false;
    }

    /**
     * Identifies itself with the NONE result code.
     */
    @Override
    protected final int getType() {
        return AdResultCodes.NONE;
    }

    @Override
    protected final boolean isLoaded() {
        return false;
    }

    @Override
    protected final boolean show() {
        return false;
    }

    @Override
    protected final void release() {

    }
}
