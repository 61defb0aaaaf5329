/*
 * Builds one road obstacle or decoration from a tile ID. The ID picks its image set (a skeleton
 * animation for 456, 481 and 483, sprite frames otherwise), its collision shrink, speed, spawn
 * sound and whether it is decoration. Each update scrolls it by the player's scroll distances plus
 * its own speed and flags it for removal when it is far off the left or on reset. The update also
 * pulses the warning-sign scale and refreshes the collision rect. Decorations lose their collision
 * rect and refuse collisions, and moving hurdles draw a warning marker while still beyond the
 * right edge.
 */
package com.taltavik.bikeboy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollisionRect;
import com.taltavik.gamemanager.FrameImageSet;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.GameObjectManager;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.SkeletonImageSet;
import com.taltavik.gamemanager.Utility;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Debug;
import com.taltavik.platform.SkeletonAnimation;
import com.taltavik.platform.SpriteFrame;

/**
 * Hurdle class for road obstacles, decoration and avoidable items.
 */
public class Hurdle extends GameObject{
	private int tile_id;
	private float speed;

	private boolean isDecoration, isSkeleton;
	private ViewGamePlay gamePlayView;
	/**
	 * Animation state chosen by getSkeletonAnim as a side effect and then read by setImageSet.
	 */
	private int hash;
	
	public static final float WARNING_SIGN_SCALE_SPEED = 0.01f;
	/**
	 * The current scale is stepped toward the target, and the target flips between 0.95 and 1.05
	 * to make a pulse.
	 */
	private float warningSignCurrentScale = 0.95f;
	private float warningSignTargetScale	= 0.95f;
	
	public Hurdle(int posX, int posY, int tile_id, ViewGamePlay v) {
		ID = Constants.HURDLE;
		this.tile_id = tile_id;
		// Must be set before setImageSet, which branches on it.
		isSkeleton = isSkeletonAnimation(tile_id);
		gamePlayView = v;
		
		setImageSet(tile_id);
		setShrinkPercent(tile_id);
		isDecoration = isDecorationObject(tile_id);
		
		position = new Point();
		// position is the object's centre: posX plus half the image width.
		position.x = imageSet.getWidth() / 2 + posX;
		// Provisional y from the image height; it is replaced after the collision rect is
		// measured.
		position.y = posY + 64 - imageSet.getHeight();
		
		velocity = new Point();
		
		speed = getSpeed(tile_id);
		
		collisionRect = new CollisionRect(this, shrinkPercentX, shrinkPercentY);
		
		// The skeleton is advanced three frames before the collision rect is recalculated and the
		// final y is set.
		if (isSkeleton) {
			for (int i = 0; i < 3; i++) {
				imageSet.updateFrame();
			}
		}

		spawnSound(tile_id);
		
		collisionRect.calcCollisionRect(this, shrinkPercentX, shrinkPercentY);
		// Final y uses half the collision-rect height, so the shrink percentages affect the
		// placement.
		position.y = posY + 64 - collisionRect.getHeight() / 2;
		
		// Decorations keep their computed position but drop the rect, so updateObject skips rect
		// updates for them.
		if (isDecoration) {
			collisionRect = null;
		}
		
	}
	

	@Override
	public void updateObject(float dt) {
		// Moves by the player's scroll plus its own speed each update, independent of dt, so a
		// positive speed makes it approach faster than the scenery.
		position.x -= Player.horizontalScrollDistance;
		position.y -= Player.verticalScrollDistance;
		position.x -= speed;
		
		handleSounds();
		// Removed once its right edge is a full screen width left of 0: at width 1280 with a
		// 100-pixel image, once x is below -1330.
		if (GameObjectManager.resetObjects || position.x + imageSet.getWidth() / 2 < -Game.getScreenWidthPercent(100)) {
			GameObjectManager.removeThisObject = true;
		}

		scaleWarningSign();
		
		imageSet.updateFrame();

		if (collisionRect != null) {
			collisionRect.calcCollisionRect(this, shrinkPercentX, shrinkPercentY);
			// The top edge is pushed down by 20% of the rect height, measured before the change: a
			// height of 50 moves the top by 10.
			collisionRect.top += (collisionRect.getHeight() * 20) / 100;
		}
	}
	
