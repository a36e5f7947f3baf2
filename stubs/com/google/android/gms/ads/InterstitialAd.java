/*
 * Stand-in for Google Mobile Ads' InterstitialAd, which no registry here serves: loadAd loads one
 * ad, and show() starts the full-screen ad's activity (an Intent with ACTION_SHOW_AD) once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;

public class InterstitialAd {
	public static final String ACTION_SHOW_AD = "com.google.android.gms.ads.SHOW_INTERSTITIAL";

	final Context context;
	String adUnitId;
	boolean loaded = false;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (loaded) {
			loaded = false;
			context.startActivity(new Intent(ACTION_SHOW_AD).putExtra("adUnitId", adUnitId));
		}
	}
}
