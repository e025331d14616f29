// Stand-in for the GNAd SDK (the ad network; its ad server can't be had): how a banner is touched.
package jp.co.privonia.gnadsdk.banner;

public enum GNTouchType {
    TAP
}