	/**
	 * Stops the boulder sound once the boulder has left the screen.
	 */
	private void handleSounds() {
		// Only the boulder tile stops the boulder sound, once x plus the full width is below 0,
		// that is once it is well past the left edge.
		if (tile_id == 481 && position.x + imageSet.getWidth() < 0 && 
				SoundManager.isPlaying(Constants.SOUND_BOULDER)) {
			SoundManager.stop(Constants.SOUND_BOULDER);
			return;
		}
		
	}


	/**
	 * Forced sounds play once at construction for the crow, boulder and kid tiles.
	 */
	private void spawnSound(int tile) {
		switch (tile) {
		case 483	: SoundManager.play_force(Constants.SOUND_CROW);  break;
		case 481	: SoundManager.play_force(Constants.SOUND_BOULDER); break;
		case 479	: SoundManager.play_force(Constants.SOUND_KID); break;
			
		}
	}


	@Override
	public void paintObject(PolygonSpriteBatch g) {
		// Only non-decoration hurdles with a nonzero speed get the warning, which means tiles 479,
		// 481 and 483.
		if (!isDecoration && speed > 0) {
			drawWarningSign(g);
		}
		
		if (isSkeleton) {
			SkeletonAnimation.paint(g, imageSet.animation.skeleton);
		} else {
			// Sprites are drawn with position as the centre, hence the half-size offsets.
			Bitmap.drawSprite(g, imageSet.spriteFrames[imageSet.currentState][imageSet.currentFrame], 
					position.x - imageSet.getWidth() / 2, position.y - imageSet.getHeight() / 2);
		}
	}

	@Override
	public void animationStateComplete(int state) {
		
	}
	
	@Override
	public boolean onCollision(GameObject go) {
		return (go.ID == Constants.PLAYER && !isDecoration); 
	}

	@Override
	public void animationEvent(int event, float value, String str) {}
	
	private void setImageSet(int tile) {
		if (isSkeleton) {
			imageSet = new SkeletonImageSet(this, getSkeletonAnim(tile));
			// getSkeletonAnim in the constructor call has already set hash when setState reads it.
			imageSet.setState(hash, false, -1);
		} else {
			imageSet = new FrameImageSet(this);
			imageSet.addState(getSprites(tile), 450);
		}
	}

	private SkeletonAnimation getSkeletonAnim(int tile) {
		SkeletonAnimation anim = null;
		switch (tile) {
			case 456	: hash = Constants.DOG_STATE_SLEEP; anim = BitmapCacher.dogSkeletonAnim;  break;
			case 481	: hash = Constants.BOULDER_STATE_ROLL; anim = BitmapCacher.boulderSkeletonAnim; break;
			case 483	: hash = Constants.CROW_STATE_FLY; anim = BitmapCacher.crowSkeletonAnim; break;
			
		}
		
		return anim;
	}


	private boolean isSkeletonAnimation(int tile) {
		return (tile == 481 || tile == 483 || tile == 456);
	}


	private void setShrinkPercent(int tile_id) {
		// Defaults of 40 and 10 apply to any tile not listed; case 479 repeats the default.
		shrinkPercentY = 10;
		shrinkPercentX = 40;
		switch (tile_id) {
		case 443	: shrinkPercentX = 20; break;
		case 479	: shrinkPercentX = 40; break;
		case 449	: shrinkPercentY = 6; break;
		case 481	: shrinkPercentX = 20; break;
		}
		
	}


