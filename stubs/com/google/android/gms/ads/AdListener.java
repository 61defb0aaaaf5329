// Stands in for the Google Mobile Ads SDK's AdListener: the callbacks the SDK reports on the UI thread.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdLoaded() {
	}
}
