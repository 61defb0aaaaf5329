/*
 * Holds the game's global state in static fields, plus the static entry points that drive it.
 * startGame resets the option flags, installs the loading view and requests the start ad. preload
 * moves the loading bar forward while it reads platform abilities, seeds and reads persistent
 * storage, and loads the shared fonts. changeView frees the current view before it builds the next
 * one from a numeric code. The percent helpers convert between screen percent and pixels, and the
 * music and sound helpers check the option flags and null before acting.
 */
package com.taltavik.bikeboy;

import com.taltavik.adManager.AdManager;
import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Debug;
import com.taltavik.platform.Music;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.Sound;
import com.taltavik.platform.Storage;

import java.io.IOException;

/**
 * Contains the main function to start the game.
 */
public class Game{
	public static final boolean UNLOCK_ALL_LEVELS = false;

	public static String UUID = "";

	public static final boolean DEBUG			= false;

	/**
	 * Set once the "end" ad download has been requested, so only the first entry into gameplay
	 * (code 200) asks for it; initStatic clears it again.
	 */
	static boolean isEndAdDownloaded = false;

	public static int maxSoundsSupported;
	public static Sound selectSound;
	public static Music menuMusic;
	public static final int MUSIC_VOL			= 100;

	public static String bufferStrUUID;

	public static boolean isGamePlayStarted;
	/**
	 * isSoundEnabled is derived by parentSoundToggle from the other two option flags rather than
	 * set on its own.
	 */
	public static boolean isMusicEnabled, isSFXEnabled, isSoundEnabled, isUUIDObtained; // User Options
	/**
	 * When true, the next changeView clears it and shows the rate dialog and the "middle" ad, so
	 * each setting triggers them once.
	 */
	public static boolean showAd;
	public static boolean isTouchSupported = true;
	public static boolean firstSession_gamePlayMusic;

	public static String userName;
	public static int topScore;

	public static GameFont fontScoreAbout;   								//Used in many views
	public static GameFont fontHeading;			   							//Used in many views
	public static GameFont fontGameplay;
	public static GameFont fontClearScreenGreen;
	public static GameFont fontClearScreenGray;

	/**
	 * Prepare for load
	 */
	public static void startGame(){
		// Flags are reset before the loading view exists, so anything the view reads starts from
		// defaults.
		initStatic();
		GameManager.currentView = new ViewLoadingScreen();
		AdManager.downloadAd("start");
		AdManager.showAd("start");
	}

	/**
	 * Initialize static variables for game
	 */
	private static void initStatic() {
		isGamePlayStarted	= false;
		isSoundEnabled		= true;
		isSFXEnabled		= true;
		isMusicEnabled		= true;
		firstSession_gamePlayMusic = true;
		isEndAdDownloaded = false;
	}

