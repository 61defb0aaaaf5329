/*
 * Wraps a Vserv interstitial view so a background thread can cache it and the game can show it
 * later. cacheAd builds the view on the UI thread with a fixed zone and landscape orientation,
 * then blocks its caller, polling every 500 ms until the cache-success or cache-failure callback
 * clears isLoading. showAd calls the view's showAd on the UI thread and starts a three-second
 * watchdog that resumes the game unless the ad-loaded callback has marked it shown. Dismissing the
 * overlay also resumes the game.
 */
package com.taltavik.admanager.android;

import android.app.Activity;

import com.taltavik.newgameproject.android.PlatformUtilitiesAndroid;
import com.taltavik.platform.Debug;
import com.taltavik.platform.GameGDX;
import com.taltavik.platform.PlatformService;
import com.vserv.android.ads.api.VservAdView;
import com.vserv.android.ads.common.VservAdListener;

/*
 * Vserv interstitial implementation of Ad.
 */
public class VservAd extends Ad {
	private VservAdView interstitial;
	private volatile boolean isLoading = false;
	private volatile boolean isFailedToLoad = false;
	private boolean isAdShown = false;

	public static void init() {
		Debug.print("vserv init", Debug.AD_MANAGER);

	}

	@Override
	public String getAdSpotID(String type) {
		if (type.equals("start"))
			return "YOUR_VSERV_START_AD_UNIT_ID";
		else if (type.equals("end"))
			return "YOUR_VSERV_END_AD_UNIT_ID";
		else if (type.equals("middle"))
			return "YOUR_VSERV_MIDDLE_AD_UNIT_ID";
		else
			return "YOUR_VSERV_START_AD_UNIT_ID"; // default set to
																// start
	}

	@Override
	public boolean cacheAd(final String type) {
		isLoading = true;
		Debug.print("cache vserv ad", Debug.AD_MANAGER);

		((Activity) PlatformUtilitiesAndroid.context).runOnUiThread(new Runnable() {

			public void run() {
				try{
					interstitial = new VservAdView( PlatformUtilitiesAndroid.context, "",VservAdView.UX_INTERSTITIAL);
					interstitial.setAdListener(new VservAdListener() {

						public void didInteractWithAd(VservAdView adView) {
							onClickAd1();
						}

						// Here the load-for-display callback, not a separate opened event, is what
						// marks the ad shown and keeps the watchdog from resuming the game.
						public void adViewDidLoadAd(VservAdView adView) {
							onAdShown1();
						}

						public void willPresentOverlay(VservAdView adView) {
						}

						public void willDismissOverlay(VservAdView adView) {
							onAdClosed1();
						}

						public void adViewDidCacheAd(VservAdView adView) {
							onAdLoaded1();
						}

						// A display failure only clears isAdShown, so the three-second watchdog in
						// showAd then returns control to the game.
						public VservAdView didFailedToLoadAd(String error) {
							onFailedToShowAd();
							return null;
						}

						// Caching failure is the one that ends cacheAd's wait with false.
						public VservAdView didFailedToCacheAd(String error) {
							onAdFailedToLoad1();

							return null;
						}

						public void willLeaveApp(VservAdView adView) {
						}
					});
					interstitial.setZoneId("YOUR_VSERV_ZONE_ID");
					interstitial.setTimeOut(300);
					interstitial.cacheAdWithOrientation(2);	// landscape
				} catch(Exception ex) {
					onAdFailedToLoad1();
				}

			}
		});

		 // No timeout of its own here; if neither cache callback fires, only AdManager's
		 // per-provider timeout lets the waiting caller move on.
		 while (isLoading == true)
	    	PlatformService.sleepThread(500);
		
		return !isFailedToLoad;
	}


	@Override // this method is expected to return immediately when recalled on
				// UI thread
	public void showAd() {
		((Activity) PlatformUtilitiesAndroid.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				isAdShown = false;
				Debug.print("display vserv ad", Debug.AD_MANAGER);

				try {
					interstitial.showAd();
					Thread t = new Thread() {
						public void run() {
							PlatformService.sleepThread(3000); 
							if(!isAdShown)
								returnFromAd();
						}
					};
					t.start();
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		});
	}

	@Override
	public void returnFromAd() {
		GameGDX.returnFromAd();
	}

	/* vserv specific callbacks */

	private void onAdShown1() {
		Debug.print("vserv ad shown", Debug.AD_MANAGER);
		isAdShown = true;
	}

	private void onAdClosed1() {
		Debug.print("vserv ad closed", Debug.AD_MANAGER);
		returnFromAd();
	}

	private void onClickAd1() {
		Debug.print("vserv ad click", Debug.AD_MANAGER);
	}

	private void onAdFailedToLoad1() {
		Debug.print("vserv ad failed to load", Debug.AD_MANAGER);
		isFailedToLoad = true;
		isLoading = false;
	}

	private void onAdLoaded1() {
		Debug.print("vserv ad loaded", Debug.AD_MANAGER);

		isLoading = false;
		isFailedToLoad = false;
	}

	private void onFailedToShowAd() {
		isAdShown = false;
	}

}
