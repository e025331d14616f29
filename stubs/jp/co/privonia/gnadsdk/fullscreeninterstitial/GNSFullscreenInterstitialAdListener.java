// Stand-in for the GNAd SDK (the ad network; its ad server can't be had): a fullscreen ad's events.
package jp.co.privonia.gnadsdk.fullscreeninterstitial;

import jp.co.privonia.gnadsdk.common.GNSException;

public interface GNSFullscreenInterstitialAdListener {
    void fullscreenInterstitialAdDidReceiveAd();

    void didFailToLoadWithError(GNSException exception);

    void fullscreenInterstitialAdWillPresentScreen(String adNetworkName);

    void fullscreenInterstitialAdDidClose(String adNetworkName);
}
