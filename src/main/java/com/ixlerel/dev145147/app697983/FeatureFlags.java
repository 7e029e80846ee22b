package com.ixlerel.dev145147.app697983;

/**
 * Switches read from the app's settings resource.
 */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    public static boolean isWallpaperDisabled() {
        return AndromoApplication.getAppResources().getBoolean(R.bool.wallpaper_disabled);
    }
}
