package com.ixlerel.dev145147.app697983;

import android.app.Activity;
import android.content.Intent;

/**
 * How the photo screens set a wallpaper: through a "set as" chooser, else through the system
 * wallpaper picker when one is installed.
 */
public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /** The "set as" chooser (ACTION_ATTACH_DATA) is offered on every supported version. */
    public static boolean isChooserSupported() {
        return true;
    }

    /** True when the system wallpaper picker resolves. */
    public static boolean hasFallback() {
        Intent picker = new Intent(Intent.ACTION_SET_WALLPAPER);
        return picker.resolveActivity(AndromoApplication.getAppContext().getPackageManager()) != null;
    }

    /** Opens the system wallpaper picker. */
    public static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
