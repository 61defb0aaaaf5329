package com.taltavik.admanager.android;

/*
 * This is the abstract class for Ad. Using this every Ad service provider can have individual implementation. 
 */
public abstract class Ad     {
	/**
	 * Instances are made by reflection, so subclasses need a public no-argument constructor.
	 * cacheAd runs on a worker thread.
	 */
	public abstract boolean cacheAd(String type); 	    		// returns true on success and false on failure
	public abstract void  showAd(); 						// make the ad content popup
	public abstract void returnFromAd(); 					// returns back to game from advertisements
	public abstract String getAdSpotID(String type);		// returns platform specific ad spot IDS for admob, serverside etc
		
}
