package com.taltavik.admanager.android;

import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.taltavik.admanager.android.serverside.ServerSideAd;
import com.taltavik.platform.Debug;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.GameGDX;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.Storage;

/*
 * This is the class that manages data about the multiple advertisements from different advertising service. It downloads multiple asds
 */
public class AdManager {

	/**
	 * Set true even when the server request fails, so waiting downloads stop polling and use the
	 * default orders.
	 */
	private static volatile boolean isInitialized ;// check if order of ads is downloaded from server

	
	// Ad Repository
	private static DictionaryKeyValue adsDictionary;				// zone name and adobject if ad is successfully downloaded
	
	// Database about Ad Setting
	private static DictionaryKeyValue orderDictionary;				// all ad names that needs to be downloaded in descending order, used while caching 
	/**
	 * Keys must match the provider names used in orderDictionary. A name with no binding makes
	 * that provider fail, and the next one is tried.
	 */
	private static DictionaryKeyValue bindingDictionary;			// contains names to class mapping, accessed when downloading ads using reflection 
	
	
	/**
	 * Calling this again discards every cached ad, custom order and binding.
	 */
	public static void initStatics() {
		isInitialized = false;
		adsDictionary  = new DictionaryKeyValue();
		orderDictionary   = new DictionaryKeyValue();
		bindingDictionary = new DictionaryKeyValue();
	}
	
	//Default order of ads, this is used if data cannot be downloaded from server
	private static void initOrders() {
		// Each provider gets 120 seconds. So "start" can wait up to 240 seconds before it gives
		// up.
		final int SECONDS = 120;
		orderDictionary.put("start", new AdServerProperties []{ new AdServerProperties("admob", SECONDS), new AdServerProperties("serverside", SECONDS)} );
		orderDictionary.put("middle", new AdServerProperties []{ new AdServerProperties("admob", SECONDS), new AdServerProperties("serverside", SECONDS)});
		orderDictionary.put("end", new AdServerProperties []{ new AdServerProperties("serverside", SECONDS)} );		
	}
	
	
	private static void initAdLibraries() {
		AdmobAd.init();
		ServerSideAd.init();
	}
	
	private static void setBindings() {	
		 bindingDictionary.put("admob", AdmobAd.class);
		 bindingDictionary.put("serverside", ServerSideAd.class);
	}
	
