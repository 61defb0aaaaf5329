/*
 * Holds the game's shared integer codes: object IDs, message, screen, key, swipe, menu, mode and
 * tile codes, sound IDs, and animation state IDs. Most are fixed literals, but the animation state
 * IDs are filled by the static block when the class is initialized, by hashing state names through
 * Utility or PlatformService. Reading a non-final field such as a state ID triggers that
 * initialization, while the final int literals are compile-time constants that are inlined and do
 * not, so state IDs hold real values only once the class has been initialized.
 */
package com.taltavik.bikeboy;

import com.taltavik.gamemanager.TileMap;
import com.taltavik.gamemanager.Utility;
import com.taltavik.platform.PlatformService;

/**************************************************************
 * This class is used to define all the types of GameObjects. * 
 **************************************************************/
public class Constants {

	/**
	 * Message codes step by 100, from 100 to 400.
	 */
	public static final int MSG_GO = 100;
	public static final int MSG_HIGH_SCORE = 200;	
	public static final int MSG_p10 = 300;
	public static final int MSG_p100 = 400;

	/**
	 * Object IDs assigned to GameObject.ID; Checkpoint and EndOfLevel set 304 and 301. They are
	 * listed out of numeric order and cover 300 to 315 with 302 and 303 absent.
	 */
	public static final int SPAWN = 307 ;
	public static final int TROPHY = 306 ;
	public static final int STAR = 305 ;
	public static final int CHECKPOINT = 304;
	public static final int END_OF_LEVEL = 301 ;
	public static final int PLAYER = 300 ;

	/**
	 * Continues the object ID run from 308 to 315.
	 */
	public static final int BULL = 308 ;
	public static final int BUS = 309 ;
	public static final int CAR = 310 ;
	public static final int HURDLE = 311 ;
	public static final int TURTLE = 312 ;
	public static final int BIRD = 313 ;
	public static final int SPRING = 314 ;
	public static final int SPARKS = 315 ;

	/**
	 * Reciprocal scale factors: one meter is 100 pixels, so 2.5 m becomes 250 px, and 250 px times
	 * 0.01 gives back 2.5 m.
	 */
	public static final float TO_PIXELS = 100.0f;
	public static final float TO_METERS = 0.01f;
	
	/**
	 * Not final and starts at 0, so it can be changed at run time and is read as a field rather
	 * than inlined.
	 */
	public static int VIEW_AFTER_GAMEPLAYAD = 0;

	/**
	 * Screen codes run 400 to 408, one per screen.
	 */
	public static final int SCREEN_GAMEPLAY = 400;
	public static final int SCREEN_PAUSE = 401;
	public static final int SCREEN_GAMEOVER_SURVIVAL = 402;
	public static final int SCREEN_CLEAR = 403;
	public static final int SCREEN_LOADING_TIPS = 404;
	public static final int SCREEN_CONTROLLER_POSITIONS = 405;
	public static final int SCREEN_FAIL = 406;
	public static final int SCREEN_HELP = 407;
	public static final int SCREEN_FINAL = 408;
	
	/**
	 * Soft key codes: the middle key is 103, above the right key's 102.
	 */
	public static final int LEFTSOFT_KEY = 101;
	public static final int MIDDLESOFT_KEY = 103;
	public static final int RIGHTSOFT_KEY = 102;

	/**
	 * Letter key codes run 150 to 156 in the order A, S, D, W, J, K, L.
	 */
	public static final int KEY_A = 150;
	public static final int KEY_S = 151;
	public static final int KEY_D = 152;
	public static final int KEY_W = 153;
	public static final int KEY_J = 154;
	public static final int KEY_K = 155;
	public static final int KEY_L = 156;

	/**
	 * Arrow key codes span 114 to 117, with up below down.
	 */
	public static final int DOWNKEY = 115;
	public static final int UPKEY = 114;
	public static final int LEFTKEY = 116;
	public static final int RIGHTKEY = 117;
	
	/**
	 * Swipe codes span 118 to 121, continuing after the arrow keys, with left below right.
	 */
	public static final int RIGHTSWIPE = 119;
	public static final int LEFTSWIPE = 118;
	public static final int UPSWIPE = 120;
	public static final int DOWNSWIPE = 121;

	/**
	 * Digit key codes: digit n from 1 to 9 maps to 103 + n, so 5 is 108, while 0 sits after 9 at
	 * 113.
	 */
	public static final int KEYNUM_0 = 113;
	public static final int KEYNUM_1 = 104;
	public static final int KEYNUM_2 = 105;
	public static final int KEYNUM_3 = 106;
	public static final int KEYNUM_4 = 107;
	public static final int KEYNUM_5 = 108;
	public static final int KEYNUM_6 = 109;
	public static final int KEYNUM_7 = 110;
	public static final int KEYNUM_8 = 111;
	public static final int KEYNUM_9 = 112;

