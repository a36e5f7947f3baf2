/*
 * Stand-in for Google Mobile Ads' AdRequest, which no registry here serves: a request for an ad,
 * answered by the stand-in AdView and InterstitialAd.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
