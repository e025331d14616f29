// Stand-in for the GNAd SDK (the ad network; its ad server can't be had): a banner's events.
package jp.co.privonia.gnadsdk.banner;

public interface GNAdEventListener {
    void onReceiveAd(GNAdView view);

    void onFaildToReceiveAd(GNAdView view);

    boolean onShouldStartInternalBrowserWithClick(String url);

    void onStartExternalBrowser(GNAdView view);

    void onStartInternalBrowser(GNAdView view);

    void onTerminateInternalBrowser(GNAdView view);
}
