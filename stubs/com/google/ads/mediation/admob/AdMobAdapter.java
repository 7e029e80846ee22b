// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: only the
// members the app calls. See README.md.
package com.google.ads.mediation.admob;

/**
 * Names the AdMob network when extras are added to a request.
 */
public final class AdMobAdapter {
}
