/*
 * Robolectric tests for the ad code. They reach the interstitial helper through the
 * AdConfigManager singleton and inspect its interstitialAd after screens are set up. Setting up
 * MainActivity loads an interstitial in onPostCreate. Setting up a gallery is expected to show
 * that ad and then leave a fresh one loaded. The tests change networkEnabled and the consent
 * preference to check how the helper and its ad request respond.
 */
package com.ixlerel.dev145147.app697983;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.preference.PreferenceManager;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static final Class<Photogallery_1587731755_ee3d8c1c84_Content> GALLERY =
            Photogallery_1587731755_ee3d8c1c84_Content.class;

    /**
     * The cast only works when AdConfigManager.load found a non-empty unit id; with an empty id
     * the helper is a NoOpInterstitialHelper, and the cast throws ClassCastException.
     */
    private static AdMobInterstitialHelper interstitials() {
        return (AdMobInterstitialHelper) AdConfigManager.getInstance().getInterstitialHelper();
    }

    private static AdRequest launcherRequest() {
        Robolectric.setupActivity(MainActivity.class);
        // setupActivity runs onPostCreate, so the request read here is the one the launcher's load
        // built.
        return interstitials().interstitialAd.getAdRequest();
    }

    @Test
    public void galleryHidesItsBannerSlot() {
        // The slot is expected to be GONE, because AdLoader hides a slot when its banner helper
        // shows nothing.
        View slot = Robolectric.setupActivity(GALLERY).findViewById(R.id.contentAdLayout);
        assertEquals(View.GONE, slot.getVisibility());
    }

    @Test
    public void launcherLoadsAnInterstitialThatAGalleryShowsThenLoadsAFreshOne() {
        Robolectric.setupActivity(MainActivity.class);
        InterstitialAd launcherAd = interstitials().interstitialAd;
        assertTrue(launcherAd.isLoaded());

        Robolectric.setupActivity(GALLERY);
        // After the show, the old ad no longer counts as loaded, no interstitial is current (so
        // the close path ran), and the helper holds a different InterstitialAd object.
        assertFalse(launcherAd.isLoaded());
        assertNull(InterstitialHelperBase.currentInterstitial);
        assertNotSame(launcherAd, interstitials().interstitialAd);
        assertTrue(interstitials().interstitialAd.isLoaded());
    }

    @Test
    public void failedLoadDropsTheAd() {
        Robolectric.setupActivity(MainActivity.class);
        AdMobInterstitialHelper helper = interstitials();
        // Calls the listener directly with an error code, as the ad network would after a failed
        // load.
        new AdMobInterstitialListener(helper).onAdFailedToLoad(3);
        assertNull(helper.interstitialAd);
        assertFalse(helper.isLoaded());
    }

    @Test
    public void adMobSwitchedOffNeitherLoadsNorShows() {
        AdConfigManager.getInstance().networkEnabled.put("admob", false);
        Robolectric.setupActivity(MainActivity.class);
        // With AdMob switched off, the launcher's load creates no ad object.
        assertNull(interstitials().interstitialAd);

        // a network missing from the settings counts as on
        AdConfigManager.getInstance().networkEnabled.remove("admob");
        Robolectric.setupActivity(MainActivity.class);
        InterstitialAd loaded = interstitials().interstitialAd;
        // Switched off after the ad loaded, the gallery must not show it, so the ad stays loaded.
        AdConfigManager.getInstance().networkEnabled.put("admob", false);
        Robolectric.setupActivity(GALLERY);
        assertTrue(loaded.isLoaded());
    }

    @Test
    public void requestAsksForNonPersonalizedAdsUntilConsentIsGiven() {
        // The "npa" extra marks the request as non-personalized while the consent preference is
        // unset, which AdConsent.isPersonalizedAllowed reads as false.
        assertEquals("1", launcherRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(AdConsent.KEY_PERSONALIZED, true).commit();
        assertNull(launcherRequest().getNetworkExtrasBundle(AdMobAdapter.class));
    }

    @Test
    public void requestCarriesTheTestDevices() {
        AdRequest request = launcherRequest();
        // Of the ten test devices, only two ids are checked by value.
        assertEquals(10, request.getTestDevices().size());
        assertTrue(request.getTestDevices().contains("B3EEABB8EE11C2BE770B684D95219ECB"));
        assertTrue(request.getTestDevices().contains("C51A0605F37ACDBBE2B50644DF698F1B"));
    }
}
