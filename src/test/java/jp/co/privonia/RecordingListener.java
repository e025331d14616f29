/*
 * Implements both AdMob listener interfaces, so either adapter's test can compare events, in call
 * order, against one expected list.
 */
package jp.co.privonia;

import android.view.View;

import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.ArrayList;
import java.util.List;

/** AdMob's side in the tests: records each callback, as "onAdFailedToLoad 1" where it has a code. */
public class RecordingListener implements CustomEventBannerListener, CustomEventInterstitialListener {
    public final List<String> events = new ArrayList<>();
    /**
     * The last view passed to onAdLoaded(View). It stays null until a banner loads.
     */
    public View loadedView;

    @Override
    public void onAdLoaded(View view) {
        loadedView = view;
        events.add("onAdLoaded");
    }

    @Override
    public void onAdLoaded() {
        events.add("onAdLoaded");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        events.add("onAdFailedToLoad " + errorCode);
    }

    @Override
    public void onAdClicked() {
        events.add("onAdClicked");
    }

    @Override
    public void onAdOpened() {
        events.add("onAdOpened");
    }

    @Override
    public void onAdClosed() {
        events.add("onAdClosed");
    }

    @Override
    public void onAdLeftApplication() {
        events.add("onAdLeftApplication");
    }
}
