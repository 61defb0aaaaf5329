/*
 * Keeps one shared table of loaded Sound objects keyed by id constants, with playback and query
 * helpers built on it. loadSounds makes a fresh table and fills it with the gameplay set. The
 * other loaders add fail-screen or clear-screen sounds to whatever table already exists. Every
 * sound enters through add, which does nothing if the table is null, the id is already present,
 * mixing is unsupported, or Game.maxSoundsSupported is below 1. removeAll unloads everything and
 * nulls the table, while unloadAll empties it but keeps it.
 */
package com.taltavik.bikeboy;

import com.taltavik.platform.Debug;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.Sound;

public class SoundManager {
	
	/**
	 * Null until first loaded and again after removeAll; every method checks for null before use.
	 */
	public static DictionaryKeyValue sounds;
	
	
	public static void loadSounds() {
		sounds = new DictionaryKeyValue();
		
		//Load gameplay sounds
		Debug.print("Loading gameplay sounds");
		loadGamePlaySounds();
	}
	
	/**
	 * The table is only created when null and add skips ids already present, so a reload only
	 * fills in sounds that are missing.
	 */
	public static void reloadGamePlaySounds() {
		Debug.print("Reloading gameplay sounds");
		loadGamePlaySounds();
	}
	
	/**
	 * If the table is null this loads nothing, because add bails out.
	 */
	public static void loadFailScreenSound() {
		try {
			add(Constants.SOUND_FAIL_SCREEN, 100, "/Audio/Gameplay/failscreen.wav", 1);	
			if (sounds != null) {
				Debug.print("Sounds DictionaryKey.length: " + sounds.getAllKeys().length);
			}
		}
		catch (OutOfMemoryError ex) {
			Debug.print("Out Of Memory Exception caught");
			ex.printStackTrace();
		}
	}
	
	/**
	 * Recreates the table if removeAll nulled it, then loads the gameplay sounds into it.
	 */
	private static void loadGamePlaySounds() {
		
		try {
			//Load sounds
			if (sounds == null) {
				sounds = new DictionaryKeyValue();
			}
			add(Constants.SOUND_JUMP, 100, "/Audio/Gameplay/jump.wav", 1);
			add(Constants.SOUND_DIE, 100, "/Audio/Gameplay/die.wav", 1);
			add(Constants.SOUND_STAR, 100, "/Audio/Gameplay/star.wav", 1);
			add(Constants.SOUND_SPRING, 100, "/Audio/Gameplay/spring.wav", 1);
			add(Constants.SOUND_BIRD_FLYING, 100, "/Audio/Gameplay/birdFlying.wav", 1);
			
			add(Constants.SOUND_TROPHY, 100, "/Audio/Gameplay/trophy.wav", 1);
			add(Constants.SOUND_JUMP_STUNT, 100, "/Audio/Gameplay/jumpstunt.wav", 1);
			add(Constants.SOUND_GRIND, 30, "/Audio/Gameplay/railing.wav",-1);
			
			//Hurdle sounds
			add(Constants.SOUND_BOULDER, 100, "/Audio/Gameplay/HurdleSounds/boulder.wav", -1);
			add(Constants.SOUND_CAR_HORN, 100, "/Audio/Gameplay/HurdleSounds/car_horn03.wav", 1);
			add(Constants.SOUND_COW_MOO, 100, "/Audio/Gameplay/HurdleSounds/cow_moo_10.wav", 1);
			add(Constants.SOUND_CROW, 100, "/Audio/Gameplay/HurdleSounds/crow01.wav", 1);
			add(Constants.SOUND_KID, 100, "/Audio/Gameplay/HurdleSounds/kid.wav", 1);
			
			add(Constants.SOUND_WHISTLE, 100, "/Audio/Gameplay/whistle.wav",-1);
			
			// Career mode gets the checkpoint and fail-screen sounds; every other mode gets the
			// high-score sound instead.
			if (ViewGamePlay.gamePlayMode == Constants.MODE_CAREER) {
				add(Constants.SOUND_CHECKPOINT, 100, "/Audio/Gameplay/checkpoint.wav",1);
				add(Constants.SOUND_FAIL_SCREEN, 100, "/Audio/Gameplay/failscreen.wav", 1);
			}
			else {
				add(Constants.SOUND_HIGH_SCORE, 100, "/Audio/Gameplay/highscore.wav", 1);
			}
			Debug.print("Sounds DictionaryKey.length: " + sounds.getAllKeys().length);
		} catch (OutOfMemoryError ex) {
			Debug.print("Out Of Memory Exception caught");
			ex.printStackTrace();
		}
	}
	
