/*
 * Keeps one shared instance, built from the application context, that reads the platform's short
 * animation time once. showCaption then switches a caption view between VISIBLE and GONE, with an
 * alpha fade of that length when asked to animate.
 */
package com.ixlerel.dev145147.app697983;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * App-wide photo viewer settings, handed by each screen to its pages. Shows or hides a page's
 * caption, fading it when asked to animate.
 */
public final class CaptionManager {

    private static CaptionManager instance;

    private final long fadeDuration;

    private CaptionManager(Context context) {
        fadeDuration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    public static synchronized CaptionManager getInstance(Context context) {
        if (instance == null) {
            // The application context is stored, so the singleton never holds on to the screen
            // that first asked for it.
            instance = new CaptionManager(context.getApplicationContext());
        }
        return instance;
    }

    void showCaption(View caption, boolean visible, boolean animate) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        // An unchanged visibility returns early, so no fade replays on a caption that is already
        // in the wanted state.
        if (caption.getVisibility() == visibility) {
            return;
        }
        if (animate) {
            // The fade runs from 0 to 1 when showing and from 1 to 0 when hiding.
            Animation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
            fade.setDuration(fadeDuration);
            caption.startAnimation(fade);
        }
        caption.setVisibility(visibility);
    }
}
