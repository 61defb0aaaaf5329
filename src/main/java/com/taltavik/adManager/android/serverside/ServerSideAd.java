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

/**
 * Ad source that asks a server for one ad description as JSON, keeps its parts in fields, and
 * shows it in an AdView in place of the current game view.
 */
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
    public String getAdSpotID(String adIdentifer) {
        return null;
    }

    @Override
    public boolean cacheAd(String adIdentifer) {
        Debug.print("cache serversidead ad", Debug.AD_MANAGER);
        boolean success = false;
        banner = null;
        text = null;
        clickUrl = null;
        action = false;
        beacons = null;
        String url = "https://ads.example/adManager/serverside/ad.php?gaID=0";
        DictionaryKeyValue imValues = prepareParameters(adIdentifer);
        String imString = getParametersAsString(imValues);
        // The query string built below goes as the second argument to the request.
        String serverData = PlatformService.getStringResponseFromServer(url, imString);
        // A null response, or one shorter than 10 characters, counts as no ad and returns false.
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
                    banner = PlatformService.getBitmapResponseFromServer(renderObj.getString("url"));
                } else if (type.equals("text")) {
                    text = renderObj.getString("text");
                }
            }
            // Actions are only read when there is something to draw.
            if (banner != null || text != null) {
                JsonValue actions = jAds.get("action");
                for (int j = 0; j < actions.size; j++) {
                    JsonValue actionObj = actions.get(j);
                    if (actionObj.getString("type").equals("url")) {
                        clickUrl = actionObj.getString("url");
                    }
                    // An "action" of "1" makes AdView open the click URL as soon as it is shown. An
                    // entry without one leaves the flag as it is.
                    if (actionObj.getString("action", null) != null) {
                        action = actionObj.getString("action").equals("1");
                    }
                }
                // Success needs a click URL. Beacons are read only in that case.
                if (clickUrl != null) {
                    success = true;
                    JsonValue beaconsArray = jAds.get("beacon");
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

        // Building the view fires the beacons. The previous view is saved so returnFromAd can
        // restore it.
        adView = new AdView(banner, text, clickUrl, action, beacons, this);
        lastGameView = GameManager.currentView;
        GameManager.currentView = adView;
        // Both suspend flags are cleared so the game loop keeps running and draws the ad view.
        GameGDX.suspendGame = false;
        GameGDX.isGameSuspended = false;
    }

    @Override
    public void returnFromAd() {
        // This must follow showAd, because adView and lastGameView are only set there.
        adView.deallocate();
        GameManager.currentView = lastGameView;
        GameGDX.returnFromAd();
    }

    /**
     * Appending "" turns each value into a string, so a null read from Storage is sent as the text
     * "null".
     */
    private static DictionaryKeyValue prepareParameters(String identifer) {
        DictionaryKeyValue imValues = new DictionaryKeyValue();
        imValues.put("adLocation", identifer);
        imValues.put("platform", "android");
        imValues.put("appName", GameGDX.instance.getAppName() + "");
        imValues.put("appVersion", GameGDX.instance.getAppVersion() + "");
        imValues.put("screenWidth", GameGDX.instance.getWidth() + "");
        imValues.put("screenHeight", GameGDX.instance.getHeight() + "");
        imValues.put("sessionID", Math.abs(PlatformService.nextInt()) + "");
        imValues.put("scoreUUID", Storage.readData("UUID") + "");
        imValues.put("iap_uid", Storage.readData("iap_uid") + "");
        imValues.put("gaID", "NULL");
        imValues.put("isTouch", PlatformService.isTouchSupported() + "");

        imValues.put("uuid", "NULL");
        imValues.put("imei", "NULL");
        imValues.put("imsi", "NULL");
        imValues.put("cellId", "NULL");
        imValues.put("mcc", "NULL");
        imValues.put("mnc", "NULL");
        imValues.put("smsc", "NULL");
        imValues.put("locale", "NULL");
        imValues.put("lac", "NULL");
        imValues.put("pimSupport", "NULL");
        imValues.put("isSigned", "NULL");
        imValues.put("support3gp", "true");
        imValues.put("lattitude", "NULL");
        imValues.put("longitude", "NULL");
        imValues.put("version", "1");

        imValues.put("customUA", PlatformService.getUserAgent() + "");
        imValues.put("deviceUID", PlatformService.getDeviceUID() + "");
        return imValues;
    }

    /**
     * Each key becomes "&key=value" with the value URL-encoded, so the result starts with '&'. For
     * example {a=1, b=x y} becomes "&a=1&b=x%20y". Keys come in getAllKeys order.
     */
    private static String getParametersAsString(DictionaryKeyValue imValues) {
        String get = "";
        Object imKeys[] = imValues.getAllKeys();
        for (int i = 0; i < imKeys.length; i++) {
            String imKey = (String) imKeys[i];
            get = get + "&" + imKey + "=" + Uri.encode((String) imValues.get(imKey));
        }
        return get;
    }
}
