// Stand-in for the device's services: dialogs on the terminal, device facts from the JVM, no ads.
package com.taltavik.desktop;

import com.taltavik.platform.GameGDX;
import com.taltavik.platform.PlatformUtilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;

/**
 * Questions block the calling thread until a line is typed; closed input counts as cancel.
 */
public class DesktopPlatformUtilities implements PlatformUtilities
{
	private static final String APP_NAME = "Bike Ride";
	private static final String APP_VERSION = "1.0";

	private static final BufferedReader input = new BufferedReader(new InputStreamReader(System.in));

	public String getDeviceModel()
	{
		return System.getProperty("os.name") + " " + System.getProperty("os.arch");
	}

	public void rateApp()
	{
		System.out.println("Rate " + APP_NAME + ": there is no app store on the desktop.");
	}

	public void showFeedbackForm()
	{
		System.out.println("Feedback on " + APP_NAME + ": there is no feedback form on the desktop.");
	}

	/** Returns the index of the item chosen by number or by name, or -1 when input is closed. */
	public int showOptionDialog(String message, String title, String[] itemList)
	{
		System.out.println(title + ": " + message);
		for (int i = 0; i < itemList.length; i++)
		{
			System.out.println("  " + (i + 1) + ") " + itemList[i]);
		}
		for (;;)
		{
			String line = readLine("Choose 1-" + itemList.length + ": ");
			if (line == null)
			{
				return -1;
			}
			for (int i = 0; i < itemList.length; i++)
			{
				if (line.trim().equals(String.valueOf(i + 1)) || line.trim().equalsIgnoreCase(itemList[i]))
				{
					return i;
				}
			}
		}
	}

	/** Returns the line typed, or null when input is closed. */
	public String getUserInput(String question)
	{
		return readLine(question + ": ");
	}

	public String getDeviceUID()
	{
		return UUID.nameUUIDFromBytes((System.getProperty("user.name") + "@" + System.getProperty("user.home")).getBytes()).toString();
	}

	public void downloadAd(String ad)
	{
	}

	/** No ads on the desktop: the game goes on at once (and leaving it still ends it). */
	public void showAd(String ad)
	{
		GameGDX.returnFromAd();
	}

	public void initAd()
	{
	}

	public String getAppName()
	{
		return APP_NAME;
	}

	public String getAppVersion()
	{
		return APP_VERSION;
	}

	private static String readLine(String prompt)
	{
		System.out.print(prompt);
		System.out.flush();
		try
		{
			return input.readLine();
		}
		catch (IOException e)
		{
			return null;
		}
	}
}