	/**
	 * Menu codes run 501 to 503.
	 */
	public static final int MENU_MAIN = 501;
	public static final int MENU_PLAY = 502;
	public static final int MENU_MORE = 503;

	//game modes
	public static final int MODE_CAREER = 601;
	/**
	 * Game mode codes are 601 and 602.
	 */
	public static final int MODE_SURVIVAL = 602;
	/**
	 * Both tile dimensions take TileMap.TILE_SIZE, so tiles are square.
	 */
	public static final int TILE_WIDTH = TileMap.TILE_SIZE;
	public static final int TILE_HEIGHT = TileMap.TILE_SIZE;
	
	/**
	 * Tile codes form a range separate from the object IDs: the checkpoint tile is 434 while the
	 * checkpoint object ID is 304. Every tile code here lies between 420 and 485, apart from the
	 * 9000 code below.
	 */
	public static final int TILE_SPAWN = 433;
	public static final int TILE_CART = 435;
	public static final int TILE_STONE = 436;
	public static final int TILE_LOGS_VERTICAL = 437;
	public static final int TILE_CACTUS = 438;
	public static final int TILE_SIGN = 439;
	public static final int	TILE_TRAFFIC_CONE = 440;
	public static final int TILE_SKULL = 441;
	public static final int TILE_TURTLE = 442;
	public static final int TILE_FIRE_HYDRANT = 443;
	public static final int TILE_HAY_BALE = 444;
	
	public static final int TILE_FENCE = 445;
	public static final int TILE_BARREL_STEEL = 446;
	public static final int TILE_BUS = 447;
	public static final int TILE_STAR = 448;
	public static final int TILE_TREE = 449;
	/**
	 * Animated and stationary bull tiles use different codes, 482 and 454.
	 */
	public static final int TILE_BULL_ANIMATED = 482;
	public static final int TILE_CROW = 483;
	public static final int TILE_BIRD = 485;
	public static final int TILE_BULL_STATIONARY = 454;
	
	/**
	 * Matches the ten PLAYER_STATE_JUMPSTUNT fields below, numbered 1 to 10.
	 */
	public static final int NO_OF_JUMP_STUNT_STATES = 10;

	public static final int TILE_SIGN_HORN = 450;
	public static final int TILE_DUSTBIN = 452;
	public static final int TILE_SIGN_CONTST = 451;
	public static final int TILE_BARRIER = 453;
	public static final int TILE_SNOWMAN = 484;

	public static final int TILE_SKATER = 479;
	public static final int TILE_TROLLY = 480;
	public static final int TILE_CAR = 478;

	public static final int TILE_BOULDER = 481;
	public static final int TILE_CACTUS_POT = 455;
	public static final int TILE_DOG = 456;
	public static final int TILE_GARBAGE_CAN = 457;

	public static final int TILE_LOGS_HORIZONTAL = 459;
	public static final int TILE_SPIKES = 460;

	public static final int TILE_SPRING = 461;

	public static final int TILE_TROPHY = 462;
	public static final int TILE_CHECKPOINT = 434;
	public static final int TILE_END_OF_LEVEL = 420;
	
	/**
	 * Set far above the other tile codes, at 9000.
	 */
	public static final int TILE_BG_CHANGE = 9000;
	
	public static final String strGo = "GO!!";
	public static final String strPlus10 = "+10";
	public static final String strPlus100 = "+100";
	public static final String strHighScore = "HighScore";

	/**
	 * The 11 given here is replaced in the static block by the hash for the idle state, so after
	 * class initialization it no longer holds 11.
	 */
	public static int	PLAYER_STATE_RIDING_IDLE =	11;

	/**
	 * Creature state IDs have no literal value; they stay 0 until the static block hashes their
	 * names through PlatformService.getHashCode.
	 */
	public static int BULL_STATE_RUN;
	public static int BULL_STATE_ANGRY;
	public static int BOULDER_STATE_ROLL;
	public static int CROW_STATE_FLY;
	public static int DOG_STATE_SLEEP;
	public static int BIRD_STATE_EXPANDING_WINGS;
	public static int BIRD_STATE_FLYING;
	public static int BIRD_STATE_SIT;
	
