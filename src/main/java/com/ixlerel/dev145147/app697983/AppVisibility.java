package com.ixlerel.dev145147.app697983;

import android.content.Context;

/**
 * Records whether one of the app's screens is visible.
 */
final class AppVisibility {

    static boolean inForeground;

    private AppVisibility() {
    }

    static void onForeground() {
        inForeground = true;
    }

    static void onBackground(Context context) {
        inForeground = false;
    }
}
