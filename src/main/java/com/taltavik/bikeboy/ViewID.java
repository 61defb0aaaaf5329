/*
 * Pairs literal numbers for whole views with gameplay sub-screen names whose values come from
 * Constants, so either name can be used for the same sub-screen.
 */
package com.taltavik.bikeboy;

/**
 * View codes handed to Game.changeView, and the gameplay sub-screens held in
 * ViewGamePlay.currentScreen (the Constants.SCREEN_* codes).
 */
public class ViewID {
	public static final int VIEW_GAMEPLAY = 200;
	public static final int VIEW_MENU = 201;
	public static final int VIEW_SCORELIST = 207;
	public static final int VIEW_JUMPER_HELP = 208;

	/**
	 * Each of these equals its Constants code, so comparing currentScreen against the ViewID name
	 * or the Constants name gives the same result.
	 */
	public static final int VIEW_GAME = Constants.SCREEN_GAMEPLAY;
	public static final int VIEW_PAUSE_MENU = Constants.SCREEN_PAUSE;
	public static final int VIEW_GAME_OVER = Constants.SCREEN_GAMEOVER_SURVIVAL;
	public static final int VIEW_CLEAR_SCREEN = Constants.SCREEN_CLEAR;
	public static final int VIEW_LOADING = Constants.SCREEN_LOADING_TIPS;
	public static final int VIEW_CONTROL_SETUP = Constants.SCREEN_CONTROLLER_POSITIONS;
	public static final int VIEW_FAIL_SCREEN = Constants.SCREEN_FAIL;
	public static final int VIEW_IDLE = Constants.SCREEN_HELP;
	public static final int VIEW_FINAL = Constants.SCREEN_FINAL;
}
