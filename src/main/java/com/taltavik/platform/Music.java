package com.taltavik.platform;

import com.badlogic.gdx.Gdx;

/**
 * Wraps one streamed libGDX Music. totalMusicInMemory goes up on each load and down on each
 * unload.
 */
public class Music
{
	public static int totalMusicInMemory;
	com.badlogic.gdx.audio.Music player;
	public String path;

	public static void initStatics()
	{
		totalMusicInMemory = 0;
	}

	/**
	 * A loopCount of -1 loops forever; any other value plays once.
	 */
	public Music(int volume, String filePath, int loopCount)
	{
		if (filePath.startsWith("/"))
			filePath = filePath.substring(1);

		path = filePath;
		Debug.print("Loading..." + filePath, Debug.INFO);
		player = Gdx.audio.newMusic(Gdx.files.internal(filePath));
		player.setLooping(loopCount == -1);
		player.setVolume(volume / 100f);
		totalMusicInMemory++;
	}

	public void play()
	{
		player.play();
	}

	public void stop()
	{
		player.stop();
	}

	public void pause()
	{
		player.pause();
	}

	public void resume()
	{
		player.play();
	}

	public boolean unload()
	{
		player.stop();
		player.dispose();
		totalMusicInMemory--;
		return true;
	}

	public boolean isPlaying()
	{
		return player.isPlaying();
	}
}
