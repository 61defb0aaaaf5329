/*
 * Draws a spark effect at the player's wheel while the player is on a railing slope or in a
 * horizontal stunt. It stays idle until activate places it. After that, each update anchors it to
 * the player and applies an offset based on the slope angle. It switches itself off when the
 * player leaves those states, when objects are reset, or when it passes the right screen edge.
 * Painting and frame updates happen only while it is active, and it has no collision rectangle.
 */
package com.taltavik.bikeboy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.FrameImageSet;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.GameObjectManager;
import com.taltavik.gamemanager.Point;
import com.taltavik.platform.Bitmap;

public class Sparks extends GameObject {

	public boolean isActive;
	
	private Player player;
	
	private ViewGamePlay gamePlayView;
	
	public Sparks(ViewGamePlay gamePlayView, Player player) {
		this.ID = Constants.SPARKS;
		
		this.gamePlayView = gamePlayView;
		this.player = player;
		
		//Create image set and add state
		imageSet = new FrameImageSet(this);
		imageSet.addState(BitmapCacher.skateBoardSparks, 200);
		imageSet.setState(0, false, -1);
		
		position = new Point();
		velocity = new Point(6.0f, 6.0f);
		
		shrinkPercentY = 15;
		// There is no collision box, and onCollision returns false.
		collisionRect = null;
	}

	
	/**
	 * Change coordinates of the particle as per the tilt angle of the player, orientation of the wheel, and offset
	 */
	private void applyOffset(int slopeTileAngle) {
		// At angle -30 the spark moves left and at 30 it moves right, each by 2.75% of screen
		// width, and in both cases y grows by 2% of screen height. At angle 0 the position is
		// replaced outright by the wheel point. Any other angle leaves the position unchanged.
		switch (slopeTileAngle) {
		case -30:
			position.x -= Game.getScreenWidthPercent(2.75f);
			position.y += Game.getScreenHeightPercent(2.0f);
			break;
		case 30:
			position.x += Game.getScreenWidthPercent(2.75f);
			position.y += Game.getScreenHeightPercent(2.0f);
			break;
		
		case 0:
			
			// The lift is 20% of the player's collision height; for example, a height of 100 gives
			// 20.
			float offset = player.collisionRect.getHeight()*20/100;
			
			//rear wheel
			float wheel1X = (player.rearWheelBone.getWorldX() - player.rearWheelBone.getSkeleton().getX()) + player.position.x;
			// X is the bone's offset from its skeleton origin plus the player's x. Y starts at the
			// collision bottom minus the lift and subtracts the bone's vertical offset.
			float wheel1Y = player.collisionRect.bottom - offset - (player.rearWheelBone.getWorldY() - player.rearWheelBone.getSkeleton().getY());
			
			//front wheel
			float wheel2X = (player.frontWheelBone.getWorldX() - player.frontWheelBone.getSkeleton().getX()) + player.position.x;
			float wheel2Y = player.collisionRect.bottom - offset - (player.frontWheelBone.getWorldY() - player.frontWheelBone.getSkeleton().getY());
			
			//The wheel with the smaller Y-value is taken.
			if (wheel1Y < wheel2Y) {
				position.y = wheel1Y;
				position.x = wheel1X;
			} else {
				// When both wheels have the same Y, the front wheel is used.
				position.y = wheel2Y;
				position.x = wheel2X;
			}
			break;
		}
	}
	
	@Override
	public void updateObject(float deltaTime) {
		if (isActive) {
			if (!player.isOnRailingSlope() && !player.isHorizontalStuntState()) {
				// The rest of this update still runs after deactivation; only the next update and
				// paint skip the spark.
				isActive = false;
			}
			// The position is reset from the player each frame before the offset, so offsets never
			// pile up across frames.
			position.x = player.position.x;
			position.y = player.collisionRect.bottom;
			applyOffset(player.slopeTiltAngle);
			
			// Once the spark's left edge passes the screen width, it is switched off.
			if (GameObjectManager.resetObjects || position.x - imageSet.getWidth()/2 > GameManager.screenWidth) {
				isActive = false;
			}
			
			imageSet.updateFrame();
		}

	}

	@Override
	public void paintObject(PolygonSpriteBatch g) {
		if (isActive) {
			Bitmap.drawSprite(g, imageSet.spriteFrames[imageSet.currentState][imageSet.currentFrame], 
					position.x - imageSet.getWidth()/2, position.y - imageSet.getHeight()/2, imageSet.spriteFrames[imageSet.currentState][imageSet.currentFrame].bitmap.getWidth()/2, imageSet.spriteFrames[imageSet.currentState][imageSet.currentFrame].bitmap.getHeight(), 0, 1, 1);
			
		}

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

	/**
	 * Activate at the given position and apply the slope offset
	 */
	public void activate(float playerPosX, float wheelPointY, int slopeTileAngle, float currentRotation) {
		// Calls made while already active are ignored, so the spark is not moved again until it
		// has been switched off.
		if (!isActive) {
			isActive = true;
			// Starts 2.08% of screen height below the given wheel point; at angle 0, applyOffset
			// then overwrites this with the wheel position.
			position.setValues(playerPosX, Game.getScreenHeightPercent(2.08f) + wheelPointY);
			applyOffset(slopeTileAngle);
		}
	}
}
