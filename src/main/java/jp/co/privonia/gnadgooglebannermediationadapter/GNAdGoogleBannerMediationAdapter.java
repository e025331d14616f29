/*
 * Adapts an ad SDK's banner view to AdMob's custom-event banner interface. requestBannerAd
 * validates the server parameter and requested size and picks the closest standard AdMob size with
 * findBestSize and isSizeAppropriate. It then builds a mediation view, wires its callbacks to the
 * AdMob listener and starts its ad loop. The adView field carries that view to onDestroy, which
 * stops the loop and clears the view.
 */
package jp.co.privonia.gnadgooglebannermediationadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import jp.co.privonia.gnadsdk.banner.GNAdEventListener;
import jp.co.privonia.gnadsdk.banner.GNAdSize;
import jp.co.privonia.gnadsdk.banner.GNAdView;
import jp.co.privonia.gnadsdk.banner.GNTouchType;
import jp.co.privonia.gnadsdk.common.GNAdLogger;

/**
 * AdMob用メディエーションアダプタ
 */
public class GNAdGoogleBannerMediationAdapter implements CustomEventBanner {

    /** ロガー */
    private GNAdLogger logger;
	
    /** 広告View */
    private GNAdGoogleBannerMediationView adView;

    /**
     * 広告を読み込むメソッド
     * 
     * <p>AdMobにより、自動で呼び出されます。</p>
     * <p>GNAdSize が正しく設定されていない場合など、広告の読み込みに失敗した場合は、
     *   CustomEventBannerListener#onAdFailedToLoad() を、成功した場合は、 CustomEventBannerListener#onAdLoaded() を
     *   呼び出します。</p>
     *
     * @param context アプリケーションのコンテキスト
     * @param customEventBannerListener 広告イベントの通知先
     * @param serverParameter 広告設定パラメータ. カンマ区切りの先頭を appId として使用します。
     * @param adSize 広告サイズ
     * @param mediationAdRequest 広告リクエストを表したもの。{@code CustomEventBanner.requestBannerAd()}実行時点で有効です。
     * @param customEventExtra カスタムイベントのサブクラスによって指定された複数のカスタムパラメータの追加
     * @see CustomEventBanner#requestBannerAd(Context, CustomEventBannerListener, String, AdSize, MediationAdRequest, Bundle)
     */
    @SuppressLint("LongLogTag")
	public void requestBannerAd(final Context context, final CustomEventBannerListener customEventBannerListener, String serverParameter,
            AdSize adSize, MediationAdRequest mediationAdRequest,
            Bundle customEventExtra) {
    	
        // ロガー取得
        logger = GNAdLogger.getInstance();

        // Runs before any validation, so the logger is configured from the manifest even when the
        // request is rejected below.
        logger.setManifestMetaData(context);

        // Parameter 必須チェック
        if (serverParameter == null || serverParameter.length() == 0) {
            // A null or empty parameter fails before splitting, and is reported to AdMob as an
            // invalid request.
            logger.e("GNAdGoogleBannerMediationAdapter-8.5.3.0", "requestBannerAd :  Mediation Parameter AppId is empty.");
            customEventBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }

        // Parameterの取得
        String parameters[] = serverParameter.split(",");
        // Only the first comma-separated token is used, so "1234,abc" gives appId "1234". A
        // parameter of just "," splits into an empty array, which leaves appId empty, and the
        // number check below rejects it.
        String appId = "";
        if (parameters.length > 0) {
            appId = parameters[0];
        }
        // Parameter 数値チェック
        try {
            // The parsed value is discarded, and appId stays a string. This only rejects tokens
            // that are not decimal ints, including values outside the int range and tokens with
            // spaces.
            Integer.parseInt(appId);
        } catch (NumberFormatException e) {
            logger.e("GNAdGoogleBannerMediationAdapter-8.5.3.0", "requestBannerAd :  Mediation Parameter AppId is not number:" + appId);
            customEventBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }

        // 開始ログ
        if(adSize != null) {
            // The null guard covers only this log line, because the size check below reads adSize
            // directly.
            logger.i("GNAdGoogleBannerMediationAdapter-8.5.3.0", "requestBannerAd :  AdSize=" + adSize.toString() + " AppId=" + appId + " start.");
        }

        // 広告サイズ
        if (adSize.getWidth() < 0 || adSize.getHeight() < 0) {
            logger.e("GNAdGoogleBannerMediationAdapter-8.5.3.0", "requestBannerAd :  Invalid GNAdSize.");
            customEventBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }

    	//　リクエスト広告サイズに最も近い広告サイズを検索
    	AdSize bestAdSize = findBestSize(adSize);
    	// Null means no standard size lies within 0.8 to 1.25 of the request on both axes. For
    	// example, a 500x500 request matches none of them.
    	if (bestAdSize == null) {
            logger.e("GNAdGoogleBannerMediationAdapter-8.5.3.0", "requestBannerAd :  Can not find best size for AdSize.");
            customEventBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
    	}
        logger.i("GNAdGoogleBannerMediationAdapter-8.5.3.0", "requestBannerAd : bestAdSize:" + bestAdSize.getWidth() + "x" + bestAdSize.getHeight());

        // 広告のView作成
        adView = new GNAdGoogleBannerMediationView(context, GNAdSize.fromValue(bestAdSize.getWidth(), bestAdSize.getHeight()), GNTouchType.TAP);
        
        // AppId を設定
        adView.setAppId(appId);
        // メディエーションモードを指定
        adView.useMediation(true);

        // 広告リスナーを設置
        adView.setListener(new GNAdEventListener() {
        	
			@Override
			public void onTerminateInternalBrowser(GNAdView view) {
                logger.i("GNAdGoogleBannerMediationAdapter-8.5.3.0", "onTerminateInternalBrowser :  InternalBrowser Terminate.");
				// The internal browser closing is reported to AdMob as the ad being closed.
				customEventBannerListener.onAdClosed();
			}
			
			@Override
			public void onStartInternalBrowser(GNAdView view) {
                logger.i("GNAdGoogleBannerMediationAdapter-8.5.3.0", "onStartInternalBrowser :  InternalBrowser Startup for Ad clicked.");
				// A click that opens the internal browser is reported first as a click, then as
				// the ad being opened.
				customEventBannerListener.onAdClicked();
				customEventBannerListener.onAdOpened();
			}
			
			@Override
			public void onStartExternalBrowser(GNAdView view) {
                logger.i("GNAdGoogleBannerMediationAdapter-8.5.3.0", "onStartExternalBrowser :  ExternalBrowser Startup for Ad clicked.");
				// A click that opens the external browser is reported as a click, then as the user
				// leaving the application.
				customEventBannerListener.onAdClicked();
				customEventBannerListener.onAdLeftApplication();
			}
			
			@Override
			public boolean onShouldStartInternalBrowserWithClick(String url) {
				// Answers false for every clicked URL.
				return false;
			}
			
			@Override
			public void onReceiveAd(GNAdView view) {
				// Stops the loop started at the end of requestBannerAd before the view is handed
				// to AdMob as the loaded ad.
				adView.stopAdLoop();
                logger.i("GNAdGoogleBannerMediationAdapter-8.5.3.0", "onReceiveAd :  Received Ad.");
				customEventBannerListener.onAdLoaded(adView);
			}
			
			@Override
			public void onFaildToReceiveAd(GNAdView view) {
                logger.i("GNAdGoogleBannerMediationAdapter-8.5.3.0", "onFaildToReceiveAd :  Failed to receive Ad.");
				// Every load failure from the SDK view reaches AdMob with the same invalid-request
				// code.
				customEventBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
			}
        });
        
        // 広告のリクエスト開始
        adView.startAdLoop();
    }

