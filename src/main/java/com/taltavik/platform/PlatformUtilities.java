/*
 * Declares the platform hooks the game calls for device info, app identity, dialogs, user input,
 * rating, feedback and ads; each platform supplies the implementation.
 */
package com.taltavik.platform;

public interface PlatformUtilities
{
	public String getDeviceModel();
	
	public void rateApp();
	
	public void showFeedbackForm();
	
	public int showOptionDialog(String message, String title, String[] itemList);
	
	public String getUserInput(String question);
	
	public String getDeviceUID();
	
	public void downloadAd(String ad);
	
	public void showAd(String ad);
	
	public void initAd();
	
	public String getAppName();
	
	public String getAppVersion();
	
}
