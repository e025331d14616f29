/*
 * Tests the interstitial adapter against the shown GNSFullscreenInterstitialAd, whose Dialog is
 * the shown ad. RecordingListener collects the callbacks, and ShadowDialog gives the latest dialog
 * to check or close.
 */
package jp.co.privonia.gnadgooglefullscreeninterstitialmediationadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.List;

import jp.co.privonia.RecordingListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GNAdGoogleFullscreenInterstitialMediationAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final GNAdGoogleFullscreenInterstitialMediationAdapter adapter = new GNAdGoogleFullscreenInterstitialMediationAdapter();
    private final RecordingListener listener = new RecordingListener();

    private void request(String zoneId) {
        adapter.requestInterstitialAd(activity, listener, zoneId, null, null);
    }

    /**
     * Cancel acts as a back press. The dismiss listener arrives as a main-looper message, so
     * idling delivers onAdClosed.
     */
    private void closeLikeAUser() {
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsAnAdForTheZone() {
        request("1234");
        assertEquals(List.of("onAdLoaded"), listener.events);
    }

    @Test
    public void failedLoadsMapToAdMobErrorCodes() {
        // The expected codes follow AdRequest. An application context instead of an Activity gives
        // 0 (INTERNAL_ERROR), and the show after it does nothing. An empty zone or one with a
        // non-digit gives 1 (INVALID_REQUEST), as loadRequest also signals for zones that are not
        // all digits. No network gives 2 (NETWORK_ERROR).
        adapter.requestInterstitialAd(activity.getApplication(), listener, "1234", null, null);
        adapter.showInterstitial();
        request("");
        request("12a");
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        request("1234");

        assertEquals(List.of("onAdFailedToLoad 0", "onAdFailedToLoad 1", "onAdFailedToLoad 1",
                "onAdFailedToLoad 2"), listener.events);
    }

    @Test
    public void showsTheReadyAdAndReportsItsClose() {
        request("1234");
        adapter.showInterstitial();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());

        closeLikeAUser();

        assertFalse(shown.isShowing());
        assertEquals(List.of("onAdLoaded", "onAdOpened", "onAdClosed"), listener.events);
    }

    @Test
    public void showsNothingBeforeARequestOrOnceShown() {
        adapter.showInterstitial();
        assertNull(ShadowDialog.getLatestDialog());

        request("1234");
        adapter.showInterstitial();
        closeLikeAUser();
        // canShow is false once a dialog exists, so a second show adds no onAdOpened.
        adapter.showInterstitial();

        assertEquals(List.of("onAdLoaded", "onAdOpened", "onAdClosed"), listener.events);
    }

    @Test
    public void followsTheActivityLifecycle() {
        // Lifecycle calls before any request must not throw.
        adapter.onPause();
        adapter.onResume();
        adapter.onDestroy();

        request("1234");
        adapter.onPause();
        // onPause clears the active flag, so canShow is false and no dialog appears until
        // onResume.
        adapter.showInterstitial();
        assertNull(ShadowDialog.getLatestDialog());
        adapter.onResume();
        adapter.showInterstitial();
        // GNSFullscreenInterstitialAd.onDestroy clears its listener before dismissing. The dismiss
        // listener then finds null, so no onAdClosed is recorded.
        adapter.onDestroy();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of("onAdLoaded", "onAdOpened"), listener.events);
    }
}
