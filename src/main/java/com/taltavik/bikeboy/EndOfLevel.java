/*
 * Places the end-of-level marker that scrolls with the level and switches the game into its
 * end-of-level state when the player reaches it. Each update checks the player's x, shifts by the
 * player's scroll distances, flags removal once a full screen width past the left border, moves a
 * text anchor, and advances the animation and collision box.
 */
package com.taltavik.bikeboy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollisionRect;
import com.taltavik.gamemanager.FrameImageSet;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.GameObjectManager;
import com.taltavik.gamemanager.Point;
import com.taltavik.platform.Bitmap;

public class EndOfLevel extends GameObject{

	private ViewGamePlay gamePlayView;
	public Point fontPos;

	public EndOfLevel(int x, int y, ViewGamePlay gamePlayView) {
		ID = Constants.END_OF_LEVEL;
		this.gamePlayView=gamePlayView;
		imageSet = new FrameImageSet(this);
		imageSet.addState(BitmapCacher.endOfLevelBitmap, 450);

		position = new Point();
		fontPos = new Point();

		position.x = (x + imageSet.getWidth()/2);
		position.y = (64 + y - imageSet.getHeight()/2);

		velocity = new Point(6, 6);
		shrinkPercentY = 15;
		collisionRect = new CollisionRect(this, shrinkPercentX, shrinkPercentY);
		// Recomputed from the collision box height once the box exists, as in Checkpoint.
		position.y = (64 + y - collisionRect.getHeight()/2);
		collisionRect.calcCollisionRect(this, shrinkPercentX, shrinkPercentY);
	}

	@Override
	public void updateObject(float deltaTime) {
		checkPlayerPosition();
		position.x -=  Player.horizontalScrollDistance ;
		position.y -=  Player.verticalScrollDistance ;
		if((position.x+ imageSet.getWidth()/2) < -GameManager.screenWidth){
			GameObjectManager.removeThisObject=true;
		}
		updateFontPos();
		imageSet.updateFrame();
		collisionRect.calcCollisionRect(this, shrinkPercentX, shrinkPercentY);
	}
	
	private void updateFontPos(){
		// Anchor is 20 left of the right edge and 23 below the top: at (300,200) with size 80 by
		// 60 it is (320,193).
		fontPos.x = position.x + imageSet.getWidth()/2 -20;
		fontPos.y = position.y - imageSet.getHeight()/2 +23;
	}

	private void checkPlayerPosition() {
		// LevelInfo.endOfLevel is static, so this fires once until something clears it; the player
		// only needs to reach the marker's center x.
		if (!LevelInfo.endOfLevel && gamePlayView.player.position.x >= position.x) {
			SoundManager.stopAll();
			gamePlayView.playEndOfLevelMusic();
			LevelInfo.endOfLevel = true;
			gamePlayView.pauseGamePlayMusic();
		}
	}

	@Override
	public boolean onCollision(GameObject otherGameObject) {
		// no collision in this class
		return false;
	}
	
	@Override
	public void paintObject(PolygonSpriteBatch g) {
		Bitmap.drawSprite(g, imageSet.spriteFrames[imageSet.currentState][imageSet.currentFrame],
				(position.x - imageSet.getWidth() / 2), (position.y - imageSet.getHeight() / 2));
	}

	@Override
	public void animationStateComplete(int stateCompleted) {
		
	}

	@Override
	public void animationEvent(int dataInt, float dataFloat, String dataString) {
		
	}

}
