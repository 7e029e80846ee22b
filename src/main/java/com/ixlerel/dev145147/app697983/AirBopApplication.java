package com.ixlerel.dev145147.app697983;

import android.app.Application;

/**
 * The application's base type. It adds nothing to Application.
 */
public class AirBopApplication extends Application {
}