	/**
	 * Sound IDs are boxed Integer objects typed as Object and passed to SoundManager calls such as
	 * play_force in Checkpoint. Values run 701 to 721 with gaps, and the fields are not final, so
	 * they can be reassigned at run time.
	 */
	public static Object SOUND_JUMP = 701;
	public static Object SOUND_DIE = 703;
	public static Object SOUND_STAR = 704;
	public static Object SOUND_SPRING = 705;
	public static Object SOUND_GRIND = 706;
	public static Object SOUND_TROPHY = 707;
	public static Object SOUND_CHECKPOINT = 709;
	public static Object SOUND_3_STARS = 710;
	public static Object SOUND_JUMP_STUNT = 711;
	public static Object SOUND_FAIL_SCREEN = 713;
	public static Object SOUND_HIGH_SCORE = 714;
	public static Object SOUND_WHISTLE = 715;
	public static Object SOUND_BOULDER = 716;
	public static Object SOUND_CAR_HORN = 717;
	public static Object SOUND_COW_MOO = 718;
	public static Object SOUND_CROW = 719;
	public static Object SOUND_KID = 720;
	public static Object SOUND_BIRD_FLYING = 721;

	/**
	 * Player state IDs start at 0 and are set in the static block from
	 * Utility.getHashCodeForImageSet, each keyed by an image set state name.
	 */
	public static int PLAYER_STATE_SPAWN_IDLE;
	public static int PLAYER_STATE_SPAWN_RUN;
	public static int PLAYER_STATE_SPAWN_IDLE_TO_SINGING;
	public static int PLAYER_STATE_SPAWN_SINGING;
	public static int PLAYER_STATE_PEDALLING;
	public static int PLAYER_STATE_DIE;
	public static int PLAYER_STATE_JUMPSTUNT_1;
	public static int PLAYER_STATE_JUMPSTUNT_2;
	public static int PLAYER_STATE_JUMPSTUNT_3;
	public static int PLAYER_STATE_JUMPSTUNT_4;
	public static int PLAYER_STATE_JUMPSTUNT_5;
	public static int PLAYER_STATE_JUMPSTUNT_6;
	public static int PLAYER_STATE_JUMPSTUNT_7;
	public static int PLAYER_STATE_JUMPSTUNT_8;
	public static int PLAYER_STATE_JUMPSTUNT_9;
	public static int PLAYER_STATE_JUMPSTUNT_10;
	public static int PLAYER_STATE_JUMP;
	public static int PLAYER_STATE_JUMP_BACK;
	public static int PLAYER_STATE_LANDING;
	public static int PLAYER_STATE_HORIZONTAL_STUNT_1;
	public static int PLAYER_STATE_HORIZONTAL_STUNT_2;
	public static int PLAYER_STATE_HORIZONTAL_STUNT_3;
	public static int PLAYER_STATE_HORIZONTAL_STUNT_4;
	public static int PLAYER_STATE_HORIZONTAL_STUNT_5;
	public static int PLAYER_STATE_HORIZONTAL_STUNT_6;
	public static int PLAYER_STATE_STUNT_UP_RAILING_1;
	public static int PLAYER_STATE_STUNT_UP_RAILING_2;
	public static int PLAYER_STATE_STUNT_UP_RAILING_3;
	public static int PLAYER_STATE_STUNT_DOWN_RAILING_1;
	public static int PLAYER_STATE_STUNT_DOWN_RAILING_2;
	public static int PLAYER_STATE_STUNT_DOWN_RAILING_3;
	public static int PLAYER_STATE_STUNT_DOWN_RAILING_4;
	public static int PLAYER_STATE_END_LEVEL;

