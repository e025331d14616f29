// Stand-in for the GNAd SDK (the ad network; its ad server can't be had): the banner view. With a
// connected network a load shows a plain solid placeholder as the ad; a tap opens a link naming the app ID.
package jp.co.privonia.gnadsdk.banner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class GNAdView extends FrameLayout {
    private static final long LOAD_INTERVAL_MS = 30_000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, LOAD_INTERVAL_MS);
            load();
        }
    };
    private String appId;
    private GNAdEventListener listener;

    public GNAdView(Context context, GNAdSize adSize, GNTouchType touchType) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new LayoutParams(Math.round(adSize.width * density), Math.round(adSize.height * density)));
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /** The stand-in serves the same ad with or without mediation. */
    public void useMediation(boolean mediation) {
    }

    public void setListener(GNAdEventListener listener) {
        this.listener = listener;
    }

    public void startAdLoop() {
        stopAdLoop();
        loop.run();
    }

    public void stopAdLoop() {
        handler.removeCallbacks(loop);
    }

    public void clearAdView() {
        removeAllViews();
    }

    private void load() {
        ConnectivityManager connectivity = getContext().getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            listener.onFaildToReceiveAd(this);
            return;
        }
        View ad = new View(getContext());
        ad.setBackgroundColor(Color.rgb(0x1e, 0x88, 0xe5));
        ad.setOnClickListener(v -> open("https://gnad.invalid/ad?appId=" + appId));
        removeAllViews();
        addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listener.onReceiveAd(this);
    }

    private void open(String url) {
        // The stand-in has no internal browser: on true the tap goes no further.
        if (!listener.onShouldStartInternalBrowserWithClick(url)) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            listener.onStartExternalBrowser(this);
        }
    }
}