	private SpriteFrame[] getSprites(int tile) {
		SpriteFrame[] bitmaps = null;
		switch (tile) {
			case 435	: bitmaps = BitmapCacher.cart; break;
			case 436	: bitmaps = BitmapCacher.stoneSprite; break;
			case 437	: bitmaps = BitmapCacher.logs_vertical; break;
			case 438	: bitmaps = BitmapCacher.cactus_small; break;
			case 439	: bitmaps = BitmapCacher.sign; break;
			case 440	: bitmaps = BitmapCacher.traffic_cone; break;
			case 441	: bitmaps = BitmapCacher.skullBitmap; break;
			case 443	: bitmaps = BitmapCacher.fireHydrantSprites; break;
			case 444	: bitmaps = BitmapCacher.hay_bale; break;
			case 445	: bitmaps = BitmapCacher.fence; break;
			case 446	: bitmaps = BitmapCacher.barrel_steel; break;
			case 460	: bitmaps = BitmapCacher.spikesBitmap; break;
			case 455	: bitmaps = BitmapCacher.cactus_pot; break;
			case 452	: bitmaps = BitmapCacher.dustBinSprites; break;
			case 453	: bitmaps = BitmapCacher.barrier; break;
			case 457	: bitmaps = BitmapCacher.garbage_can; break;
			case 451	: bitmaps = BitmapCacher.sign_const; break;
			case 449	: bitmaps = BitmapCacher.tree; break;
			case 450	: bitmaps = BitmapCacher.sign_horn; break;
			case 459	: bitmaps = BitmapCacher.logs_horizontal; break;
			case 479	: bitmaps = BitmapCacher.skaterBitmap; break;
			case 484	: bitmaps = BitmapCacher.snowmanBitmap; break;
			case 480	: bitmaps = BitmapCacher.trollyBitmap; break;

			// An unmapped tile logs the ID and returns null, which is passed to addState.
			default:
				Debug.print("HURDLE BITMAP NOT FOUND: " + tile);
				break;
		}
		return bitmaps;
	}


	private float getSpeed(int tile) {
		switch (tile) {
			case 479	: return 1.5f;
			case 483	: return 1.5f; 
			case 481	: return 1f;
			
		}
		// Any other tile has speed 0 and moves only with the scroll.
		return 0f;
	}
	
	
	
	public boolean isDecorationObject(int tile) {
		return (tile == 438 || tile == 439 || tile == 444 ||
				tile == 446 || tile == 449 || tile == 450 ||
				tile == 453 || tile == 445 ||
				tile == 435);
	}
	
	/**
	 * The same 26 IDs that getSprites or getSkeletonAnim map to an image.
	 */
	public static boolean isHurdleTile(int tileID) {
		return (tileID == 446 || tileID == 443 ||
				tileID == 453 || tileID == 436 ||
				tileID == 481 || tileID == 455 ||
				tileID == 438 || tileID == 435 ||
				tileID == 452 || tileID == 483 ||
				tileID == 456 || tileID == 445 ||
				tileID == 457 || tileID == 444 ||
				tileID == 459 || tileID == 437 ||
				tileID == 439 || tileID == 451 ||
				tileID == 450 || tileID == 441 ||
				tileID == 479 || tileID == 484 ||
				tileID == 460 || tileID == 480 ||
				tileID == 440 || tileID == 449);
	}


	private void scaleWarningSign() {
		// Steps of 0.01 take about ten updates to cross from 0.95 to 1.05. The flip relies on
		// approach landing exactly on the target, because the comparison uses ==.
		warningSignCurrentScale = Utility.approach(warningSignCurrentScale, warningSignTargetScale, WARNING_SIGN_SCALE_SPEED);
		if (warningSignCurrentScale == warningSignTargetScale) {
			if (warningSignTargetScale == 0.95f) {
				warningSignTargetScale = 1.05f;
			}
			else if (warningSignTargetScale == 1.05f) {
				warningSignTargetScale = 0.95f;
			}
		}
	}
	
	private void drawWarningSign(PolygonSpriteBatch g) {
		// Drawn only while x minus the full width is past the right screen edge, at 80% of the
		// screen width and level with the hurdle.
		if (position.x - imageSet.getWidth() > GameManager.screenWidth) {
			Bitmap.drawBitmap(g, BitmapCacher.warningSign, Game.getScreenWidthPercent(80), 
									position.y - BitmapCacher.warningSign.getHeight() / 2, 
									0f, 0f, 0f, warningSignCurrentScale, warningSignCurrentScale);
		}
	}
}
