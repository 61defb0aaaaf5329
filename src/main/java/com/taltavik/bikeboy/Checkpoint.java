/*
 * Places a checkpoint marker in the scrolling level that fires once when the player passes it.
 * Each update tests the player's x against the marker's left edge, then shifts by the player's
 * static scroll distances, flags removal once far off the left, and refreshes the collision box
 * and frame; the first pass shows a message, plays a sound and hands the marker's position to the
 * gameplay view.
 */
package com.taltavik.bikeboy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollisionRect;
import com.taltavik.gamemanager.FrameImageSet;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.GameObjectManager;
import com.taltavik.gamemanager.Point;
import com.taltavik.platform.Bitmap;

public class Checkpoint extends GameObject{

	private boolean checkpointRegistered;
	private ViewGamePlay gamePlayView;

	public Checkpoint(int x, int y, ViewGamePlay gamePlayView) {
		ID = Constants.CHECKPOINT;
		this.gamePlayView=gamePlayView;
		imageSet = new FrameImageSet(this);
		imageSet.addState(BitmapCacher.checkPoint, 450);

		position = new Point();
		position.x = (x + imageSet.getWidth()/2);
		position.y = (64 + y - imageSet.getHeight()/2);

		velocity = new Point(4, 4);
		shrinkPercentY = 10;
		collisionRect = new CollisionRect(this, shrinkPercentX, shrinkPercentY);
		// Recomputed from the collision box height once the box exists; with y 100 and box height
		// 40 this gives 144.
		position.y = (64 + y - collisionRect.getHeight()/2);
			
		collisionRect.calcCollisionRect(this, shrinkPercentX, shrinkPercentY);
	}

	@Override
	public void updateObject(float deltaTime) {
		checkForPlayer();
		position.x -=  Player.horizontalScrollDistance;
		position.y -=  Player.verticalScrollDistance;
		// Removal waits until the right edge is half a screen width past the left border.
		if(GameObjectManager.resetObjects || (position.x +imageSet.getWidth()/2) < -Game.getScreenWidthPercent(50))
			GameObjectManager.removeThisObject = true;
		collisionRect.calcCollisionRect(this, shrinkPercentX, shrinkPercentY);
		imageSet.updateFrame();
	}
	
	private void checkForPlayer() {
		if(!checkpointRegistered){
			// Uses the position before this frame's scroll; width 60 at x 500 gives a left edge of
			// 470, so a player at 471 triggers it.
			if((position.x - imageSet.getWidth()/2 < gamePlayView.player.position.x)){
				ViewGamePlay.printScrollingMessage(0,"Checkpoint!!", Game.getScreenWidthPercent(50), Game.getScreenHeightPercent(50),false);
				SoundManager.play_force(Constants.SOUND_CHECKPOINT);
				gamePlayView.saveCheckpoint(position.x,position.y);
				checkpointRegistered = true;
			}
		}
	}

	@Override
	public boolean onCollision(GameObject otherGameObject) {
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
