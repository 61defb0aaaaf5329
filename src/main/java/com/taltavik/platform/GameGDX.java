package com.taltavik.platform;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.StaticInitializer;

import java.util.Random;

/**
 * The libGDX application: creates the batch and renderer, starts the game, updates it at a fixed
 * 60 Hz on the render thread (or on the loading thread while a load runs), paints it, and hands
 * input on to GameManager. An ad thread sets suspendGame; the next frame pauses the game and sets
 * isGameSuspended; returnFromAd resumes it, or quits once the exit ad was asked for. The menu frees
 * itself when it asks for the exit ad, so from then on the game is painted but no longer updated.
 */
public class GameGDX extends InputAdapter implements ApplicationListener {
	static final float UPDATE_TIME = 1 / 60f;

	public static GameGDX instance;
	public static long uiThreadID;
	public static volatile boolean suspendGame, isGameSuspended;

	public PlatformUtilities platformUtilities;
	public PolygonSpriteBatch polygonSpriteBatch;
	public SkeletonRenderer skeletonRenderer;
	public Random random;
	public MyGesture myGesture;
	public volatile boolean runningLoadingScreen;
	public boolean isExitAdShown;
	GameManager gameManager;
	Thread loadingThread;
	FPSLogger fpsLogger;
	float updateTime;

	public GameGDX(PlatformUtilities platformUtilities) {
		this.platformUtilities = platformUtilities;
	}

	public static void initStatics() {
		suspendGame = false;
		isGameSuspended = false;
	}

	/**
	 * Ends an ad: quits when it was the exit ad, otherwise lets the game run again.
	 */
	public static void returnFromAd() {
		if (instance.isExitAdShown) {
			Gdx.app.exit();
			return;
		}
		suspendGame = false;
		isGameSuspended = false;
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				instance.gameManager.resume();
			}
		});
	}

	@Override
	public void create() {
		instance = this;
		uiThreadID = Thread.currentThread().getId();
		random = new Random();
		polygonSpriteBatch = new PolygonSpriteBatch();
		skeletonRenderer = new SkeletonRenderer();
		StaticInitializer.init();
		PlatformService.initStatics();
		gameManager = new GameManager();
		platformUtilities.initAd();
		gameManager.startGame();
		Gdx.input.setInputProcessor(this);
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
	}

	@Override
	public void render() {
		if (suspendGame && !isGameSuspended) {
			gameManager.pause();
			isGameSuspended = true;
		}
		if (isGameSuspended || isExitAdShown || runningLoadingScreen || (loadingThread != null && loadingThread.isAlive())) {
			updateTime = 0;
		} else {
			// At most a quarter second is caught up after a stall.
			updateTime = Math.min(updateTime + Gdx.graphics.getDeltaTime(), 0.25f);
			while (updateTime >= UPDATE_TIME && !runningLoadingScreen && !isExitAdShown) {
				gameManager.update();
				updateTime -= UPDATE_TIME;
			}
		}
		Bitmap.clearScreen();
		polygonSpriteBatch.begin();
		gameManager.paint(polygonSpriteBatch, updateTime / UPDATE_TIME);
		gameManager.paintGUI(polygonSpriteBatch);
		polygonSpriteBatch.end();
		if (fpsLogger != null) {
			fpsLogger.log();
		}
	}

	/**
	 * Until stopLoadingThread is called, a second thread updates the game while this one keeps
	 * painting and runs the texture jobs the load posts to it.
	 */
	public void startLoadingThread() {
		runningLoadingScreen = true;
		loadingThread = new Thread() {
			public void run() {
				while (runningLoadingScreen) {
					gameManager.update();
					PlatformService.sleepThread(16);
				}
			}
		};
		loadingThread.start();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
		gameManager.pause();
	}

	@Override
	public void resume() {
		gameManager.resume();
	}

	@Override
	public void dispose() {
		polygonSpriteBatch.dispose();
	}

	public int getWidth() {
		return Gdx.graphics.getWidth();
	}

	public int getHeight() {
		return Gdx.graphics.getHeight();
	}

	public String getAppName() {
		return platformUtilities.getAppName();
	}

	public String getAppVersion() {
		return platformUtilities.getAppVersion();
	}

	public boolean isAccelerometerAvailable() {
		return Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer);
	}

	public float[] getAccelerometerReadings() {
		return new float[]{Gdx.input.getAccelerometerX(), Gdx.input.getAccelerometerY(), Gdx.input.getAccelerometerZ()};
	}

	public void rateMyApp() {
		platformUtilities.rateApp();
	}

	public void showMessageBox(String title, String message) {
		platformUtilities.showOptionDialog(message, title, new String[]{"OK"});
	}

	public int showOptionsDialog(String title, String message, String[] options) {
		return platformUtilities.showOptionDialog(message, title, options);
	}

	public String getUserInput(String question) {
		return platformUtilities.getUserInput(question);
	}

	public void errorQuit(String message) {
		showMessageBox("Error", message);
		Gdx.app.exit();
	}

	public void showFeedbackForm() {
		platformUtilities.showFeedbackForm();
	}

	public void showFps() {
		fpsLogger = fpsLogger == null ? new FPSLogger() : null;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		MyGesture gesture = myGesture;
		if (gesture != null) {
			gesture.pointerPressed(pointer, screenX, screenY);
		}
		gameManager.pointerPressed(pointer, screenX, screenY);
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		gameManager.pointerDragged(pointer, screenX, screenY);
		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		MyGesture gesture = myGesture;
		if (gesture != null) {
			gesture.pointerReleased(pointer, screenX, screenY);
		}
		gameManager.pointerReleased(pointer, screenX, screenY);
		return true;
	}

	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
			gameManager.onBackKey();
		} else if (getGameKey(keycode) != -1) {
			gameManager.keyPressed(getGameKey(keycode));
		}
		return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		if (getGameKey(keycode) != -1) {
			gameManager.keyReleased(getGameKey(keycode));
		}
		return true;
	}

	/**
	 * The game's own key codes for the digit keys: 1-9 are 104-112 and 0 is 113. -1 for any other
	 * key.
	 */
	static int getGameKey(int keycode) {
		if (keycode >= Input.Keys.NUM_1 && keycode <= Input.Keys.NUM_9) {
			return 104 + keycode - Input.Keys.NUM_1;
		}
		return keycode == Input.Keys.NUM_0 ? 113 : -1;
	}
}