    /**
     * 広告SDK用のリソースを解放する
     * 
     * タイマーを停止する
     * @see CustomEventBanner#onDestroy()
     */
    @Override
    public void onDestroy() {
        // adView stays null when requestBannerAd returned early or was never called.
        if (adView != null) {
            adView.stopAdLoop();    // 広告取得タイマーを停止
            adView.clearAdView();
        }
    }

    /**
     * 広告SDK用のリソースを一時停止する
     * 
     * nop.
     * @see CustomEventBanner#onPause()
     */
    @Override
    public void onPause() {
    }

    /**
     * 広告SDK用のリソースを再開する
     * 
     * nop.
     * @see CustomEventBanner#onResume()
     */
    @Override
    public void onResume() {
    }

    /**
     * リクエスト広告サイズに最も近い広告サイズを検索
     * @param adSize リクエスト広告サイズ
     * @return 最も近い広告サイズ（見つからない場合は null）
     */
	public AdSize findBestSize(AdSize adSize) {
		// 広告サイズの定義配列
        AdSize sizeList[] = {AdSize.BANNER, AdSize.FULL_BANNER, AdSize.LARGE_BANNER, AdSize.LEADERBOARD, AdSize.MEDIUM_RECTANGLE, AdSize.WIDE_SKYSCRAPER};

        // bestRatio starts at 0, so the first appropriate candidate with a positive area always
        // replaces the null result.
        AdSize bestAdSize = null;
        float bestRatio = 0.0f;
        
        int width = adSize.getWidth();
        int height = adSize.getHeight();
        
        // Google提供の広告サイズの中から適切な広告サイズを検索
        for(int i = 0;i < sizeList.length;i++){
        	AdSize targetSize = sizeList[i];
        	
        	int targetWidth = targetSize.getWidth();
        	int targetHeight = targetSize.getHeight();
        	
        	// 適切と判別された広告サイズの中から面積比が最も1に近い広告サイズを設定
        	if(isSizeAppropriate(adSize, targetWidth, targetHeight))
        	{
        		// Area ratio of candidate to request. For a 300x260 request, MEDIUM_RECTANGLE
        		// (300x250) gives 75000/78000 ≈ 0.96.
        		float currentRatio = (targetWidth * targetHeight) / (float)(width * height);
        		// Inverting ratios above 1 scores oversize and undersize candidates alike, so 1.25
        		// and 0.8 both score 0.8.
        		if(currentRatio > 1) currentRatio = 1 / currentRatio;
        		// Strict comparison keeps the earlier entry in sizeList when two candidates tie.
        		if(currentRatio > bestRatio)
        		{
					bestAdSize = targetSize;
					bestRatio = currentRatio;
        		}
        	}
        }
		return bestAdSize;
	}
	
	// 広告サイズが適切かどうか判別
	public boolean isSizeAppropriate(AdSize adSize, int targetWidth, int targetHeight) {
		int width = adSize.getWidth();
		int height = adSize.getHeight();
		
		// (リクエスト広告サイズ * 0.8 <= 想定広告サイズ <= リクエスト広告サイズ * 1.25)の場合は適切な広告サイズであるとする
		if (targetWidth <= width * 1.25f && targetWidth >= width * 0.8f) {
			// Both axes must pass. A zero requested dimension admits only a zero target, so
			// findBestSize never divides by a zero area with a candidate.
			if (targetHeight <= height * 1.25f && targetHeight >= height * 0.8f) return true;
		}
		return false;
	}

}
