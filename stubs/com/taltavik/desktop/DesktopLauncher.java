// Stand-in for the device: runs the game in an 800x480 desktop window, with the server stand-in behind the code's URLs.
package com.taltavik.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.taltavik.platform.GameGDX;
import com.taltavik.server.StandInServer;

public class DesktopLauncher
{
	public static void main(String[] args) throws Exception
	{
		StandInServer.start();
		DesktopPlatformUtilities platformUtilities = new DesktopPlatformUtilities();
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle(platformUtilities.getAppName());
		config.setWindowedMode(800, 480);
		config.setResizable(false);
		new Lwjgl3Application(new GameGDX(platformUtilities), config);
		// The game's error-report thread never ends, so the window closing ends the program here.
		System.exit(0);
	}
}
