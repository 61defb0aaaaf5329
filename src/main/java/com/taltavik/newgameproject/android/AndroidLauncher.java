/*
 * Starts the game as an Android activity, handing libGDX a GameGDX with its Android services and
 * the default backend settings.
 */
package com.taltavik.newgameproject.android;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.taltavik.platform.GameGDX;

/**
 * The app's launcher activity: runs GameGDX on libGDX's Android backend.
 */
public class AndroidLauncher extends AndroidApplication {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before initialize, since the platform services read this static for dialogs, the app
		// name and the device id.
		PlatformUtilitiesAndroid.context = this;
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		initialize(new GameGDX(new PlatformUtilitiesAndroid()), config);
	}
}