	/**
	 * Changes the game view.
	 * 
	 * @param newView : new view to be changed to.
	 */
	public static void changeView(int newView) {
		try {
			// The view is detached from GameManager before deallocate runs, so the manager never
			// holds a half-freed view; Bitmap.deallocateAll then drops all bitmaps.
			if (GameManager.currentView != null) {
				GameView temp = GameManager.currentView;
				GameManager.currentView = null;
				temp.deallocate();
				Bitmap.deallocateAll();
			}

			if (showAd) {
				showAd = false;
				PlatformService.showRateAppDialog();
				AdManager.showAd("middle");
			}
			
			// A code with no case, such as 205, leaves currentView null after the old view was
			// freed.
			switch (newView) {
				case 200	: 
					AdManager.downloadAd("middle");
					if (!isEndAdDownloaded) {
						isEndAdDownloaded = true;
						AdManager.downloadAd("end");
					}
					GameManager.currentView = new ViewGamePlay();        	break;
				case 201	: GameManager.currentView = new ViewMenu();    				break;
				case 202	: GameManager.currentView = new ViewLoadingScreen();		break;
				case 203	: GameManager.currentView = new ViewHelp();					break;
				case 204	: GameManager.currentView = new ViewLevelSelect();    		break;
				case 206	: GameManager.currentView = new ViewAbout();				break;
				case 207	: GameManager.currentView = new ViewScores();    			break;
				case 208	: GameManager.currentView = new ViewStoryToSurvival();		break;
				case 209	: GameManager.currentView = new ViewWorldSelect();			break;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			PlatformService.reportError("changeView", e);
		}
	}

	/**
	 * Get how many pixels correspond to value percent of the screen width.
	 * 
	 * @param value : percent
	 * @return
	 */
	public static int getScreenWidthPercent(float value) {
		// The product is truncated to int before the integer divide: width 1280 with value 12.5
		// gives 16000 / 100 = 160 pixels.
		return (int) (GameManager.screenWidth * value) / 100;
	}
	
	/**
	 * Get how many pixels correspond to value percent of the screen height.
	 * 
	 * @param value : percent
	 * @return
	 */
	public static int getScreenHeightPercent(float value) {
		return (int) (GameManager.screenHeight * value) / 100;
	}

	/**
	 * Returns percentage of a value out of a total
	 * @param value
	 * @param total
	 * @return
	 */
	public static int getPercentage(int value, int total) {
		// Integer division truncates, so 7 of 9 gives 77; a total of 0 throws ArithmeticException.
		return (value * 100) / total;
	}
	
	
	/**
	 * Get value from percentage of total
	 * @param percent
	 * @param total
	 * @return
	 */
	public static int getValueFromPercentage(int percent, int total) {
		// Truncates like the float-free version above: 33 percent of 10 gives 3.
		return (percent * total) / 100;
	}
	
	
	
	/**
	 * Float overload that keeps the fraction: 33 percent of 10 gives 3.3.
	 */
	public static float getValueFromPercentage(float percent, float total) {
		return (percent * total) / 100.0f;
	}

	
	/**
	 * Advances the loading bar in fixed steps from 5 to 100 between setup steps. The steps do not
	 * measure work done. stopLoadingThread is reached only if no step throws.
	 */
	public static void preload() {
		try {
			ViewLoadingScreen.setLoadingPercent(5);
			Debug.print("PRELOAD: 1");
			
			isTouchSupported = PlatformService.isTouchSupported();
			maxSoundsSupported = Sound.maxSoundSupported("/Audio/click.wav");
		    
		    // The click sound is created only with more than five concurrent sounds and mixing
		    // support; otherwise selectSound stays null and playSelectSound does nothing.
		    if (maxSoundsSupported > 5 && PlatformService.isSoundMixingSupported()) {
		    	selectSound = new Sound(100, "/Audio/click.wav", 1);
		    }
		    
			ViewLoadingScreen.setLoadingPercent(10);	
			Debug.print("PRELOAD: 2");
			
			// Seeding must come first: fetchPersistantData concatenates every slot and parses
			// topScore, and Integer.parseInt throws on a missing (null) value.
			checkForPersistantData();
			fetchPersistantData();
			
			ViewLoadingScreen.setLoadingPercent(20);
			Debug.print("PRELOAD: 3");

			ViewLoadingScreen.setLoadingPercent(40);
			Debug.print("PRELOAD: 4");
			
			fontScoreAbout = new GameFont("/Fonts/score_aboutcontent");
			ViewLoadingScreen.setLoadingPercent(55);
			Debug.print("PRELOAD: 5");

			ViewLoadingScreen.setLoadingPercent(65);
			Debug.print("PRELOAD: 6");
			
			fontHeading = new GameFont("/Fonts/heading_about");
			ViewLoadingScreen.setLoadingPercent(85);
			Debug.print("PRELOAD: 7");
			
			ViewLoadingScreen.setLoadingPercent(95);
			Debug.print("PRELOAD: 8");
			
			ViewLoadingScreen.setLoadingPercent(100);
			PlatformService.stopLoadingThread();
		}
		catch (Exception e) {  
			Debug.print("EXCEPTION :");
			e.printStackTrace();
			PlatformService.reportError("Game.cs -> preload()", e);
		}
	}
	
	/**
	 * Loads the fonts that might be needed for gameplay.
	 * 
	 * @throws IOException
	 */
	public static void loadGameplayFonts() throws IOException {
		fontGameplay			= new GameFont("Fonts/font_gameplay");
		fontClearScreenGreen	= new GameFont("Fonts/font_clear_screen");
		fontClearScreenGray		= new GameFont("Fonts/font_clearscreen_gray");
	}

	/**
	 * Unload the fonts that were only needed for gameplay.
	 */
	public static void unloadGameplayFonts() {
		// Only the references are dropped; loadGameplayFonts must run again before gameplay text
		// is drawn.
		fontGameplay			= null;
		fontClearScreenGreen	= null;
		fontClearScreenGray		= null;
	}

	/**
	 * Plays the sound that the user has clicked.
	 */
	public static void playSelectSound() {
		if (isSFXEnabled && selectSound != null) {
			selectSound.play();
		}
	}
	
	
	/**
	 * Writes default values for any persistent entries that are missing.
	 */
	private static void checkForPersistantData() {
		
		// Each slot is written only when missing, so existing progress is never overwritten. The
		// defaults give ten characters each for s0 to s3 and one for s4.
		if(Storage.readData("s0") == null) {
			Storage.saveData("s0", " 000000000");
		}
		
		if(Storage.readData("s1") == null) {
			Storage.saveData("s1", "0000000000");
		}
		
		if(Storage.readData("s2") == null) {
			Storage.saveData("s2", "0000000000");
		}
		
		String s3String = Storage.readData("s3");
		if(s3String == null) {
			Storage.saveData("s3", "0440000000");
		} else if (s3String.length() == 1) {
			Storage.saveData("s3", s3String + "440000000");
		}
		
		if (Storage.readData("s4") == null) {
			Storage.saveData("s4", "0");
		}

		if(Storage.readData("userName") == null) {
			Storage.saveData("userName", "player");
			Storage.saveData("topScore", "0");
		}
		
		// Records only whether a UUID entry exists; its value is not read here.
		isUUIDObtained = (Storage.readData("UUID") != null);
	}
	
	
	private static void fetchPersistantData() {
		String data;
		// Slots are joined in fixed order s0 to s4; with the defaults this gives a 41-character
		// string that LevelInfo works on in memory.
		data = Storage.readData("s0") + 
				Storage.readData("s1") +
				Storage.readData("s2") +
				Storage.readData("s3") +
				Storage.readData("s4");
		Debug.print("Fetching level data: " + data);
		Debug.print("data length: " + data.length());
		LevelInfo.strLevelData = new StringBuilder(data);
		userName = Storage.readData("userName");
		// A non-numeric stored value throws NumberFormatException, which preload's handler catches
		// when the call comes from there.
		topScore = Integer.parseInt(Storage.readData("topScore"));
		Debug.print("Fetched: userName: " + userName + ", topScore: " + topScore);
	}
	
	
	public static void saveScore(int score) {
		Debug.print("Saving score: " + score);
		// Overwrites the stored value unconditionally; it neither compares with the previous top
		// score nor updates the topScore field.
		Storage.saveData("topScore", ("" + score));
	}
	
	
	/**
	 * Writes the current static userName, so callers assign the field before calling.
	 */
	public static void saveUsername() {
		Debug.print("Saving username: " + userName);
		Storage.saveData("userName", userName);
	}

	
	/**
	 * Unload the menu BGM
	 */
	public static void deallocateMenuMusic() {
		// Stop, unload and null in that order; a second call finds null and does nothing.
		if (menuMusic != null) {
			menuMusic.stop();
			menuMusic.unload();
			menuMusic = null;
		}
	}

	/**
	 * Load menu BGM
	 */
	public static void loadMenuMusic() {						
		// Loads only when no track is held, so repeated calls do not create a second Music; it
		// starts playing at once only when music is enabled.
		if (menuMusic == null) {
			menuMusic = new Music(MUSIC_VOL, "/Audio/menu.ogg", -1);
			if (isMusicEnabled) 
				menuMusic.play();
		}
	}
	
	/**
	 * Plays the menu BGM
	 */
	public static void playMenuMusic() {
		if(isMusicEnabled && menuMusic != null) {
			menuMusic.play();
		}
	}
	/**
	 * Stops the menu BGM
	 */
	public static void stopMenuMusic() {
		if(menuMusic != null) {
			menuMusic.stop();
		}
	}

	/**
	 * Pauses the menu BGM
	 */
	public static void pauseMenuMusic() {
		if(menuMusic != null) {
			menuMusic.pause();
		}
	}

	/**
	 * Resume the menu BGM
	 */
	public static void resumeMenuMusic() {
		// Resume honours isMusicEnabled, while pause and stop act regardless of it.
		if(isMusicEnabled && menuMusic != null) {
			menuMusic.resume();
		}
	}
	
	public static void parentSoundToggle() {
		// True when either channel is on: music off and SFX on gives true.
		isSoundEnabled = (isMusicEnabled || isSFXEnabled);
	}
	
} // end class
