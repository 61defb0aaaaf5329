/*
 * Wraps a Google Mobile Ads interstitial so a background thread can load it and the game can show
 * it later. cacheAd builds and loads the interstitial on the UI thread, then blocks its caller,
 * polling every 500 ms until the listener reports loaded or failed through the two volatile flags.
 * showAd displays it on the UI thread and starts a three-second watchdog; if the opened callback
 * has not fired by then, or once the ad is closed, control goes back to the game through
 * returnFromAd. cacheAd must succeed before showAd is called, since showAd uses the interstitial
 * that cacheAd creates.
 */
package com.taltavik.admanager.android;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.taltavik.newgameproject.android.PlatformUtilitiesAndroid;
import com.taltavik.platform.Debug;
import com.taltavik.platform.GameGDX;
import com.taltavik.platform.PlatformService;

/*
 * Admob interstitial implementation of Ad.
 */
 public class AdmobAd extends Ad
{
	private InterstitialAd interstitial;
	/**
	 * Set by cacheAd and cleared by the loaded or failed callback on the UI thread; volatile so
	 * the polling caller sees that write.
	 */
	private volatile boolean isLoading = false;
	private volatile boolean isFailedToLoad = false;
	private boolean isAdShown = false;
	
	public  AdmobAd() {
		
	}
	
	public static void init()
	{
				Debug.print("admob init", Debug.AD_MANAGER);

	}

	@Override
	public  String getAdSpotID(String type) {
		// Unknown types such as "bonus" fall back to the start unit; a null type throws, which
		// inside cacheAd's UI runnable is caught and reported as a load failure.
		if(type.equals("start"))
			return "YOUR_ADMOB_START_AD_UNIT_ID";
		else if(type.equals("end"))
			return "YOUR_ADMOB_END_AD_UNIT_ID";
		else if(type.equals("middle"))
			return "YOUR_ADMOB_MIDDLE_AD_UNIT_ID";
		else
			return "YOUR_ADMOB_START_AD_UNIT_ID";					// default set to start
	}

	 
	@Override
	public  boolean cacheAd(final String type)			 {
		// The wait below has no timeout of its own; only AdManager's per-provider timeout stops
		// the caller waiting on it.
		isLoading = true;
		Debug.print("cache admob ad", Debug.AD_MANAGER);

		 ((Activity) PlatformUtilitiesAndroid.context).runOnUiThread(new Runnable() {

			 public void run() {
				 try{
					 interstitial = new InterstitialAd(PlatformUtilitiesAndroid.context);
					 interstitial.setAdUnitId((getAdSpotID(type)));
					 interstitial.setAdListener(new AdListener() {

						 public void onAdClosed() {
							 super.onAdClosed();
							 onAdClosed1();
						 }


						 public void onAdFailedToLoad(int errorCode) {
							 super.onAdFailedToLoad(errorCode);
							 onAdFailedToLoad1();
						 }


						 public void onAdOpened() {
							 super.onAdOpened();
							 onAdShown1();
						 }

						 public void onAdLoaded() {
							 super.onAdLoaded();
							 onAdLoaded1();
						 }
					 });
					 AdRequest adRequest = new AdRequest.Builder().build();
					 interstitial.loadAd(adRequest);
				 } catch(Exception ex) {
					 onAdFailedToLoad1();
				 }
			 }
		 });

		// requires that on load, on fail is called from ui thread
		while (isLoading == true)
			PlatformService.sleepThread(500);
		
		return !isFailedToLoad; 
	}
	
 
	@Override												  // this method is expected to return immediately when recalled on UI thread
	public void showAd() {

		 ((Activity) PlatformUtilitiesAndroid.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				isAdShown = false;
				Debug.print("display admob ad", Debug.AD_MANAGER);

				try {
					interstitial.show();
					Thread t = new Thread() {
						public void run() {
							PlatformService.sleepThread(3000); 
							if(!isAdShown)
								returnFromAd();
						}
					};
					t.start();
				} catch(Exception ex) {
					ex.printStackTrace();
				}
			}
		});

	}

	
	@Override
	public void returnFromAd() {
		GameGDX.returnFromAd();
	}
	    
    
    /*		    admob specific callbacks  */
    
	
	private void onAdShown1() {
		Debug.print("Admob ad shown", Debug.AD_MANAGER);
		isAdShown = true;
	}

	
	private void onAdClosed1() {
		Debug.print("Admob ad closed", Debug.AD_MANAGER);
		returnFromAd();
	}

	
	private void onClickAd1() {
		Debug.print("Admob ad click", Debug.AD_MANAGER);
	}


	private void onAdFailedToLoad1() {
		Debug.print("Admob ad failed to load", Debug.AD_MANAGER);
		isFailedToLoad = true;
		isLoading = false;
	}

	
	private void onAdLoaded1() {
		Debug.print("Admob ad loaded", Debug.AD_MANAGER);
		isLoading = false;
		isFailedToLoad = false;
	}
	
}
