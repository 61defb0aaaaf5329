/*
 * Holds the current level's state in static fields that the rest of the game shares: the level id,
 * tile bounds, raw level data, star and trophy counts, lives and survival score. setLevelInfo
 * stores the level id and sets the tile bounds for it. getGameBackground later reads that same
 * stored id to pick background images, so setLevelInfo has to run before it. resetScoreVariables
 * clears every count at the start of a run. saveScoreVariables snapshots the current star and
 * trophy counts, and restoreScoreVariables rolls them back to that snapshot while zeroing the
 * survival score.
 */
package com.taltavik.bikeboy;

import com.taltavik.gamemanager.GameBackground;

import java.io.IOException;

/*
 * All static variables pertaining to the current level are maintained here
 */
public class LevelInfo {
	public static final int NO_OF_NORMAL_LEVELS = 30;
	public static final int NO_OF_XMAS_LEVELS = 10;
	/**
	 * Works out to 40 (30 normal plus 10 Christmas).
	 */
	public static final int NO_OF_LEVELS = NO_OF_NORMAL_LEVELS + NO_OF_XMAS_LEVELS;
	
	/**
	 * Value that resetScoreVariables writes into noOfLives.
	 */
	public static final int MAX_NO_OF_LIVES = 6;
	
	//Current level
	public static int currentLevelID;
	
	//Max tiles in the current level
	public static int maxTilesX;
	/**
	 * Both bounds are written only by setLevelInfo; an id it has no case for leaves the previous
	 * level's values in place.
	 */
	public static int maxTilesY;
	

	//Stores the data of the level 
	public static StringBuilder strLevelData;
	
	/**
	 * Totals are only zeroed here, by resetScoreVariables; the current counts are also rolled back
	 * by restoreScoreVariables.
	 */
	public static int totalTrophies;
	public static int currentNoOfTrophies;
	
	public static int totalStars;
	public static int currentNoOfStars;
	
	public static int noOfLives;

	/**
	 * Zeroed both on a full reset and on a checkpoint restore, so it never carries across a
	 * restore.
	 */
	public static float survivalScore;
	
	public static boolean isPlayingChristmasLevel;
	
	/**
	 * Cleared by resetScoreVariables.
	 */
	public static boolean endOfLevel;
	
