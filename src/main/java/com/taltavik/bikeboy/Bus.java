/*
 * A bus hurdle drawn from a single bitmap frame set, with no motion of its own. Each frame it
 * shifts both its centre position and the separate xPos and yPos spawn coordinates by the map
 * scroll, pulses its warning-sign scale, updates its frame and collision rectangle, and removes
 * itself a full screen width past the left edge or when objects are reset.
 */
package com.taltavik.bikeboy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollisionRect;
import com.taltavik.gamemanager.FrameImageSet;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.GameObjectManager;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.Utility;
import com.taltavik.platform.Bitmap;

public class Bus extends GameObject {

	/**
	 * Spawn tile coordinates, shifted by the scroll alongside position.
	 */
	float xPos;
	float yPos;
	private float warningSignCurrentScale = 0.95f, warningSignTargetScale = 0.95f;
	private ViewGamePlay gamePlayView;

	public Bus(int x, int y, ViewGamePlay gamePlayView) {
		xPos = x;
		yPos = y;

		ID = Constants.BUS;
		this.gamePlayView = gamePlayView;

		imageSet = new FrameImageSet(this);
		imageSet.addState(BitmapCacher.busBitmap, 450);

		position = new Point();
		// calculate the position of bus with respect to tile
		position.x = imageSet.getWidth() / 2 + x;
		position.y = y + 64 - imageSet.getHeight() / 2;

		velocity = new Point(4.0f, 4.0f);

		collisionRect = new CollisionRect(this, shrinkPercentX, shrinkPercentY);
		// Recomputed from the collision height once the rectangle exists, replacing the
		// image-height value set above.
		position.y = y + 64 - collisionRect.getHeight() / 2;
		collisionRect.calcCollisionRect(this, shrinkPercentX, shrinkPercentY);
	}

	@Override
	public void updateObject(float deltaTime) {
		xPos -= Player.horizontalScrollDistance;
		yPos -= Player.verticalScrollDistance;
		position.x -= Player.horizontalScrollDistance;
		position.y -= Player.verticalScrollDistance;

		// remove object if it is already off-screen or if resetObjects == true
		if (GameObjectManager.resetObjects || position.x + imageSet.getWidth() / 2 < -(Game.getScreenWidthPercent(100))) {
			GameObjectManager.removeThisObject = true;
		}

		scaleWarningSign();
		imageSet.updateFrame();
		collisionRect.calcCollisionRect(this, shrinkPercentX, shrinkPercentY);
	}

	@Override
	public void paintObject(PolygonSpriteBatch g) {

		// The frame's corner is half a width and half a height from position, so position is the
		// centre of the bus.
		Bitmap.drawSprite(g,
				imageSet.spriteFrames[imageSet.currentState][imageSet.currentFrame],
				position.x - imageSet.getWidth() / 2,
				position.y - imageSet.getHeight() / 2);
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
	// Private Methods
	// ---------------------------------------------------------------------------

	private void scaleWarningSign() {
		
		warningSignCurrentScale = Utility.approach(warningSignCurrentScale, warningSignTargetScale, 0.01f);
		if (warningSignCurrentScale == warningSignTargetScale) {
			if (warningSignTargetScale == 0.95f) {
				warningSignTargetScale = 1.05f;
			} else if (warningSignTargetScale == 1.05f) {
				warningSignTargetScale = 0.95f;
			}
		}
	}
}
