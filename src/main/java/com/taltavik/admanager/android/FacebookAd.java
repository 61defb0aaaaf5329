/*
 * Wraps a Facebook interstitial so a background thread can load it and the game can show it later.
 * cacheAd creates the interstitial with the placement ID for the spot and loads it on the UI
 * thread, then blocks its caller in a 500 ms polling loop until the listener reports loaded or
 * error through the volatile flags. showAd displays the loaded interstitial on the UI thread; the
 * displayed callback marks it shown, and dismissal hands control back to the game. A three-second
 * watchdog returns to the game if the displayed callback never fires.
 */
package com.taltavik.admanager.android;

import android.app.Activity;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.taltavik.newgameproject.android.PlatformUtilitiesAndroid;
import com.taltavik.platform.Debug;
import com.taltavik.platform.GameGDX;
import com.taltavik.platform.PlatformService;

/*
 * Facebook interstitial implementation of Ad.
 */
public class FacebookAd extends Ad
{
	private InterstitialAd interstitial;
	private volatile boolean isLoading = false;
	private volatile boolean isFailedToLoad = false;
	private boolean isAdShown = false;
	

	
	public static void init()
	{
				Debug.print("facebook init", Debug.AD_MANAGER);

	}

	 
	@Override	
	public  String getAdSpotID(String type) {
		if(type.equals("start"))
			return "YOUR_FACEBOOK_START_PLACEMENT_ID";
		else if(type.equals("end"))
			return "YOUR_FACEBOOK_END_PLACEMENT_ID";
		else if(type.equals("middle"))
			return "YOUR_FACEBOOK_MIDDLE_PLACEMENT_ID";
		else
			return "YOUR_FACEBOOK_START_PLACEMENT_ID";					// default set to start
	}

	 
	@Override  
	public  boolean cacheAd(final String type) {
		isLoading = true;
		Debug.print("cache facebook ad", Debug.AD_MANAGER);

		 ((Activity) PlatformUtilitiesAndroid.context).runOnUiThread(new Runnable() {

			 public void run() {

				 try{
					 interstitial = new com.facebook.ads.InterstitialAd( PlatformUtilitiesAndroid.context, getAdSpotID(type) );
					 interstitial.setAdListener(new InterstitialAdListener() {

						 @Override
						 public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
							 onAdShown1();
						 }

						 @Override
						 public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
							 onAdClosed1();
						 }

						 @Override
						 public void onError(com.facebook.ads.Ad ad, AdError adError) {
							 // Any error reported by the listener counts as a load failure, ending
							 // cacheAd's wait with false.
							 onAdFailedToLoad1();
						 }

						 @Override
						 public void onAdLoaded(com.facebook.ads.Ad ad) {
							 onAdLoaded1();
						 }

						 @Override
						 public void onAdClicked(com.facebook.ads.Ad ad) {
						 }
					 });
					 interstitial.loadAd();
				 } catch(Exception ex) {
					 onAdFailedToLoad1();
				 }
			 }
		 });

		 // No timeout here: if neither onAdLoaded nor onError arrives, this thread keeps polling,
		 // and only AdManager's per-provider timeout lets the caller move on.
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
				Debug.print("display facebook ad", Debug.AD_MANAGER);

				try {
					interstitial.show();
					Thread t = new Thread() {
						public void run() {
							// Three seconds after show, isAdShown still false means the displayed
							// callback never came, so the game is resumed rather than left
							// suspended.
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
	    
    
    /*		    facebook specific callbacks  */
    	
	private void onAdShown1() {
		Debug.print("facebook ad shown", Debug.AD_MANAGER);
		isAdShown = true;
	}

	
	private void onAdClosed1() {
		Debug.print("facebook ad closed", Debug.AD_MANAGER);
		returnFromAd();
	}

	
	private void onClickAd1() {
		Debug.print("facebook ad click", Debug.AD_MANAGER);
	}


	private void onAdFailedToLoad1() {
		Debug.print("facebook ad failed to load", Debug.AD_MANAGER);
		isFailedToLoad = true;
		isLoading = false;
	}

	
	private void onAdLoaded1() {
		Debug.print("facebook ad loaded", Debug.AD_MANAGER);
		isLoading = false;
		isFailedToLoad = false;
	}
	
}