	/**
	 * Picks background image folders from currentLevelID rather than from a parameter. Ids 0 to 40
	 * each build a new GameBackground; any other id returns null, so callers must handle null.
	 * Many levels reuse the same folder, and ids 4, 14 and 24 pass two folders to the two-path
	 * constructor. An IOException thrown while building the background passes straight to the
	 * caller.
	 */
	public static GameBackground getGameBackground(ViewGamePlay gameplayView) throws IOException {
		switch(LevelInfo.currentLevelID) {
		case 0 : 
			return new GameBackground("Images/Backgrounds/1", gameplayView);
		case 1 :
			return new GameBackground("Images/Backgrounds/1", gameplayView);		
		case 2 :
			return new GameBackground("Images/Backgrounds/2", gameplayView);		
		case 3 :
			return new GameBackground("Images/Backgrounds/3", gameplayView);
		case 4 :
			return new GameBackground("Images/Backgrounds/4a","Images/Backgrounds/4b", gameplayView);
		case 5 :
			return new GameBackground("Images/Backgrounds/9", gameplayView);
		case 6 :
			return new GameBackground("Images/Backgrounds/6", gameplayView);
		case 7:
			return new GameBackground("Images/Backgrounds/2", gameplayView);
		case 8:
			return new GameBackground("Images/Backgrounds/8", gameplayView);
		case 9:
			return new GameBackground("Images/Backgrounds/3", gameplayView);
		case 10:
			return new GameBackground("Images/Backgrounds/10", gameplayView);
		case 11 : 
			return new GameBackground("Images/Backgrounds/1", gameplayView);
		case 12 :
			return new GameBackground("Images/Backgrounds/2", gameplayView);		
		case 13 :
			return new GameBackground("Images/Backgrounds/3", gameplayView);
		case 14 :
			return new GameBackground("Images/Backgrounds/4a","Images/Backgrounds/4b", gameplayView);
		case 15 :
			return new GameBackground("Images/Backgrounds/9", gameplayView);
		case 16 :
			return new GameBackground("Images/Backgrounds/1", gameplayView);
		case 17:
			return new GameBackground("Images/Backgrounds/2", gameplayView);
		case 18:
			return new GameBackground("Images/Backgrounds/8", gameplayView);
		case 19:
			return new GameBackground("Images/Backgrounds/3", gameplayView);
		case 20:
			return new GameBackground("Images/Backgrounds/10", gameplayView);
		case 21 : 
			return new GameBackground("Images/Backgrounds/1", gameplayView);
		case 22 :
			return new GameBackground("Images/Backgrounds/2", gameplayView);		
		case 23 :
			return new GameBackground("Images/Backgrounds/3", gameplayView);
		case 24 :
			return new GameBackground("Images/Backgrounds/4a","Images/Backgrounds/4b", gameplayView);
		case 25 :
			return new GameBackground("Images/Backgrounds/5", gameplayView);
		case 26 :
			return new GameBackground("Images/Backgrounds/1", gameplayView);
		case 27:
			return new GameBackground("Images/Backgrounds/2", gameplayView);
		case 28:
			return new GameBackground("Images/Backgrounds/6", gameplayView);
		case 29:
			return new GameBackground("Images/Backgrounds/3", gameplayView);
		case 30:
			return new GameBackground("Images/Backgrounds/10", gameplayView);
		// Ids 31 to 40 cycle through folders 12, 13 and 11 in that order, ending on 12 at id 40.
		case 31 : 
			return new GameBackground("Images/Backgrounds/12", gameplayView);
		case 32 :
			return new GameBackground("Images/Backgrounds/13", gameplayView);		
		case 33 :
			return new GameBackground("Images/Backgrounds/11", gameplayView);
		case 34 :
			return new GameBackground("Images/Backgrounds/12", gameplayView);
		case 35 :
			return new GameBackground("Images/Backgrounds/13", gameplayView);
		case 36 :
			return new GameBackground("Images/Backgrounds/11", gameplayView);
		case 37:
			return new GameBackground("Images/Backgrounds/12", gameplayView);
		case 38:
			return new GameBackground("Images/Backgrounds/13", gameplayView);
		case 39:
			return new GameBackground("Images/Backgrounds/11", gameplayView);
		case 40:
			return new GameBackground("Images/Backgrounds/12", gameplayView);
		// Any id outside 0 to 40 gets no background.
		default :
			return null;
		}
	}
	
