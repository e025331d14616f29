/*
 * Adapts an SDK's fullscreen interstitial to AdMob's custom-event interstitial interface.
 * requestInterstitialAd saves the AdMob listener, checks that the context is an Activity, and
 * creates and loads the SDK ad for a zone ID. The adListener field translates SDK callbacks into
 * AdMob listener calls, mapping SDK error codes onto AdMob ones. showInterstitial and the
 * lifecycle methods forward to the SDK ad once it exists.
 */
package jp.co.privonia.gnadgooglefullscreeninterstitialmediationadapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import jp.co.privonia.gnadsdk.common.GNAdLogger;
import jp.co.privonia.gnadsdk.common.GNSException;
import jp.co.privonia.gnadsdk.fullscreeninterstitial.GNSFullscreenInterstitialAd;
import jp.co.privonia.gnadsdk.fullscreeninterstitial.GNSFullscreenInterstitialAdListener;

public class GNAdGoogleFullscreenInterstitialMediationAdapter implements CustomEventInterstitial  {
	
	/**
	 * Used only in the request log line.
	 */
	private final String adAdapterVersion = "8.5.3.0";
	
	private String logTag = "GNAdGoogleFullscreenInterstitialMediationAdapter";
	
    // CustomEventInterstitial
    private CustomEventInterstitialListener interstitialListener;
	
	/** フルスクリーン広告 */
	private GNSFullscreenInterstitialAd interstitialAd;
	/** ゾーンID */
	private String zoneId;
	
    /** ロガー */
    private GNAdLogger logger;
	
	/**
	 * The logger is taken at construction, so lifecycle methods can log even before any request is
	 * made.
	 */
	public GNAdGoogleFullscreenInterstitialMediationAdapter() {
    	logger = GNAdLogger.getInstance();
	}
	
	@Override
	public void requestInterstitialAd(Context context, CustomEventInterstitialListener customEventInterstitialListener, String parameter, MediationAdRequest mediationAdRequest, Bundle bundle) {
        // Saved first because adListener forwards to this field, including on the non-Activity
        // failure path below.
        this.interstitialListener = customEventInterstitialListener;
        
        // コンテキストがActivityではない場合
		if (!(context instanceof Activity)) {
			logger.e(logTag, "requestInterstitialAd. Context is not activity.");
			// adListener is usable here because field initializers run before the constructor
			// body. Code 81101 is absent from the switch, so AdMob receives the internal-error
			// code.
			adListener.didFailToLoadWithError(new GNSException(81101));
			return;
		}						
		
		logger.setManifestMetaData(context);
		
		logger.i(logTag, "requestInterstitialAd");
	    logger.i(logTag, "GNAdGoogleFullscreenInterstitialMediationAdapter version = " + adAdapterVersion);
		
		// ゾーンIDの取得
        this.zoneId = parameter;
    	logger.i(logTag, "zoneId: " + this.zoneId);

    	// フルスクリーン広告の作成
    	interstitialAd = new GNSFullscreenInterstitialAd(zoneId, (Activity) context);
        interstitialAd.setFullscreenInterstitialAdListener(adListener);
        
        // 広告リクエスト
        interstitialAd.onStart();
        interstitialAd.loadRequest();
    }

	/** フルスクリーン広告のリスナー */
    private GNSFullscreenInterstitialAdListener adListener = new GNSFullscreenInterstitialAdListener() {
		
		@Override
		public void fullscreenInterstitialAdDidReceiveAd() {
			logger.i(logTag, "fullscreenInterstitialAdDidReceiveAd load success");
			interstitialListener.onAdLoaded();
		}

		@Override
		public void didFailToLoadWithError(GNSException exception) {
            logger.w(logTag, "didFailToLoadWithError: AdNetworkName" + exception.getAdnetworkName() + " ErrorCode = " + exception.getCode() + " ErrorMessage = " + exception.getMessage());
            logger.e(logTag, "didFailToLoadWithError Err: " + exception.getCode() + " " + exception.getMessage());
            
            // SDKエラーコード
            int errorCode = exception.getCode();
            // Defaults for any SDK code the switch does not list.
            int resultErrorCode = AdRequest.ERROR_CODE_INTERNAL_ERROR;
            String errorMessage = "Something happened internally for instance, an invalid response was received from the ad server";
            switch (errorCode) {
            // 無効な広告リクエスト
            case 1101:
            // Codes 1101 and 1201 both map to an invalid request.
            case 1201:
            	resultErrorCode = AdRequest.ERROR_CODE_INVALID_REQUEST;
            	errorMessage = "The ad request was invalid for instance, the ad unit ID was incorrect";
            	break;
            // ネットワークエラー
            case 1001:
            	resultErrorCode = AdRequest.ERROR_CODE_NETWORK_ERROR;
            	errorMessage = "The ad request was unsuccessful due to network connectivit";
            	break;
            // 広告なし
            case 80011:
            	resultErrorCode = AdRequest.ERROR_CODE_NO_FILL;
            	errorMessage = "The ad request was successful, but no ad was returned due to lack of ad inventory";
            	break;
            }

            logger.w(logTag, "didFailToLoadWithError: Google ErrorCode:" + resultErrorCode + " ErrorMessage:" + errorMessage);

            // AdMob receives only the mapped code; the message goes to the log only.
            interstitialListener.onAdFailedToLoad(resultErrorCode);
		}
		
		@Override
		public void fullscreenInterstitialAdWillPresentScreen(String adNetworkName) {
			logger.i(logTag, "fullscreenInterstitialAdWillPresentScreen: " + adNetworkName);
			interstitialListener.onAdOpened();
		}
		
		@Override
		public void fullscreenInterstitialAdDidClose(String adNetworkName) {
			logger.i(logTag, "fullscreenInterstitialAdDidClose: " + adNetworkName);
			interstitialListener.onAdClosed();
		}
	};
	
    /**
     * 広告を表示メソッド
     * 
     * <p>フルスクリーン広告を表示します。</p>
     * @see CustomEventInterstitial#showInterstitial()
     */
    @Override
    public void showInterstitial() {
    	// If the ad is missing or not ready, the call only logs, and the AdMob listener gets no
    	// callback.
    	if (interstitialAd != null && interstitialAd.canShow()) {
    		logger.i(logTag, "GNSFullscreenAd show");
    		interstitialAd.show();
        }
        else {
        	logger.i(logTag, "Did not show fullscreen interstitial ad.");
        }
    }
    
	/**
	 * カスタムイベントが破棄された際に呼び出されます。
	 * 
	 * @see CustomEventInterstitial#onDestroy()
	 */
	@Override
	public void onDestroy() {
		logger.i(logTag, "onDestroy");
    	// interstitialAd stays null if no request was made or the request failed the Activity
    	// check, so the lifecycle methods skip the SDK.
    	if (interstitialAd != null) {
    		interstitialAd.onDestroy();
    	}
	}
	
	/**
	 * アプリケーションの activity.onPause() に応答して呼び出されます。
	 * 
	 * @see CustomEventInterstitial#onPause()
	 */
	@Override
	public void onPause() {
		logger.i(logTag, "onPause");
    	if (interstitialAd != null) {
    		interstitialAd.onPause();
    	}
	}
	
	/**
	 * アプリケーションの activity.onResume() に応答して呼び出されます。
	 * 
	 * @see CustomEventInterstitial#onResume()
	 */
	@Override
	public void onResume() {
		logger.i(logTag, "onResume");
    	if (interstitialAd != null) {
    		interstitialAd.onResume();
    	}
	}
}
