package com.taltavik.bikeboy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.taltavik.gamemanager.Point;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameGDX;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SkeletonAnimation;
import com.taltavik.platform.SpriteFrame;

/**************************************************************************
 * This class disposes various objects(bitmap,image,texture ...etc) in 
 * a thread safe manner.
 *
 *************************************************************************/

class Disposal {

	/**
	 * The caller sets this false before posting a disposal, and the posted runnable sets it true.
	 * The caller waits on it, holding the class lock, so one caller at a time posts and waits.
	 */
	private static volatile boolean isDisposed = false;

	public static void dispose(Bitmap[] bitmaps) {
		if (bitmaps != null) {
			for (int i = 0; i < bitmaps.length; i++) {
				dispose(bitmaps[i]);
			}
		}
	}

	public static void dispose(final Bitmap bitmap) {
		if (bitmap != null) {
			// On the UI thread the bitmap is disposed at once. Off it, the disposal is posted to the
			// UI thread, and the caller blocks, polling every 5 ms, until it has run.
			if (Thread.currentThread().getId() != GameGDX.instance.uiThreadID) {
				synchronized (Disposal.class) {
					isDisposed = false;
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							bitmap.dispose();
							isDisposed = true;
						}
					});

					while (!isDisposed) {
						PlatformService.sleepThread(5);
					}
				}
			} else {
				bitmap.dispose();
			}
		}
	}

	public static void dispose(SpriteFrame[] spriteFrames) {
		if (spriteFrames != null) {
			for (int i = 0; i < spriteFrames.length; i++) {
				dispose(spriteFrames[i]);
			}
		}
	}

	public static void dispose(final SpriteFrame spriteFrame) {
		if (spriteFrame != null) {
			// Only the frame's bitmap is released.
			if (spriteFrame.bitmap != null) {
				dispose(spriteFrame.bitmap);
			}
		}
	}

	/**
	 * These overloads release nothing.
	 */
	public static void dispose(Point point) {
	}

	public static void dispose(Point[] points) {
	}

	public static void dispose(final SkeletonData skData) {
	}

	/**
	 * This follows the same post-and-wait sequence as the Bitmap overload.
	 */
	public static void dispose(final SkeletonAnimation skeletonAnim) {
		if (skeletonAnim != null) {
			if (Thread.currentThread().getId() != GameGDX.instance.uiThreadID) {
				synchronized (Disposal.class) {
					isDisposed = false;
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							skeletonAnim.dispose();
							isDisposed = true;
						}
					});
					while (!isDisposed) {
						PlatformService.sleepThread(5);
					}
				}
			} else {
				skeletonAnim.dispose();
			}
		}
	}

	public static void dispose(final TextureAtlas atlas) {
		if (atlas != null) {
			if (Thread.currentThread().getId() != GameGDX.instance.uiThreadID) {
				synchronized (Disposal.class) {
					isDisposed = false;
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							atlas.dispose();
							isDisposed = true;
						}
					});
					while (!isDisposed) {
						PlatformService.sleepThread(5);
					}
				}
			} else {
				atlas.dispose();
			}
		}
	}

}