	/**
	 * The id is stored before the switch, so it changes even when no case matches and the tile
	 * bounds stay as they were. For example, id 3 gives 500 by 20 tiles and id 35 gives 550 by 25.
	 * Id 0 is by far the widest at 3000.
	 */
	public static void setLevelInfo(int lvlID) {
		currentLevelID = lvlID;
		switch(currentLevelID) {
		case 0:
			maxTilesX = 3000;
			maxTilesY = 25;
			break;
		case 1 :
			maxTilesX = 400;
			maxTilesY = 20;
			break;
		case 2 : 
			maxTilesX = 400;
			maxTilesY = 15;
			break;
		case 3 : 
			maxTilesX = 500;
			maxTilesY = 20;
			break;
		case 4 : 
			maxTilesX = 500;
			maxTilesY = 25;
			break;
		case 5 :
			maxTilesX = 500;
			maxTilesY = 25;		
			break;
		case 6 :
			maxTilesX = 600;
			maxTilesY = 25;		
			break;
		case 7:
			maxTilesX = 600;
			maxTilesY = 25;	
			break;
		case 8:
			maxTilesX = 600;
			maxTilesY = 25;	
			break;
		case 9 :
			maxTilesX = 600;
			maxTilesY = 25;		
			break;
		case 10:
			maxTilesX = 600;
			maxTilesY = 25;	
			break;
		case 11 : 
			maxTilesX = 600;
			maxTilesY = 25;
			break;
		case 12 :
			maxTilesX = 600;
			maxTilesY = 25;		
			break;
		case 13 :
			maxTilesX = 600;
			maxTilesY = 25;		
			break;
		case 14 :
			maxTilesX = 600;
			maxTilesY = 25;		
			break;
		case 15 :
			maxTilesX = 600;
			maxTilesY = 25;		
			break;
		case 16 :
			maxTilesX = 600;
			maxTilesY = 25;		
			break;
		case 17:
			maxTilesX = 600;
			maxTilesY = 25;	
			break;
		case 18:
			maxTilesX = 600;
			maxTilesY = 25;	
			break;
		case 19 :
			maxTilesX = 600;
			maxTilesY = 25;		
			break;
		case 20:
			maxTilesX = 600;
			maxTilesY = 25;	
			break;
		case 21 : 
			maxTilesX = 600;
			maxTilesY = 25;
			break;
		case 22 :
			maxTilesX = 600;
			maxTilesY = 25;		
			break;
		case 23 :
			maxTilesX = 600;
			maxTilesY = 25;		
			break;
		case 24 :
			maxTilesX = 600;
			maxTilesY = 25;		
			break;
		case 25 :
			maxTilesX = 600;
			maxTilesY = 25;		
			break;
		case 26 :
			maxTilesX = 600;
			maxTilesY = 25;		
			break;
		case 27:
			maxTilesX = 600;
			maxTilesY = 25;	
			break;
		case 28:
			maxTilesX = 600;
			maxTilesY = 25;	
			break;
		case 29 :
			maxTilesX = 600;
			maxTilesY = 25;		
			break;
		case 30:
			maxTilesX = 600;
			maxTilesY = 25;	
			break;
		// From id 32 onward the width grows by 50 tiles per level, from 400 up to 800 at id 40. Id
		// 32 is also the only level that is 30 tiles tall.
		case 31:
			maxTilesX = 320;
			maxTilesY = 25;	
			break;
		case 32:
			maxTilesX = 400;
			maxTilesY = 30;	
			break;
		case 33 :
			maxTilesX = 450;
			maxTilesY = 25;		
			break;
		case 34:
			maxTilesX = 500;
			maxTilesY = 25;	
			break;
		case 35 : 
			maxTilesX = 550;
			maxTilesY = 25;
			break;
		case 36 :
			maxTilesX = 600;
			maxTilesY = 25;		
			break;
		case 37 :
			maxTilesX = 650;
			maxTilesY = 25;		
			break;
		case 38 :
			maxTilesX = 700;
			maxTilesY = 25;		
			break;
		case 39 :
			maxTilesX = 750;
			maxTilesY = 25;		
			break;
		case 40 :
			maxTilesX = 800;
			maxTilesY = 25;		
			break;
		}
	}
	
	/*
	 * Reset all score variables to 0, and set lives to the maximum
	 */
	public static void resetScoreVariables() {
		noOfLives = MAX_NO_OF_LIVES;
		endOfLevel = false;
		survivalScore = 0;
		totalStars = 0;
		totalTrophies = 0;
		currentNoOfTrophies = 0;
		currentNoOfStars = 0;
		// Zeroing the checkpoints means a restore before any save brings the counts back to zero.
		checkpointStars = 0;
		checkpointTrophies = 0;
	}
	
	//Temp stores, used to restore scores
	private static int checkpointStars;
	/**
	 * Written only by reset and save, and read only by restore.
	 */
	private static int checkpointTrophies;
	
	/*
	 * Stores current values into temp variables
	 */
	public static void saveScoreVariables() {
		// Only star and trophy counts are captured; lives, totals and the survival score are not
		// part of the checkpoint.
		checkpointStars = currentNoOfStars;
		checkpointTrophies = currentNoOfTrophies;
	}
	
	/**
	 * Restore from temp variables
	 */
	public static void restoreScoreVariables() {
		// Unlike the counts, the survival score is not restored from a checkpoint but dropped to
		// zero.
		survivalScore = 0;
		currentNoOfStars = checkpointStars;
		currentNoOfTrophies = checkpointTrophies;
	}
}
