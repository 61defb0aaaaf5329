/*
 * Places a spawn marker at a tile coordinate and scrolls it with the world. Its centre sits half
 * an image width right of x, and its bottom lines up with y + 64. Each update shifts it by the
 * player's scroll distances, recomputes its collision rectangle and advances its frame. It asks to
 * be removed on a reset or once it is a full screen width past the left edge, and it ignores
 * collisions.
 */
package com.taltavik.bikeboy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollisionRect;
import com.taltavik.gamemanager.FrameImageSet;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.GameObjectManager;
import com.taltavik.gamemanager.Point;
import com.taltavik.platform.Bitmap;

public class Spawn extends GameObject {

	private ViewGamePlay gamePlayView;
	
	public Spawn(int x, int y, ViewGamePlay gamePlayView) {
		this.ID = Constants.SPAWN;
		
		this.gamePlayView = gamePlayView;
		
		//Create image set and add state
		imageSet = new FrameImageSet(this);
		imageSet.addState(BitmapCacher.spawn, 450);
		
		//Create position point
		position = new Point();
		position.x = imageSet.getWidth()/2 + x;
		// This first y uses the image height only so that CollisionRect can be built from a valid
		// position; it is replaced just below.
		position.y = y + 64 - imageSet.getHeight()/2;
		
		//Create velocity point
		velocity = new Point(4.0f, 4.0f);
		
		//Create collision rectangle
		shrinkPercentY = 10;
		collisionRect = new CollisionRect(this, shrinkPercentX, shrinkPercentY);
		// Recentres using the collision height so the rectangle's bottom sits at y + 64. For
		// example, y = 640 and a height of 80 give a centre of 664 and a bottom of 704. The
		// rectangle is then recomputed for the new position.
		position.y = y + 64 - collisionRect.getHeight()/2; 
		collisionRect.calcCollisionRect(this, shrinkPercentX, shrinkPercentY);
	}
	
	@Override
	public void updateObject(float deltaTime) {
		//Relative motion with player in scroll direction
		position.x -= Player.horizontalScrollDistance;
		// Subtracting the player's scroll keeps the object fixed in the world while the view
		// moves.
		position.y -= Player.verticalScrollDistance;
		
		//If object to be removed, remove
		if (GameObjectManager.resetObjects || position.x + imageSet.getWidth()/2 < -Game.getScreenWidthPercent(100f)) {
			// Removal waits until the right edge is a full screen width off the left side, not
			// just off screen.
			GameObjectManager.removeThisObject = true;
		}
		
		//Update collision rectangle and image
		collisionRect.calcCollisionRect(this, shrinkPercentX, shrinkPercentY);
		imageSet.updateFrame();
	}

	@Override
	public void paintObject(PolygonSpriteBatch g) {
		//Paint the object
		
		Bitmap.drawSprite(g, imageSet.spriteFrames[imageSet.currentState][imageSet.currentFrame], position.x - imageSet.getWidth()/2, position.y - imageSet.getHeight()/2);

	}

	@Override
	public boolean onCollision(GameObject otherGameObject) {
		return false;
	}

	@Override
	public void animationStateComplete(int stateCompleted) {
	}

	@Override
	public void animationEvent(int dataInt, float dataFloat, String dataString) {
	}

}
