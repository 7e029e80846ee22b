/*
 * Tracks whether the app is in the foreground by counting started activities, and reports each
 * change to a static listener. The subclass also installs MultiDex and, in onCreate, stores the
 * application context and resources in static fields for the static getters. Both static getters
 * return null until onCreate has run. handleForegroundChange forwards a foreground flag to
 * AppVisibility.
 */
package com.ixlerel.dev145147.app697983;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.multidex.MultiDex;

public class AndromoApplication extends AirBopApplication {

    public interface ForegroundListener {
        void onForegroundChanged(boolean value);
    }

    /**
     * Assigned in onCreate, so it is null for any caller that runs before that.
     */
    private static Context appContext;
    private static Resources resources;
    /**
     * Called only when activityCount moves from 0 to 1 or from 1 to 0; while it is null, counting
     * goes on but nothing is reported.
     */
    public static ForegroundListener foregroundListener;

    /**
     * Counts activities between start and stop; when switching from A to B, B starts (count 2)
     * before A stops (count 1), so no background event fires in between.
     */
    public int activityCount = 0; // number of visible activities

    public static Resources getAppResources() {
        return resources;
    }

    static void handleForegroundChange(boolean foreground) {
        if (foreground) {
            AppVisibility.onForeground();
        } else {
            // Passes the static appContext, which is null if this runs before onCreate.
            AppVisibility.onBackground(appContext);
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here, before onCreate, so that classes in secondary dex files can be loaded
        // later.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (++activityCount == 1) { // on the first activity visible
                    if (foregroundListener != null) {
                        foregroundListener.onForegroundChanged(true);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--activityCount == 0) { // no more visible activities
                    if (foregroundListener != null) {
                        foregroundListener.onForegroundChanged(false);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // Assigned after the callbacks are registered but before AppStartup.run and
        // AppSetup.setup, so those calls can already use the static getters.
        resources = getResources();
        appContext = getApplicationContext();
        AppStartup.run();
        AppSetup.setup(this);
    }

}
