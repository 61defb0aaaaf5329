/*
 * Fetches one server-side ad, caches its parts and runs it through AdView. cacheAd sends app and
 * device parameters to the ad server, parses the JSON reply into a banner bitmap and/or text, a
 * click URL, an auto-open flag and beacon URLs, and reports whether the ad can be shown. showAd is
 * meant to follow a successful cacheAd: it builds an AdView from those fields, remembers the
 * current GameManager view and swaps the ad in. returnFromAd, called by AdView, frees the ad view,
 * restores the saved view and lets GameGDX resume.
 */
package com.taltavik.admanager.android.serverside;

import android.net.Uri;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.taltavik.admanager.android.Ad;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Debug;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.GameGDX;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.Storage;

public class ServerSideAd extends Ad {

    private Bitmap banner = null;
    private String text = null;
    private String clickUrl = null;
    private boolean action = false;
    private String[] beacons = null;
    private GameView lastGameView;
    private AdView adView;

    public static void init() {
        Debug.print("serversidead init", Debug.AD_MANAGER);
    }

    @Override
    public String getAdSpotID(String spot) {
        // No spot ID is used; the spot name reaches the server as the adLocation parameter
        // instead.
        return null;
    }

    @Override
    public boolean cacheAd(String spot) {
        Debug.print("cache serversidead ad", Debug.AD_MANAGER);
        boolean success = false;
        banner = null;
        text = null;
        clickUrl = null;
        action = false;
        beacons = null;
        String url = "https://ads.example/adManager/serverside/ad.php?gaID=0";
        DictionaryKeyValue parameters = prepareParameters(spot);
        String parameterString = getParametersAsString(parameters);
        String serverData = PlatformService.getStringResponseFromServer(url, parameterString);
        // A null reply or one shorter than 10 characters is treated as no ad: success stays false
        // and every field stays cleared.
        if (serverData != null && serverData.length() >= 10) {
            JsonReader reader = new JsonReader();
            JsonValue jAds = reader.parse(serverData);
            JsonValue renders = jAds.get("render");
            // For each render type the last entry wins. Every field was cleared above, so nothing
            // from an earlier call is kept.
            for (int j = 0; j < renders.size; j++) {
                JsonValue renderObj = renders.get(j);
                String type = renderObj.getString("type");
                if (type.equals("image")) {
                    // The image is downloaded here, during caching, on the calling thread.
                    banner = PlatformService.getBitmapResponseFromServer(renderObj.getString("url"));
                } else if (type.equals("text")) {
                    text = renderObj.getString("text");
                }
            }
            // Actions are read only when there is something to show, and success needs a url
            // action as well; e.g. a text render with no url action returns false.
            if (banner != null || text != null) {
                JsonValue actions = jAds.get("action");
                for (int j = 0; j < actions.size; j++) {
                    JsonValue actionObj = actions.get(j);
                    if (actionObj.getString("type").equals("url")) {
                        // With several url actions the last one wins.
                        clickUrl = actionObj.getString("url");
                    }
                    // An "action" of "1" makes AdView open the click URL as soon as it is shown. An
                    // entry without one leaves the flag as it is.
                    if (actionObj.getString("action", null) != null) {
                        action = actionObj.getString("action").equals("1");
                    }
                }
                if (clickUrl != null) {
                    success = true;
                    JsonValue beaconsArray = jAds.get("beacon");
                    // Beacons are filled only on success; otherwise the field stays null from the
                    // reset above.
                    beacons = new String[beaconsArray.size];
                    for (int i = 0; i < beacons.length; i++) {
                        beacons[i] = beaconsArray.getString(i);
                    }
                }
            }
        }
        return success;
    }

    @Override
    public void showAd() {
        Debug.print("display serversidead ad", Debug.AD_MANAGER);

        // Uses whatever the last cacheAd left; after a failed call these are the cleared values.
        adView = new AdView(banner, text, clickUrl, action, beacons, this);
        // Saved before the swap so returnFromAd can put it back.
        lastGameView = GameManager.currentView;
        GameManager.currentView = adView;
        // Both suspend flags are cleared so the game is not marked suspended while the ad view
        // runs.
        GameGDX.suspendGame = false;
        GameGDX.isGameSuspended = false;
    }

    @Override
    public void returnFromAd() {
        // Relies on showAd having run, since adView and lastGameView are set only there.
        adView.deallocate();
        GameManager.currentView = lastGameView;
        GameGDX.returnFromAd();
    }

    private static DictionaryKeyValue prepareParameters(String spot) {
        DictionaryKeyValue parameters = new DictionaryKeyValue();
        parameters.put("adLocation", spot);
        parameters.put("platform", "android");
        parameters.put("appName", GameGDX.instance.getAppName() + "");
        parameters.put("appVersion", GameGDX.instance.getAppVersion() + "");
        parameters.put("screenWidth", GameGDX.instance.getWidth() + "");
        parameters.put("screenHeight", GameGDX.instance.getHeight() + "");
        // A new random number per request. Appending "" turns each value into a string, so a null
        // from Storage.readData is sent as the text null.
        parameters.put("sessionID", Math.abs(PlatformService.nextInt()) + "");
        parameters.put("scoreUUID", Storage.readData("UUID") + "");
        parameters.put("iap_uid", Storage.readData("iap_uid") + "");
        parameters.put("gaID", "NULL");
        parameters.put("isTouch", PlatformService.isTouchSupported() + "");

        // These keys are sent with fixed values, most of them the literal text NULL, so every
        // request carries the same full key set.
        parameters.put("uuid", "NULL");
        parameters.put("imei", "NULL");
        parameters.put("imsi", "NULL");
        parameters.put("cellId", "NULL");
        parameters.put("mcc", "NULL");
        parameters.put("mnc", "NULL");
        parameters.put("smsc", "NULL");
        parameters.put("locale", "NULL");
        parameters.put("lac", "NULL");
        parameters.put("pimSupport", "NULL");
        parameters.put("isSigned", "NULL");
        parameters.put("support3gp", "true");
        parameters.put("lattitude", "NULL");
        parameters.put("longitude", "NULL");
        parameters.put("version", "1");

        parameters.put("customUA", PlatformService.getUserAgent() + "");
        parameters.put("deviceUID", PlatformService.getDeviceUID() + "");
        return parameters;
    }

    /**
     * Each key becomes "&key=value" with the value URL-encoded, so the result starts with '&'. For
     * example {a=1, b=x y} becomes "&a=1&b=x%20y". Keys come in getAllKeys order.
     */
    private static String getParametersAsString(DictionaryKeyValue parameters) {
        String parameterString = "";
        Object allKeys[] = parameters.getAllKeys();
        for (int i = 0; i < allKeys.length; i++) {
            String key = (String) allKeys[i];
            // Every value put by prepareParameters is a String, so these casts hold for the
            // parameters built in this class.
            parameterString = parameterString + "&" + key + "=" + Uri.encode((String) parameters.get(key));
        }
        return parameterString;
    }
}
