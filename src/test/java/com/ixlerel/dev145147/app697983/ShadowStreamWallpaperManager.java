package com.ixlerel.dev145147.app697983;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps the stream that the app sets as wallpaper. Robolectric 4.18.1's own WallpaperManager shadow
 * names Android 16 classes, which SDK 35 lacks, so the class cannot load with it.
 */
@Implements(WallpaperManager.class)
public class ShadowStreamWallpaperManager {

    static byte[] wallpaper;

    @Implementation
    protected void setStream(InputStream data) throws IOException {
        wallpaper = ShareAndWallpaperTest.read(data);
    }
}
