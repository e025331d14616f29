// Stand-in for the Google Mobile Ads SDK (AdMob): the host's listener for an interstitial adapter.
package com.google.android.gms.ads.mediation.customevent;

/**
 * Has no onAdClicked or onAdLeftApplication, which the SDK's listener inherits from
 * CustomEventListener.
 */
public interface CustomEventInterstitialListener {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdOpened();

    void onAdClosed();
}
