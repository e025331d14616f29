/*
 * Drives the banner adapter, then the interstitial one, through what AdMob would call, in order:
 * request, tap or show, close, lifecycle calls and onDestroy. One proxy listener serves both
 * listener interfaces. A callback that carries a View leaves it in loaded, which the banner part
 * then attaches to the activity and taps.
 */
package jp.co.privonia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Does AdMob's part for both adapters: creates each from its class name, as from the mediation
 * settings, and prints what it reports. Run it as the README says; input comes from -Dparameter,
 * -Dsize and -Dzone.
 */
@RunWith(RobolectricTestRunner.class)
public class AdMobMediationExample {
    /**
     * Loading these by name needs a public no-argument constructor on each adapter.
     */
    private static final String BANNER = "jp.co.privonia.gnadgooglebannermediationadapter.GNAdGoogleBannerMediationAdapter";
    private static final String INTERSTITIAL = "jp.co.privonia.gnadgooglefullscreeninterstitialmediationadapter.GNAdGoogleFullscreenInterstitialMediationAdapter";

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Set by the proxy from onAdLoaded(View). It stays null when the banner fails, which skips the
     * tap.
     */
    private View loaded;

    /** AdMob's listener for both kinds: prints each callback with its argument. */
    private <T> T printingListener(Class<T> type) {
        // Every interface method reaches this one handler, so each callback prints without being
        // written out. Returning null suits them because all of them are void.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // args is null for callbacks without parameters, such as onAdClicked. The others take
            // one argument, printed as it is, for example an error code.
            String argument = args == null ? "" : String.valueOf(args[0]);
            if (args != null && args[0] instanceof View) {
                loaded = (View) args[0];
                // Layout params are in pixels, so dividing by density gives dp again. A 300x250 dp
                // banner prints as 300x250 dp at any density.
                float density = loaded.getResources().getDisplayMetrics().density;
                ViewGroup.LayoutParams size = loaded.getLayoutParams();
                argument = loaded.getClass().getSimpleName() + " " + Math.round(size.width / density) + "x" + Math.round(size.height / density) + " dp";
            }
            System.out.println("AdMob: " + method.getName() + " " + argument);
            return null;
        }));
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        // -Dsize=320x50 splits into 320 and 50. A value without an x leaves one element, and
        // size[1] throws.
        String[] size = System.getProperty("size", "336x280").split("x");

        CustomEventBanner banner = (CustomEventBanner) Class.forName(BANNER).getDeclaredConstructor().newInstance();
        banner.requestBannerAd(activity, printingListener(CustomEventBannerListener.class), System.getProperty("parameter", "12345"),
                new AdSize(Integer.parseInt(size[0]), Integer.parseInt(size[1])), null, null);
        if (loaded != null) {
            // Child 0 is the placeholder that GNAdView adds on each load, and its click listener
            // opens the link. The tap starts a browser Intent through the context, so the shadow
            // application reports it as the next started activity.
            activity.setContentView(loaded);
            ((ViewGroup) loaded).getChildAt(0).performClick();
            System.out.println("browser opened: " + shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        }
        banner.onDestroy();

        CustomEventInterstitial interstitial = (CustomEventInterstitial) Class.forName(INTERSTITIAL).getDeclaredConstructor().newInstance();
        interstitial.requestInterstitialAd(activity, printingListener(CustomEventInterstitialListener.class), System.getProperty("zone", "1234"), null, null);
        interstitial.showInterstitial();
        // There is no dialog when the zone failed or nothing could be shown. Cancel acts as a back
        // press. The dismiss listener arrives as a main-looper message, so idling is what delivers
        // onAdClosed.
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().cancel();
            shadowOf(Looper.getMainLooper()).idle();
        }
        interstitial.onPause();
        interstitial.onResume();
        interstitial.onDestroy();
    }
}