	public static void loadClearScreenSounds() {
		try {
			// If the gameplay set is already loaded, this star entry is skipped as a duplicate.
			add(Constants.SOUND_STAR, 100, "/Audio/Gameplay/star.wav", 1);
			add(Constants.SOUND_3_STARS, 100, "/Audio/Gameplay/3stars.wav", 1);
			if (sounds != null) {
				Debug.print("Sounds DictionaryKey.length: " + sounds.getAllKeys().length);
			}
		}
		catch (OutOfMemoryError ex) {
			Debug.print("Out Of Memory Exception caught");
			ex.printStackTrace();
		}
	}
	
	/**
	 * For a duplicate id the first Sound is kept and the new path is ignored, even if it differs.
	 */
	public static void add(Object id, int soundVolume, String filePath, int loopCount) {
		if(sounds != null && !sounds.containsKey(id)  && PlatformService.isSoundMixingSupported() && Game.maxSoundsSupported>=1){
			
			sounds.put(id, new Sound(soundVolume, filePath, loopCount));
		}
	}
	
	public static void remove(Object id) {
		if (sounds != null) {
			// Unloads the removed Sound so it is not left holding its data after leaving the
			// table.
			Sound sound = (Sound)sounds.remove(id);
			if (sound != null) {
				sound.unload();
			}
		}
	}
	
	/**
	 * Skips a sound that is already playing, so repeated calls don't restart it; play_force plays
	 * it regardless.
	 */
	public static void play(Object id) {
		if(Game.isSFXEnabled && sounds!=null ) {
			Sound sound = (Sound)sounds.get(id);
			if (sound != null && !sound.isPlaying()) {
				Debug.print("PLAY: " + sound.path);
				sound.play();
			}
		}
	}
	
	public static void play_force(Object id) {
		if(Game.isSFXEnabled && sounds!=null ){
			Sound sound = (Sound) sounds.get(id);
			if (sound != null) {
				Debug.print("PLAY_FORCE: " + sound.path);
				sound.play();
			}
		}
	}
	
	public static void stop(Object id) {
		if (sounds != null) {
			Sound sound = (Sound)sounds.get(id);
			if (sound != null)  {
				sound.stop();
			}
		}
	}
	
	/**
	 * Sounds stay loaded and in the table, so they can be played again.
	 */
	public static void stopAll() {
		if (sounds != null) {
			Object[] objects = sounds.getAllValues();
			for (int i=0; i< objects.length; i++) {
				Sound s = (Sound)objects[i];
				if (s != null) {
					s.stop();
				}
			}
			
		}
	}
	
	/**
	 * After this, add does nothing until loadSounds or loadGamePlaySounds creates a new table.
	 */
	public static void removeAll() {
		if (sounds != null) {
			Object[] objects = sounds.getAllValues();
			for (int i=0; i< objects.length; i++) {
				Sound s = (Sound)objects[i];
				if (s != null) {
					s.stop();
					s.unload();
				}
			}
			sounds.clear();
			sounds = null;
		}
	}
	
	public static void unloadAll() {
		Debug.print("Unloading all sounds");
		// With SFX disabled nothing is unloaded and the table keeps its entries.
		if(Game.isSFXEnabled && sounds!=null){
			Object[] objects = sounds.getAllValues();
			for (int i=0; i< objects.length; i++) {
				Sound s = (Sound)objects[i];
				if (s != null) {
					s.unload();
				}
			}
			sounds.clear();
		}
	}
	
	public static boolean isPlaying(Object id) {
		// Reports false whenever SFX is disabled, whatever the Sound's own state.
		if(Game.isSFXEnabled && sounds!=null){
			Sound sound = (Sound)sounds.get(id);
			if (sound != null) {
				return sound.isPlaying();
			}
		}
		return false;
	}
	
	public static boolean isStopped(Object id) {
		// A missing table or unknown id also gives false, so false does not mean the sound is
		// playing.
		if (sounds == null) {
			return false;
		} else {
			Sound sound = (Sound)sounds.get(id);
			if (sound != null) {
				return sound.isStopped();
			}
		}
		return false;
	}
	
	public static boolean isPaused(Object id) {
		if (sounds == null) {
			return false;
		} else {
			Sound sound = (Sound)sounds.get(id);
			if (sound != null) {
				return sound.isPaused();
			}
		}
		return false;
	}
}
