package com.taltavik.adManager;

import com.taltavik.platform.GameGDX;

/*
 * Forwards ad download and show requests to the platform utilities.
 */
public class AdManager {
    /**
     * Passes the type through unchanged. GameGDX.instance must already be set before this is
     * called.
     */
    static public void downloadAd(String type) {
        GameGDX.instance.platformUtilities.downloadAd(type);
    }

    static public void showAd(String type) {
        GameGDX.instance.platformUtilities.showAd(type);
    }
}
