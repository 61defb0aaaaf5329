/*
 * Holds the app-wide static state, such as screen size, sound capability, camera and the active
 * GameView. It forwards every lifecycle and input callback to the current view. Each forwarder
 * catches any exception, logs it through Debug and reports it through PlatformService, so one
 * failing view call doesn't stop the loop. When no view is set, the call is only logged, and paint
 * also clears the screen and shows a centred "Please wait". Key presses and pointer presses are
 * also fed into a string buffer until it grows past 13 characters. A UUID is then derived from
 * that buffer through PlatformService and saved to Storage, so later runs read it back in the
 * constructor.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.bikeboy.Game;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Debug;
import com.taltavik.platform.GameGDX;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.Sound;
import com.taltavik.platform.Storage;

public class GameManager{
	public static boolean isUUIDObtained;
	public static String UUID;
	/**
	 * Raw digits collected from input while no UUID exists; initStatics resets it to empty.
	 */
	public static String bufferStrUUID;

	public GameManager(){ // constructor
		try{
			instance=this;
			// GameGDX.instance must already exist, because the screen size is read from it.
			screenWidth=GameGDX.instance.getWidth();
			screenHeight=GameGDX.instance.getHeight();
			// Any exception in this block is only logged and reported, so the fields after the
			// failing step keep their earlier values while instance is already set.
			maxSoundSupported=Sound.maxSoundSupported("/audio/click.wav");
			soundMixing=PlatformService.isSoundMixingSupported();
			// Any stored "UUID" value counts as obtained and is read into UUID. Otherwise one is
			// built from input collected in processUUID.
			GameManager.isUUIDObtained=Storage.readData("UUID")!=null;
			if(GameManager.isUUIDObtained){
				GameManager.UUID=Storage.readData("UUID");
			}
			camera=new Camera2d(GameGDX.instance.polygonSpriteBatch);
		}catch(Exception e){
			Debug.printException("GameManager->constructor",e);
			PlatformService.reportError("GameManager->constructor",e);
		}
	}

	public void update(){ // calls GameView's update
		try{
			if(currentView!=null){
				// Views are always stepped with a fixed factor of 1 per call.
				currentView.update(1);
			}else{
				Debug.print("Game.update:->currentCanvas null",Debug.INFO);
			}
		}catch(Exception e){
			Debug.printException("GameManager->update",e);
			PlatformService.reportError("GameManager->update",e);
		}
	}

	public void paint(PolygonSpriteBatch g,float extrapolationTime){ // calls GameView's paint
		try{
			if(currentView!=null){
				currentView.paint(g);
			}else{
				Debug.print("Game.paint:->currentCanvas null",Debug.INFO);
				Bitmap.clearScreen();
				// The text is centred horizontally from Bitmap's own string width, not a
				// GameFont's.
				Bitmap.drawString(g,"Please wait",screenWidth/2-Bitmap.getStringWidth("Please wait")/2,screenHeight/2,0,0,0,255);
			}
		}catch(Exception e){
			Debug.printException("GameManager->paint",e);
			PlatformService.reportError("GameManager->paint",e);
		}
	}

	public void paintGUI(PolygonSpriteBatch g){
		try{
			if(currentView!=null){
				currentView.paintGUI(g);
			}else{
				Debug.print("Game.paintGUI:->currentCanvas null",Debug.INFO);
			}
		}catch(Exception e){
			Debug.printException("GameManager->paintGUI",e);
			PlatformService.reportError("GameManager->paintGUI",e);
		}
	}

	public void pause(){ // calls GameView's pause
		try{
			if(currentView!=null){
				currentView.pause();
			}else{
				Debug.print("Game.pause:->currentCanvas null",Debug.INFO);
			}
		}catch(Exception e){
			Debug.printException("GameManager->pause",e);
			PlatformService.reportError("GameManager->pause",e);
		}
	}

	public void resume(){ // call GameView's resume
		try{
			if(currentView!=null){
				currentView.resume();
			}else{
				Debug.print("Game.resume:->currentCanvas null",Debug.INFO);
			}
		}catch(Exception e){
			Debug.printException("GameManager->resume",e);
			PlatformService.reportError("GameManager->resume",e);
		}
	}

	public void keyPressed(int keyCode){ // call GameView's keyPressed
		try{
			if(currentView!=null){
				currentView.keyPressed(keyCode);
			}else{
				Debug.print("Game.keyPressed:->currentCanvas null",Debug.INFO);
			}
			// The key code is used as both values, so key 66 appends "6666".
			processUUID(keyCode,keyCode);
		}catch(Exception e){
			Debug.printException("GameManager->keyPressed",e);
			PlatformService.reportError("GameManager->keyPressed",e);
		}
	}

	public void keyReleased(int keyCode){ // calls GameView's keyReleased
		try{
			if(currentView!=null){
				currentView.keyReleased(keyCode);
			}else{
				Debug.print("Game.keyReleased:->currentCanvas null",Debug.INFO);
			}
		}catch(Exception e){
			Debug.printException("GameManager->keyReleased",e);
			PlatformService.reportError("GameManager->keyReleased",e);
		}
	}

	public void keyRepeated(int keyCode){ // calls GameView's keyRepeated
		try{
			if(currentView!=null){
				currentView.keyRepeated(keyCode);
			}else{
				Debug.print("Game.keyRepeated:->currentCanvas null",Debug.INFO);
			}
		}catch(Exception e){
			Debug.printException("GameManager->keyRepeated",e);
			PlatformService.reportError("GameManager->keyRepeated",e);
		}
	}

	public void pointerDragged(int id, int x,int y){
		try{
			if(currentView!=null){
				currentView.pointerDragged(id, x, y);
			}else{
				Debug.print("Game.pointerDragged:->currentCanvas null",Debug.INFO);
			}
		}catch(Exception e){
			Debug.printException("GameManager->pointerDragged",e);
			PlatformService.reportError("GameManager->pointerDragged",e);
		}
	}

	public static boolean soundMixing; // sound mixing supported
	public static int maxSoundSupported; // maximum no. of sounds supported by the platform
	public static int screenWidth,screenHeight;
	public static GameManager instance;
	public static Camera2d camera;
	public static GameView currentView; // shows the view of current screen
	/**
	 * Resets every static field to its starting value, including the UUID buffer and flag, so a
	 * fresh GameManager starts from a known state.
	 */
	public static void initStatics(){
		instance = null;
		screenHeight = 0;
		screenWidth = 0;
		soundMixing = false;
		// Starts at 1, not 0, until the constructor probes the platform.
		maxSoundSupported = 1;
		camera = null;
		currentView = null;
		GameManager.isUUIDObtained=false;
		bufferStrUUID="";
		UUID="";
	}

	public void pointerPressed(int id, int x,int y){

		try{
			if(currentView!=null){
				currentView.pointerPressed(id, x, y);
			}else{
				Debug.print("Game.pointerPressed:->currentCanvas null",Debug.INFO);
			}
			// Only the coordinates feed the UUID buffer; the pointer id is not used.
			processUUID(x,y);
		}catch(Exception e){
			Debug.printException("GameManager->pointerPressed",e);
			PlatformService.reportError("GameManager->pointerPressed",e);
		}
	}

	public void pointerReleased(int id, int x,int y){

		try{
			if(currentView!=null){
				currentView.pointerReleased(id, x, y);
			}else{
				Debug.print("Game.pointerReleased:->currentCanvas null",Debug.INFO);
			}
		}catch(Exception e){
			Debug.printException("GameManager->pointerReleased",e);
			PlatformService.reportError("GameManager->pointerReleased",e);
		}
	}

	public void handleSwipe(int mode, int screen) {
		try{
			if(currentView!=null){
				currentView.handleSwipe(mode, screen);
			}else{
				Debug.print("Game.handleSwipe:->currentCanvas null",Debug.INFO);
			}
		}catch(Exception e){
			Debug.printException("GameManager->handleSwipe",e);
			PlatformService.reportError("GameManager->handleSwipe",e);
		}
	}

	public void onBackKey() {

		try{
			if(currentView!=null){
				currentView.onBackKey();
			}else{
				Debug.print("Game.onBackKey:->currentCanvas null",Debug.INFO);
			}
		}catch(Exception e){
			Debug.printException("GameManager->onBackKey",e);
			PlatformService.reportError("GameManager->onBackKey",e);
		}
	}

	// collects input values until enough are buffered to derive a UUID
	public void processUUID(int x, int y){
		// Each input appends x then y as decimal text. Presses at (120,45), (300,210) and (7,9)
		// give "12045" + "300210" + "79", which is 13 characters and not yet enough, so the next
		// input triggers generation.
		if(!GameManager.isUUIDObtained){
			bufferStrUUID+=x+""+y;
		}
		if(!GameManager.isUUIDObtained&&bufferStrUUID.length()>13){
			generateUUID();
		}
	}

	/**
	 * Sets the flag before saving, so processUUID stops buffering from this call on.
	 */
	public static void generateUUID(){
		GameManager.UUID=PlatformService.getUUID(bufferStrUUID);
		GameManager.isUUIDObtained=true;
		Storage.saveData("UUID",GameManager.UUID);
	}
	
	public void startGame(){
		try{
			// Errors from starting the game are logged and reported instead of propagated.
			Game.startGame();
		}catch(Exception e){
			Debug.printException("GameManager->startGame",e);
			PlatformService.reportError("GameManager->startGame",e);
		}
	}
}
