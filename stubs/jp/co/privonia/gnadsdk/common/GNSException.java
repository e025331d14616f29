// Stand-in for the GNAd SDK (the ad network; its ad server can't be had): an SDK error and its code.
package jp.co.privonia.gnadsdk.common;

public class GNSException extends Exception {
    private final int code;

    public GNSException(int code) {
        super("GNAd error " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The stand-in has no network names for errors. */
    public String getAdnetworkName() {
        return null;
    }
}
