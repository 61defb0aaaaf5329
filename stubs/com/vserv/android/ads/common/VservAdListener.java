// Stands in for the Vserv SDK's VservAdListener: the callbacks the SDK reports on the UI thread.
package com.vserv.android.ads.common;

import com.vserv.android.ads.api.VservAdView;

public interface VservAdListener {
	void didInteractWithAd(VservAdView adView);

	void adViewDidLoadAd(VservAdView adView);

	void willPresentOverlay(VservAdView adView);

	void willDismissOverlay(VservAdView adView);

	void adViewDidCacheAd(VservAdView adView);

	VservAdView didFailedToLoadAd(String error);

	VservAdView didFailedToCacheAd(String error);

	void willLeaveApp(VservAdView adView);
}
