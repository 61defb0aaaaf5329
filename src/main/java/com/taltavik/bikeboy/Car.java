/*
 * A car hurdle that drives toward smaller x at 2 units a frame on top of the map scroll, honking
 * when created. While it is still more than its width past the right screen edge, paintObject
 * draws a pulsing warning sign at 80 percent of the screen width, level with the car. The static
 * part holds a width of 229 and a height profile loaded by initializeStaticVariables, which must
 * run before getHeight reads them. getHeight looks the profile up by the distance between its two
 * arguments.
 */
package com.taltavik.bikeboy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollisionRect;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.GameObjectManager;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.SkeletonImageSet;
import com.taltavik.gamemanager.Utility;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Debug;
import com.taltavik.platform.LoadResources;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SkeletonAnimation;

import java.io.IOException;

public class Car extends GameObject {

	private static final float SPEED = 2;
	private float warningSignCurrentScale = 0.95f, warningSignTargetScale = 0.95f;
	private ViewGamePlay gamePlayView;

	public Car(int x, int y, ViewGamePlay gamePlayView) {
		ID = Constants.CAR;
		this.gamePlayView = gamePlayView;
		position = new Point();
		velocity = new Point(4.0f, 4.0f);

		// Uses the one skeleton animation shared through BitmapCacher; the state ID is the hash of
		// the name car.
		imageSet = new SkeletonImageSet(this, BitmapCacher.carSkeletonAnim);
		imageSet.setState(PlatformService.getHashCode("car"), false, -1);

		collisionRect = new CollisionRect(this, shrinkPercentX, shrinkPercentY);

		// calc width & height of this object & calc collisionRect
		for (int i = 0; i < 3; i++) {
			imageSet.updateFrame();
		}

		// Centre x is the tile x plus half the width; centre y sits half a collision height above
		// y + 64.
		position.x = imageSet.getWidth() / 2 + x;
		position.y = y + 64 - collisionRect.getHeight() / 2;

		collisionRect.calcCollisionRect(this, shrinkPercentX, shrinkPercentY);

		Debug.print("Car width: " + imageSet.getWidth() + ", height: " + imageSet.getHeight());
		position.x = imageSet.getWidth() / 2 + x;
		position.y = y + 64 - collisionRect.getHeight() / 2;
		
		SoundManager.play_force(Constants.SOUND_CAR_HORN);
	}

	@Override
	public void updateObject(float deltaTime) {

		moveWithMap();
		
		scaleWarningSign();

		// Own speed on top of the scroll: with scroll 5 the car moves 7 units a frame.
		position.x -= SPEED;

		// remove object if it is already off-screen or if resetObjects == true
		if (GameObjectManager.resetObjects || position.x + imageSet.getWidth() / 2 < -(Game.getScreenWidthPercent(100))) {
			GameObjectManager.removeThisObject = true;
		}

		imageSet.updateFrame();

		collisionRect.calcCollisionRect(this, shrinkPercentX, shrinkPercentY);
	}

	private void moveWithMap() {
		position.x -= Player.horizontalScrollDistance;
		position.y -= Player.verticalScrollDistance;
	}

	@Override
	public void paintObject(PolygonSpriteBatch g) {
		drawWarningSign(g);

		SkeletonAnimation.paint(g, imageSet.animation.skeleton);
	}

	@Override
	public boolean onCollision(GameObject go) {
		return false;
	}

	@Override
	public void animationStateComplete(int currentState) {

	}

	@Override
	public void animationEvent(int dataInt, float dataFloat, String dataString) {

	}

	// ---------------------------------------------------------------------------
	// Public Methods
	// ---------------------------------------------------------------------------

	public static float getHeight(float x, float y) {

		float height = -1;

		// Index is the absolute difference of x and y truncated to int; e.g. x = 300 and y = 250.5
		// give 49, which returns heightMap[49]. An index of carWidth or more returns -1.
		int heightMapIndex = (int) (Math.abs(x - y));

		if (heightMapIndex < carWidth) {
			height = heightMap[heightMapIndex];
		}

		return height;
	}

	// ---------------------------------------------------------------------------
	// Private Methods
	// ---------------------------------------------------------------------------

	private static int carWidth;
	private static short[] heightMap;

	/**
	 * Must run before getHeight, which reads both fields set here.
	 */
	public static void initializeStaticVariables() throws IOException {
		carWidth = 229;
		heightMap = LoadResources.loadArrayFromFile_returnShort("Images/GameObjects/Hurdle/Car/carHeightmap.map");
		Debug.print("heightMap.length: " + heightMap.length);
	}

	private void scaleWarningSign() {

		// Pulses between 0.95 and 1.05; the target flips each time the current value reaches it
		// exactly, and drawWarningSign uses the result as its scale.
		warningSignCurrentScale = Utility.approach(warningSignCurrentScale, warningSignTargetScale, 0.01f);
		if (warningSignCurrentScale == warningSignTargetScale) {
			if (warningSignTargetScale == 0.95f) {
				warningSignTargetScale = 1.05f;
			} else if (warningSignTargetScale == 1.05f) {
				warningSignTargetScale = 0.95f;
			}
		}
	}

	private void drawWarningSign(PolygonSpriteBatch g) {
		// True while position minus the full width is beyond screenWidth, which keeps the whole
		// car past the right edge; once it gets closer the sign is no longer drawn.
		if (position.x - imageSet.getWidth() > GameManager.screenWidth) {
			Bitmap.drawBitmap(g,
					BitmapCacher.warningSign,
					Game.getScreenWidthPercent(80),
					position.y - BitmapCacher.warningSign.getHeight() / 2,
					0, 0, 0, warningSignCurrentScale, warningSignCurrentScale);
		}
	}
}