	// initialize the data for zone and order of ad downloads
	public static void init() {
		// Defaults are set before the server request starts. A spot the server omits keeps its
		// default order.
		try{
			initStatics();
			initOrders();
			initAdLibraries();
			setBindings();
			 
			// download order from server
			Thread t = new Thread() {
				public void run() {
					try{
						getOrdersFromServer();						
						isInitialized = true;
					} catch(Exception ex) {
						isInitialized = true;
						Debug.printException("AdManager->init->thread", ex);
						PlatformService.reportError("AdManager->init->thread", ex);						
					}
				}
			};
			t.start();
		} catch(Exception ex) {
			Debug.printException("AdManager->init", ex);
			PlatformService.reportError("AdManager->init", ex);			
		}
	}

	
	//initiate a request to download ad and returns immediately
	public static void downloadAd(final String spot) { // type can be one of start, end, middle
		try{
			// Marking the spot as loading before the thread starts means a showAd call made right
			// after sees "" and waits, instead of treating it as failed.
			adsDictionary.put(spot, "");	// ""->loading, null->failed or shown, ad->ready to show
			Thread t = new Thread() {
				public void run() {
					try{
							 if(isInitialized==false)
								 Debug.print("Admanager:"+spot+": (waiting for init to finish)", Debug.AD_MANAGER);
							 // Polls once a second with no upper bound until the init thread
							 // finishes, whether it succeeds or fails.
							 while (isInitialized==false)   {
									PlatformService.sleepThread(1000);
							 }
							 Debug.print("Admanager:"+spot+": (starting download)", Debug.AD_MANAGER);
							 Ad ad =  downloadAdByOrder(spot, (AdServerProperties[]) orderDictionary.get(spot)); 
							 if(ad!=null)
								 adsDictionary.put(spot, ad);
							 else {
								 adsDictionary.remove(spot);
								 Debug.print("Admanager:"+spot+": (download failed!!!)", Debug.WARNING);
							 }
					} catch(Exception ex) {
						// Clearing the entry ends any showAd loop that is waiting on this spot.
						if(adsDictionary.get(spot)!=null)
							adsDictionary.remove(spot);
						Debug.printException("AdManager->downloadAd->thread:"+spot, ex);
						PlatformService.reportError("AdManager->downloadAd->thread:"+spot, ex);						
					}
				}
			};
			t.start();
		} catch(Exception ex) {
			if(adsDictionary.get(spot)!=null)
				adsDictionary.remove(spot);
			Debug.printException("AdManager->downloadAd:"+spot, ex);
			PlatformService.reportError("AdManager->downloadAd"+spot, ex);			
		}		
	}
	
	
	//pauses game and shows advertisements, after that return the control to game
	public static void showAd(final String spot) { // type can be one of start, end, middle
	        	try{ 
	        		Thread t = new Thread() {
	        			public void run() {
	        				try{
	        					Object adObject = adsDictionary.get(spot);
	        					// If the exit ad flag is set and no ad is ready yet, the game is
	        					// resumed at once rather than left waiting, and no ad follows.
	        					if( adObject instanceof String) {
	        						if(GameGDX.instance.isExitAdShown) {
	        				 			GameGDX.returnFromAd();
	        				 			return;
	        						}
	        						Debug.print("Admanager:"+spot+": (waiting for download to finish)", Debug.AD_MANAGER);
	        					} else if (adObject == null)
	        						if(GameGDX.instance.isExitAdShown)	         				 		
	        				 			GameGDX.returnFromAd();
	        					
	        					 // Loops only while the entry is still the "" loading marker. A
	        					 // finished ad or a removed entry ends it.
	        					 while (adsDictionary.get(spot)!=null && adsDictionary.get(spot) instanceof String) // block until download is finished
	        					    PlatformService.sleepThread(1000);
	        					 // Null means the download failed or the ad was already shown. In
	        					 // that case the game is never suspended.
	        					 if(adsDictionary.get(spot)!=null) { //!=null->download successful 
	        						 // The ad is posted only after the game reports it is
	        						 // suspended. This avoids showing it over a running game.
	        						 GameGDX.suspendGame = true;
	        						 Debug.print("Admanager:"+spot+": (waiting for game to suspend)", Debug.AD_MANAGER);
	        						 while (!GameGDX.isGameSuspended)
	        						    PlatformService.sleepThread(500);
	        						 PlatformService.sleepThread(1000); // sleep some more time for other threads to suspend
		        					  Gdx.app.postRunnable(new Runnable() {			    // show the ad from the render thread
	        				        		
								         public void run() {
									         			try {
									         				// Read again because the entry may have been removed
									         				// after the wait ended.
									         				Ad ad = (Ad) adsDictionary.get(spot); 
									         				if(ad!=null) {  
									         					Debug.print("Admanager:"+spot+": (showAd)", Debug.AD_MANAGER);
									         					ad.showAd();
								         						// Removed after showing, so each download is shown
								         						// at most once. The next show needs a new
								         						// downloadAd.
								         						adsDictionary.remove(spot);
								         					}   else {
								         						GameGDX.returnFromAd();		// this is to prevent the state where game pauses permanently if Download fails
								         					}
									         			} catch(Exception ex) {    
									         				GameGDX.returnFromAd();		// this is to prevent the state where game pauses permanently if Download fails
									         				Debug.printException("AdManager->showAd:"+spot, ex);
															PlatformService.reportError("AdManager->showAd:"+spot, ex);			
									         			}		
								         }
			        				});
	        					 }
	        				} catch(Exception ex) {    
         				 		GameGDX.returnFromAd();		// this is to prevent the state where game pauses permanently if Download fails
								Debug.printException("AdManager->showAd->thread:"+spot, ex);
								PlatformService.reportError("AdManager->showAd->thread:"+spot, ex);							
							}
	        			}
	        		};
					t.start();
				} catch(Exception ex) {
					Debug.printException("AdManager->showAd->Dispatcher:"+spot, ex);
					PlatformService.reportError("AdManager->showAd->Dispatcher:"+spot, ex);					
				}
	}


	
	
	
	private static void getOrdersFromServer() {
		
		//get json response from server
		String adURL = "https://www.adserver.example/adManager/adapi2.php";  
		// Each key is added as "&key=value" with the value URL-encoded. For example, platform
		// and version give "&platform=android&version=1".
		String parameterString = getParametersAsString(prepareParameters());
		String jsonString = PlatformService.getStringResponseFromServer(adURL, parameterString);
		
		// parse json response
		JsonReader reader = new JsonReader();
		JsonValue root = reader.parse(jsonString);
		
		//Update orderDictionary with the order received for each spot
		
		JsonValue ads = root.get("ads");
		// Each entry replaces the whole order for its spot. If parsing throws partway, the spots
		// already handled keep their new order and the rest keep their defaults.
		for(int i=0;i<ads.size;i++) {
			JsonValue ad = ads.get(i);
			String spot = ad.getString("spot");
			JsonValue order = ad.get("order");
			AdServerProperties [] arr = new AdServerProperties[order.size];
			for (int j=0;j<arr.length;j++) {
				String name  = order.get(j).getString("name");
				// The timeout is read as a string and parsed. A non-numeric value throws and ends
				// the update.
				int timeout = Integer.parseInt( order.get(j).getString("timeout"));
				arr[j] = new AdServerProperties(name, timeout);
			}
			
			orderDictionary.put(spot, arr);
		}
	}
	  
