/*
 * A bull hurdle whose behaviour is chosen by the map tile that spawned it. Tile 482 makes it run
 * at 2 units a frame toward smaller x; tile 454 makes it stand angry. Each frame it moves with the
 * map and by its own speed, updates its animation and collision rectangle, then shifts that
 * rectangle. It moos when created and removes itself a full screen width past the left edge or
 * when objects are reset.
 */
package com.taltavik.bikeboy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollisionRect;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.GameObjectManager;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.SkeletonImageSet;
import com.taltavik.gamemanager.Utility;
import com.taltavik.platform.SkeletonAnimation;

public class Bull extends GameObject {

	private static final float SPEED = 2;
	private float warningSignCurrentScale = 0.95f, warningSignTargetScale = 0.95f;
	private ViewGamePlay gamePlayView;

	public Bull(int x, int y, ViewGamePlay gamePlayView, int tileID) {
		ID = Constants.BULL;
		this.gamePlayView = gamePlayView;
		position = new Point();
		velocity = new Point(0, 0);

		imageSet = new SkeletonImageSet(this, new SkeletonAnimation(0.1f, this, BitmapCacher.bullAtlas, BitmapCacher.bullSkeletonData));
		// Any other tile ID sets no animation state and leaves velocity at zero.
		if (tileID == 482) {
			 imageSet.setState(Constants.BULL_STATE_RUN, false, -1);
			 velocity.x = SPEED;
		} else if (tileID == 454) {
			imageSet.setState(Constants.BULL_STATE_ANGRY, false, -1);
		}

		shrinkPercentX = 20;
		// shrinkPercentY is not assigned here and keeps the value GameObject gives it.
		collisionRect = new CollisionRect(this, shrinkPercentX, shrinkPercentY);

		// calc width & height of this object & calc collisionRect
		for (int i = 0; i < 3; i++) {
			imageSet.updateFrame();
		}
		collisionRect.calcCollisionRect(this, shrinkPercentX, shrinkPercentY);

		position.x = imageSet.getWidth() / 2 + x;
		// Centre y sits half a collision height above y + 64, the same rule Bird uses.
		position.y = y + 64 - collisionRect.getHeight() / 2;

		collisionRect.calcCollisionRect(this, shrinkPercentX, shrinkPercentY);

		SoundManager.play_force(Constants.SOUND_COW_MOO);
	}

	@Override
	public void updateObject(float deltaTime) {

		moveWithMap();
		// Subtracting velocity.x moves a running bull toward smaller x on top of the scroll; e.g.
		// scroll 5 and speed 2 move it 7 units a frame.
		position.x -= velocity.x;

		scaleWarningSign();

		// remove object if it is already off-screen or if resetObjects == true
		if (GameObjectManager.resetObjects || position.x + imageSet.getWidth() / 2 < -(Game.getScreenWidthPercent(100))) {
			GameObjectManager.removeThisObject = true;
		}

		imageSet.updateFrame();
		collisionRect.calcCollisionRect(this, shrinkPercentX, shrinkPercentY);
		
		// Applied after calcCollisionRect, which would otherwise overwrite it, so the shift is
		// redone every frame; e.g. a 100 by 50 rectangle loses 20 from left and gains 10 on top.
		collisionRect.left -= collisionRect.getWidth()*20/100;
		collisionRect.top += collisionRect.getHeight()*20/100;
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

	}

	@Override
	public void animationEvent(int dataInt, float dataFloat, String dataString) {

	}

	// ---------------------------------------------------------------------------
	// Private Methods
	// ---------------------------------------------------------------------------

	private void scaleWarningSign() {

		// Pulses between 0.95 and 1.05; the target flips each time the current value reaches it
		// exactly.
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
