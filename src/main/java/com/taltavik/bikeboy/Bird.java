/*
 * A scenery bird that sits on the map until the player comes near, then takes off. Each frame it
 * scrolls with the map, and trackPlayer switches it from sitting to the wing-expanding animation
 * once the player is within 400 units. When that animation completes, animationStateComplete
 * switches to flying and fly gives it a random sideways drift, a matching tilt and a steady
 * vertical speed. onCollision always returns false, and the bird removes itself a full screen
 * width past the left edge or when objects are reset.
 */
package com.taltavik.bikeboy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollisionRect;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.GameObjectManager;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.SkeletonImageSet;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SkeletonAnimation;

public class Bird extends GameObject {

	private static final int PLAYER_DISTANCE_DIFFERENCE = 400;
	private static final int UPWARD_VELOCITY = 6;
	private Player player;

	public Bird(int x, int y, ViewGamePlay gamePlayView) {
		ID = Constants.BIRD;

		player = gamePlayView.player;

		position = new Point();
		velocity = new Point();

		// Front or back skeleton is picked at random, one chance in two.
		imageSet = new SkeletonImageSet(this, getSkeletonAnim());
		imageSet.setState(Constants.BIRD_STATE_SIT, false, -1);

		shrinkPercentX = 20;
		shrinkPercentY = 20;
		collisionRect = new CollisionRect(this, shrinkPercentX, shrinkPercentY);

		// calc width & height of this object & calc collisionRect
		for (int i = 0; i < 3; i++) {
			imageSet.updateFrame();
		}
		collisionRect.calcCollisionRect(this, shrinkPercentX, shrinkPercentY);

		// Position is the centre: x is the tile x plus half the width, and y is half a collision
		// height above y + 64; e.g. y = 128 with collision height 40 gives 172.
		position.x = imageSet.getWidth() / 2 + x;
		position.y = y + 64 - collisionRect.getHeight() / 2;

		collisionRect.calcCollisionRect(this, shrinkPercentX, shrinkPercentY);
	}

	@Override
	public void updateObject(float deltaTime) {

		// Map scroll is applied first, then the bird's own velocity, which stays zero until fly
		// sets it.
		moveWithMap();

		trackPlayer();

		position.x += velocity.x;
		position.y += velocity.y;

		// remove object if it is already off-screen or if resetObjects == true
		if (GameObjectManager.resetObjects || position.x + imageSet.getWidth() / 2 < -(Game.getScreenWidthPercent(100))) {
			GameObjectManager.removeThisObject = true;
		}

		imageSet.updateFrame();
		collisionRect.calcCollisionRect(this, shrinkPercentX, shrinkPercentY);
	}

	private void trackPlayer() {

		// if bird is sitting & player is near, make it fly upwards.
		if (imageSet.currentState == Constants.BIRD_STATE_SIT) {
			// The difference is the bird's lead over the player, so a bird the player has already
			// passed (negative lead) also takes off; the state check limits this to a sitting
			// bird.
			if (position.x - this.player.position.x <= PLAYER_DISTANCE_DIFFERENCE) {
				imageSet.setState(Constants.BIRD_STATE_EXPANDING_WINGS, false, 1);
			}
		}
	}

	private void moveWithMap() {
		position.x -= Player.horizontalScrollDistance;
		position.y -= Player.verticalScrollDistance;
	}

	@Override
	public void paintObject(PolygonSpriteBatch g) {
		SkeletonAnimation.paint(g, imageSet.animation.skeleton);
	}

	@Override
	public boolean onCollision(GameObject go) {
		return false;
	}

	@Override
	public void animationStateComplete(int currentState) {
		if (currentState == Constants.BIRD_STATE_EXPANDING_WINGS) {
			imageSet.setState(Constants.BIRD_STATE_FLYING, false, -1);
			fly();
		}
	}

	@Override
	public void animationEvent(int dataInt, float dataFloat, String dataString) {

	}

	// ---------------------------------------------------------------------------
	// Private
	// ---------------------------------------------------------------------------

	private void fly() {
		velocity.x = PlatformService.nextInt(-2, 3);
		// Tilt follows the drift: velocity.x of 2 gives rotation -20, and -2 gives 20.
		rotation = velocity.x * -10;
		// From now on y decreases by 6 every frame.
		velocity.y = -UPWARD_VELOCITY;

		SoundManager.play_force(Constants.SOUND_BIRD_FLYING);
	}

	private SkeletonAnimation getSkeletonAnim() {

		if (PlatformService.nextInt(2) == 0) {
			return new SkeletonAnimation(0.1f, this, BitmapCacher.birdFrontAtlas, BitmapCacher.birdFrontSkeletonData);
		} else {
			return new SkeletonAnimation(0.1f, this, BitmapCacher.birdBackAtlas, BitmapCacher.birdBackSkeletonData);
		}

	}
}
