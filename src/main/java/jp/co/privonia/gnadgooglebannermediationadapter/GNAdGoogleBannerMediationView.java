/*
 * A GNAdView subclass that adds nothing beyond the same constructor. The banner test expects the
 * view handed to AdMob to be one of these.
 */
package jp.co.privonia.gnadgooglebannermediationadapter;

import android.content.Context;

import jp.co.privonia.gnadsdk.banner.GNAdSize;
import jp.co.privonia.gnadsdk.banner.GNAdView;
import jp.co.privonia.gnadsdk.banner.GNTouchType;

/**
 * AdMob用メディエーション広告View
 */
public class GNAdGoogleBannerMediationView extends GNAdView {

    public GNAdGoogleBannerMediationView(Context context, GNAdSize adSize, GNTouchType touchType) {
        super(context, adSize, touchType);
    }
}
