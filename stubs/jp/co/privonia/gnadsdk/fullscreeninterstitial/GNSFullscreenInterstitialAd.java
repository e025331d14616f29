// Stand-in for the GNAd SDK (the ad network; its ad server can't be had): a fullscreen ad for a zone,
// shown as a full-screen Dialog holding a plain solid placeholder.
package jp.co.privonia.gnadsdk.fullscreeninterstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import jp.co.privonia.gnadsdk.common.GNSException;

public class GNSFullscreenInterstitialAd {
    private static final String NETWORK_NAME = "GNAd";

    private final String zoneId;
    private final Activity activity;
    private GNSFullscreenInterstitialAdListener listener;
    private Dialog dialog;
    private boolean active;
    private boolean ready;

    public GNSFullscreenInterstitialAd(String zoneId, Activity activity) {
        this.zoneId = zoneId;
        this.activity = activity;
    }

    public void setFullscreenInterstitialAdListener(GNSFullscreenInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void onStart() {
        active = true;
    }

    public void onResume() {
        active = true;
    }

    public void onPause() {
        active = false;
    }

    public void loadRequest() {
        NetworkInfo network = activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        if (zoneId == null || !zoneId.matches("[0-9]+")) {
            listener.didFailToLoadWithError(new GNSException(1101));
        } else if (network == null || !network.isConnected()) {
            listener.didFailToLoadWithError(new GNSException(1001));
        } else {
            ready = true;
            listener.fullscreenInterstitialAdDidReceiveAd();
        }
    }

    public boolean canShow() {
        return ready && dialog == null && active;
    }

    public void show() {
        View ad = new View(activity);
        ad.setBackgroundColor(Color.rgb(0xfb, 0x8c, 0x00));
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.fullscreenInterstitialAdDidClose(NETWORK_NAME);
            }
        });
        dialog.show();
        listener.fullscreenInterstitialAdWillPresentScreen(NETWORK_NAME);
    }

    public void onDestroy() {
        listener = null;
        ready = false;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
