/*
 * Tests the banner adapter against the shown GNAdView, through requestBannerAd with a
 * RecordingListener. It checks the callbacks, the view handed to AdMob, the tap path and
 * onDestroy, and two tests call findBestSize and isSizeAppropriate directly. A network failure is
 * made by removing the active NetworkInfo, which GNAdView.load checks before each load.
 */
package jp.co.privonia.gnadgooglebannermediationadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;

import java.time.Duration;
import java.util.List;

import jp.co.privonia.RecordingListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GNAdGoogleBannerMediationAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final GNAdGoogleBannerMediationAdapter adapter = new GNAdGoogleBannerMediationAdapter();
    private final RecordingListener listener = new RecordingListener();
    private final ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
    /**
     * Kept from the start so that a test can bring the network back after setting it to null.
     */
    private final NetworkInfo online = connectivity.getActiveNetworkInfo();

    private void request(String parameter, int width, int height) {
        adapter.requestBannerAd(activity, listener, parameter, new AdSize(width, height), null, null);
    }

    private static void waitForNextLoad() {
        // 31 s is just past GNAdView's 30 s LOAD_INTERVAL_MS, so one more scheduled load runs
        // while the loop is alive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
    }

    @Test
    public void loadsOneBannerOfTheClosestStandardSize() {
        request("12345,extra", 336, 280);
        waitForNextLoad();

        // The 336x280 request ends as 300x250, MEDIUM_RECTANGLE. Even after the extra loop load,
        // only one onAdLoaded is expected. Robolectric's default density is 1, so the pixel layout
        // params equal the dp size.
        assertEquals(List.of("onAdLoaded"), listener.events);
        assertTrue(listener.loadedView instanceof GNAdGoogleBannerMediationView);
        ViewGroup.LayoutParams size = listener.loadedView.getLayoutParams();
        assertEquals(300, size.width);
        assertEquals(250, size.height);
    }

    @Test
    public void refusalsAndFailedLoadsReportInvalidRequestWithNoView() {
        // Each of these five requests is expected to fail with 1, ERROR_CODE_INVALID_REQUEST. They
        // are an empty parameter, a non-numeric first field, a negative width, a 100x100 size, and
        // no network, which GNAdView reports through onFaildToReceiveAd.
        request("", 320, 50);
        request("abc,123", 320, 50);
        request("12345", -1, 50);
        request("12345", 100, 100);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        request("12345", 320, 50);

        assertEquals(List.of("onAdFailedToLoad 1", "onAdFailedToLoad 1", "onAdFailedToLoad 1",
                "onAdFailedToLoad 1", "onAdFailedToLoad 1"), listener.events);
        assertNull(listener.loadedView);
    }

    @Test
    public void tapOpensTheExternalBrowserAndReportsClickThenLeftApplication() {
        request("12345", 320, 50);
        // loadedView is already set with no idling, so the first load happens during the request.
        // Clearing drops its onAdLoaded.
        listener.events.clear();

        ((ViewGroup) listener.loadedView).getChildAt(0).performClick();

        // GNAdView.open starts the external browser only when
        // onShouldStartInternalBrowserWithClick returns false. The adapter is expected to return
        // false and to report the click, then onAdLeftApplication.
        assertEquals(List.of("onAdClicked", "onAdLeftApplication"), listener.events);
        Intent browser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().contains("12345"));
    }

    @Test
    public void onDestroyClearsTheBannerAndStopsTheAdLoop() {
        // Calling onDestroy before any request must not throw. Afterwards, zero children means the
        // loaded placeholder was removed.
        adapter.onDestroy();
        request("12345", 320, 50);
        ViewGroup banner = (ViewGroup) listener.loadedView;
        adapter.onDestroy();
        assertEquals(0, banner.getChildCount());

        // After a failed load the loop goes on; onDestroy ends it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        request("12345", 320, 50);
        adapter.onDestroy();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // If the loop had survived onDestroy, this wait would load again on the restored network
        // and add another onAdLoaded.
        waitForNextLoad();
        assertEquals(List.of("onAdLoaded", "onAdFailedToLoad 1"), listener.events);
    }

    @Test
    public void findBestSizePicksTheAreaRatioClosestToOneOrNull() {
        // 380x55 has an area of 20900. BANNER gives 16000/20900 ≈ 0.77 and FULL_BANNER gives
        // 28080/20900 ≈ 1.34, so BANNER is nearer one. For 400x60 (area 24000) they give 0.67 and
        // 1.17, so FULL_BANNER wins.
        assertEquals(AdSize.BANNER, adapter.findBestSize(new AdSize(380, 55)));
        assertEquals(AdSize.FULL_BANNER, adapter.findBestSize(new AdSize(400, 60)));
        assertNull(adapter.findBestSize(new AdSize(0, 50)));
    }

    @Test
    public void isSizeAppropriateTakesBothBoundsInclusive() {
        AdSize request = new AdSize(320, 50);
        // For a 320x50 request, 400 is 1.25 × 320 and passes, while 401 fails. 62 passes and 63
        // fails against 1.25 × 50 = 62.5. 256 and 40 are 0.8 × each.
        assertTrue(adapter.isSizeAppropriate(request, 400, 40));
        assertTrue(adapter.isSizeAppropriate(request, 256, 62));
        assertFalse(adapter.isSizeAppropriate(request, 401, 50));
        assertFalse(adapter.isSizeAppropriate(request, 320, 63));
    }
}
