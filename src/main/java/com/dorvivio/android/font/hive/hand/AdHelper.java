package com.dorvivio.android.font.hive.hand;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds one static interstitial shared by all activities. getInterstitialAd returns null until
 * initAds has run.
 */
public class AdHelper {
	private static AdHelper instance;
	private static InterstitialAd interstitialAd;

	
	public static AdHelper getInstance() {
		if (instance == null)
			instance = new AdHelper();
		return instance;
	}

	public static void initAds(Context cont) {
		// Each call replaces the previous instance and starts a new load.
		interstitialAd = new InterstitialAd(cont);// Don't forget to create and use your own AdUnitId
		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest adReq = new AdRequest.Builder().build();
		interstitialAd.loadAd(adReq);
	}

	
	public static InterstitialAd getInterstitialAd() {
		return interstitialAd;
	}

}
