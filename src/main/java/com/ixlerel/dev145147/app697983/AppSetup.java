package com.ixlerel.dev145147.app697983;

import android.app.Application;

/**
 * Reads the app's ad settings once the application is created.
 */
final class AppSetup {

    private AppSetup() {
    }

    static void setup(Application application) {
        AdConfigManager.getInstance().load(application);
    }
}
