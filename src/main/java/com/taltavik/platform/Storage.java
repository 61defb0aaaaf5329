package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Persistent key/value strings on libGDX Preferences. Every save is flushed at once, so it
 * survives a restart.
 */
public class Storage {
    static Preferences preferences;

    public static void initStatics() {
        preferences = Gdx.app.getPreferences("BmxKid");
    }

    /**
     * Returns null when the key was never saved.
     */
    public static synchronized String readData(String key) {
        return preferences.contains(key) ? preferences.getString(key) : null;
    }

    public static synchronized void saveData(String key, String value) {
        preferences.putString(key, value);
        preferences.flush();
    }
}
