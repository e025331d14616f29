// Stand-in for the GNAd SDK (the ad network; its ad server can't be had): a banner size in dp.
package jp.co.privonia.gnadsdk.banner;

public final class GNAdSize {
    final int width;
    final int height;

    private GNAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static GNAdSize fromValue(int width, int height) {
        return new GNAdSize(width, height);
    }
}
