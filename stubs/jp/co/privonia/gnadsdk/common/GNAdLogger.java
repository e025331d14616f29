// Stand-in for the GNAd SDK (the ad network; its ad server can't be had): the SDK's logger.
package jp.co.privonia.gnadsdk.common;

import android.content.Context;
import android.util.Log;

public final class GNAdLogger {
    private static final GNAdLogger INSTANCE = new GNAdLogger();

    public static GNAdLogger getInstance() {
        return INSTANCE;
    }

    /** The stand-in takes no setting from the manifest. */
    public void setManifestMetaData(Context context) {
    }

    public void i(String tag, String message) {
        Log.i(tag, message);
    }

    public void w(String tag, String message) {
        Log.w(tag, message);
    }

    public void e(String tag, String message) {
        Log.e(tag, message);
    }
}
