/*
 * Sets AndromoApplication's foreground listener so that each foreground change is passed to
 * AndromoApplication.handleForegroundChange; a later call replaces the listener.
 */
package com.ixlerel.dev145147.app697983;

/**
 * Joins the application's foreground changes to AppVisibility.
 */
final class AppStartup {

    private AppStartup() {
    }

    static void run() {
        AndromoApplication.foregroundListener = new AndromoApplication.ForegroundListener() {
            @Override
            public void onForegroundChanged(boolean value) {
                AndromoApplication.handleForegroundChange(value);
            }
        };
    }
}
