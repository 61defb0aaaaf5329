package com.taltavik.platform;

import com.badlogic.gdx.Gdx;

/**
 * Wraps one libGDX Sound. totalSoundsInMemory goes up on each load and down on each unload.
 */
public class Sound
{
	public static int totalSoundsInMemory;
	com.badlogic.gdx.audio.Sound player;
	int volume;
	boolean isPlaying = false;
	public String path;
	int loopCount;

	public static void initStatics()
	{
		totalSoundsInMemory = 0;
	}

	public Sound(int soundVolume, String filePath, int loopCount)
	{
		// Gdx.files.internal paths are relative, so "/sfx/a.wav" becomes "sfx/a.wav".
		if (filePath.startsWith("/"))
			filePath = filePath.substring(1);

		this.volume = soundVolume;
		this.path = filePath;
		this.loopCount = loopCount;
		load(soundVolume, filePath, loopCount);
	}

	public static int maxSoundSupported(String testSoundPathWav)
	{
		return 99;
	}

	/**
	 * @param soundVolume the volume of the sound to play
	 * @param filePath the path of the sound in internal storage
	 * @param loopCount the number of times to loop the sound. 0 means sound will be played once, -1 means sound will loop forever.
	 *
	 * @return true if successfully loaded
	 */
	public boolean load(int soundVolume, String filePath, int loopCount)
	{
		Debug.print("Loading..." + filePath, Debug.INFO);
		player = Gdx.audio.newSound(Gdx.files.internal(filePath));
		volume = soundVolume;
		totalSoundsInMemory++;
		return true;
	}

	/**
	 * Reloads with the stored volume, path and loopCount.
	 */
	public void reload()
	{
		unload();
		load(volume, path, loopCount);
	}

	public boolean unload()
	{
		player.stop();
		player.dispose();
		player = null;
		totalSoundsInMemory--;
		return true;
	}

	/**
	 * A loopCount of -1 loops forever; any other value plays once. The stored volume is not passed
	 * to the player.
	 */
	public void play()
	{
		isPlaying = true;
		if (loopCount == -1)
			player.loop();
		else
			player.play();
	}

	public void stop()
	{
		isPlaying = false;
		player.stop();
	}

	public boolean isPlaying()
	{
		return isPlaying;
	}

	public boolean isStopped()
	{
		return !isPlaying;
	}

	/**
	 * A Sound is only played or stopped, never paused.
	 */
	public boolean isPaused()
	{
		return false;
	}
}