	  private static DictionaryKeyValue prepareParameters() {
		  
		  DictionaryKeyValue parameters  = new DictionaryKeyValue();
		  
		  parameters.put("platform", "android");
		  parameters.put("appName", ""+GameGDX.instance.getAppName());
		  parameters.put("appVersion", ""+GameGDX.instance.getAppVersion());
		  parameters.put("screenWidth", ""+GameGDX.instance.getWidth());
		  parameters.put("screenHeight",  ""+GameGDX.instance.getHeight());
		  parameters.put("sessionID",  ""+Math.abs(PlatformService.nextInt()));
		  // String concatenation turns a null read into the text "null".
		  parameters.put("scoreUUID",  ""+Storage.readData("UUID"));
		  parameters.put("iap_uid",  ""+Storage.readData("iap_uid"));
		  parameters.put("gaID",  "NULL");
		  parameters.put("isTouch", ""+PlatformService.isTouchSupported());
		  parameters.put("version",  "1");
		  parameters.put("customUA",  ""+PlatformService.getUserAgent());
		  parameters.put("deviceUID",  ""+PlatformService.getDeviceUID());
		  
		  return parameters;
	  }
	  
	  private static String getParametersAsString(DictionaryKeyValue parameters) {
		  String parameterString = "";
			Object [] allKeys = parameters.getAllKeys();
			for(int i=0;i<allKeys.length;i++) {
				String key = (String)allKeys[i];
				parameterString += "&"+key+"="+Uri.encode((String)parameters.get(key));
			}
			return parameterString;
	  }
	  
	  /*
	   * Downloads Ad by order dictionary, returns null if everything is failed
	   */
	  private static Ad downloadAdByOrder(String spot, AdServerProperties [] order) {

		  // Providers are tried in list order, and the first success wins. An empty order returns
		  // null.
		  for(int i=0;i<order.length;i++) {
			  Ad ad = downloadAdByNameNewThread(spot, order[i]);
			  if(ad!=null)
				  return ad;
		  }
		  return null;
	  }
	  
	  /*
	   * Downloads from a single adProvider in new thread, but blocks until there is timeout
	   * 		returns ad on successfull download or null on fail or exception
	   */
	  private static Ad downloadAdByNameNewThread(final String spot, final AdServerProperties adProvider) {
		  // Shared with the worker thread. The worker sets ad before isFinished, so a finished
		  // flag means the result is in place.
		  final DownloadResult w = new DownloadResult();
		  Thread t = new Thread() {
			  public void run() {
				  w.ad = downloadAdByName(spot, adProvider);
				  w.isFinished = true;
			  }
		  };
		  
		  t.start();
		  // Checks once a second, so it returns up to a second after the worker ends. A timeout of
		  // zero or less skips the wait entirely.
		  for(int i=0;i<adProvider.timeoutSecs;i++) {
			  PlatformService.sleepThread(1000);
			  if(w.isFinished)
				  break;
		  }
		  // On timeout the worker keeps running, and whatever w.ad holds now is returned. A later
		  // result is not used.
		  if(!w.isFinished) {		// time out occurs
			  Debug.print("Time out:"+adProvider.name+":"+spot, Debug.AD_MANAGER);
		  }
		  
		  return w.ad;
	  }
	  
	  /* 
	   * Downloads from a single adprovider, blocks until download is finished or either fails, returns null on failure
	   */
	  private static Ad downloadAdByName(String spot, AdServerProperties adProvider) {   
		   
		    Ad ad;
		     
			 Object binding  = bindingDictionary.get(adProvider.name);		// class bound to the provider name, instantiated by reflection
			 if(binding==null){
				 Debug.print("Ad implementation class not found for: "+adProvider.name, Debug.WARNING);
				 ad = null;
			 } else {
				 try {
					 Class adClass = (Class)binding;
					 // A fresh instance is made for every download attempt, so load state is never
					 // shared between spots.
					 ad = (Ad)adClass.newInstance();
					 // A false result and an exception both become null, which makes
					 // downloadAdByOrder move on to the next provider.
					 if(ad.cacheAd(spot)==false) {
						 Debug.print("Ad caching failed for:"+adProvider.name, Debug.AD_MANAGER);
						 ad = null;
					 }
			     } catch (Exception ex) {
			    	 Debug.print("Ad caching failed with exception for:"+adProvider.name, Debug.AD_MANAGER);
			    	 Debug.printException("adManager->downloadbyName", ex);
			    	 ad = null;
			     }
			}
		   return ad;   // on failure or exception, this method will return null
	}
	
	
	
}