	static {

		// Runs before any of the name lookups that follow; new state assignments belong after it.
		Utility.initHashStrings();

		//player states init		
		Constants.PLAYER_STATE_SPAWN_IDLE = Utility.getHashCodeForImageSet("spawnIdle");
		Constants.PLAYER_STATE_SPAWN_RUN = Utility.getHashCodeForImageSet("spawnStart");		
		Constants.PLAYER_STATE_SPAWN_IDLE_TO_SINGING = Utility.getHashCodeForImageSet("spawnidle2");
		Constants.PLAYER_STATE_SPAWN_SINGING = Utility.getHashCodeForImageSet("spawnSinging");
		
		Constants.PLAYER_STATE_PEDALLING = Utility.getHashCodeForImageSet("pedalling-final");
		Constants.PLAYER_STATE_DIE = Utility.getHashCodeForImageSet("die");

		//player jumpstunts
		Constants.PLAYER_STATE_JUMPSTUNT_1 = Utility.getHashCodeForImageSet("awesomePunk");
		Constants.PLAYER_STATE_JUMPSTUNT_2 = Utility.getHashCodeForImageSet("backflip");
		Constants.PLAYER_STATE_JUMPSTUNT_3 = Utility.getHashCodeForImageSet("eagleFly");
		Constants.PLAYER_STATE_JUMPSTUNT_4 = Utility.getHashCodeForImageSet("fly");
		Constants.PLAYER_STATE_JUMPSTUNT_5 = Utility.getHashCodeForImageSet("frontflip");
		Constants.PLAYER_STATE_JUMPSTUNT_6 = Utility.getHashCodeForImageSet("nohands");
		// This state name contains a space, and the lookup is keyed by the exact string.
		Constants.PLAYER_STATE_JUMPSTUNT_7 = Utility.getHashCodeForImageSet("roller coaster");
		Constants.PLAYER_STATE_JUMPSTUNT_8 = Utility.getHashCodeForImageSet("superflip");
		Constants.PLAYER_STATE_JUMPSTUNT_9 = Utility.getHashCodeForImageSet("superman");
		Constants.PLAYER_STATE_JUMPSTUNT_10 = Utility.getHashCodeForImageSet("tailwhip");

		Constants.PLAYER_STATE_JUMP = Utility.getHashCodeForImageSet("jump");
		Constants.PLAYER_STATE_JUMP_BACK = Utility.getHashCodeForImageSet("jumpBack");
		Constants.PLAYER_STATE_LANDING = Utility.getHashCodeForImageSet("landing");

		// Overwrites the literal 11 assigned in the field declaration.
		Constants.PLAYER_STATE_RIDING_IDLE = Utility.getHashCodeForImageSet("idle");
		//horizontal stunts
		Constants.PLAYER_STATE_HORIZONTAL_STUNT_1 = Utility.getHashCodeForImageSet("horizontalStunt1");
		Constants.PLAYER_STATE_HORIZONTAL_STUNT_2 = Utility.getHashCodeForImageSet("horizontalStunt2");
		Constants.PLAYER_STATE_HORIZONTAL_STUNT_3 = Utility.getHashCodeForImageSet("horizontalStunt3");
		Constants.PLAYER_STATE_HORIZONTAL_STUNT_4 = Utility.getHashCodeForImageSet("horizontalStunt4");
		Constants.PLAYER_STATE_HORIZONTAL_STUNT_5 = Utility.getHashCodeForImageSet("horizontalStunt5");
		Constants.PLAYER_STATE_HORIZONTAL_STUNT_6 = Utility.getHashCodeForImageSet("horizontalStunt6");
		
		Constants.PLAYER_STATE_STUNT_UP_RAILING_1 = Utility.getHashCodeForImageSet("upSlopeStunt1");
		Constants.PLAYER_STATE_STUNT_UP_RAILING_2 = Utility.getHashCodeForImageSet("upSlopeStunt2");
		Constants.PLAYER_STATE_STUNT_UP_RAILING_3 = Utility.getHashCodeForImageSet("upSlopeStunt3");

		Constants.PLAYER_STATE_STUNT_DOWN_RAILING_1 = Utility.getHashCodeForImageSet("downSlopeStunt1");
		Constants.PLAYER_STATE_STUNT_DOWN_RAILING_2 = Utility.getHashCodeForImageSet("downSlopeStunt2");
		Constants.PLAYER_STATE_STUNT_DOWN_RAILING_3 = Utility.getHashCodeForImageSet("downSlopeStunt3");
		Constants.PLAYER_STATE_STUNT_DOWN_RAILING_4 = Utility.getHashCodeForImageSet("downSlopeStunt4");

		//player end of level
		Constants.PLAYER_STATE_END_LEVEL = Utility.getHashCodeForImageSet("sittingPedalling");

		// Creature states go through PlatformService.getHashCode rather than the Utility lookup
		// used for player states.
		Constants.BULL_STATE_RUN = PlatformService.getHashCode("run");
		Constants.BULL_STATE_ANGRY = PlatformService.getHashCode("angry");
		Constants.BOULDER_STATE_ROLL = PlatformService.getHashCode("boulderRolling");
		Constants.CROW_STATE_FLY = PlatformService.getHashCode("crowFlying");
		Constants.DOG_STATE_SLEEP = PlatformService.getHashCode("sleeping2");
		Constants.BIRD_STATE_EXPANDING_WINGS = PlatformService.getHashCode("expanding_wings");
		Constants.BIRD_STATE_FLYING = PlatformService.getHashCode("flying");
		Constants.BIRD_STATE_SIT = PlatformService.getHashCode("sit");
	}

}
