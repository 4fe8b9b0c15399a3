package com.dorvivio.android.font.hive.hand;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds one static interstitial shared by all activities. getAdView returns null until initAds has
 * run.
 */
public class AdHelper {
	private static AdHelper instance;
	private static InterstitialAd adView;

	
	public static AdHelper getInstance() {
		if (instance == null)
			instance = new AdHelper();
		return instance;
	}

	public static void initAds(Context cont) {
		// Each call replaces the previous instance and starts a new load.
		adView = new InterstitialAd(cont);// Don't forget to create and use your own AdUnitId
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest adReq = new AdRequest.Builder().build();
		adView.loadAd(adReq);
	}

	
	public static InterstitialAd getAdView() {
		return adView;
	}

}
