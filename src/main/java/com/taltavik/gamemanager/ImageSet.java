/*
 * Abstract per-object animation holder. It tracks the current state and frame, a link back to its
 * GameObject, an optional skeleton animation, sprite frames and per-state run times. Both addState
 * overloads have empty bodies, so subclasses override only the ones they use.
 */
package com.taltavik.gamemanager;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.SkeletonAnimation;
import com.taltavik.platform.SpriteFrame;

public abstract class ImageSet{
	public int currentState;
	public int currentFrame;
	public int totalCyclesToComplete;
	public GameObject gameObject;
	public SkeletonAnimation animation;

	public SpriteFrame [][] spriteFrames;
	public int[][] stateAnimationTime;// time for which the state should run

	public abstract void updateFrame();
	public abstract void setState(int state,boolean loop,int randomStartFrame);
	public void addState(Bitmap [] imageFrames,int animTimeSum){};
	public void addState(SpriteFrame[] spriteFrames,int timeSum){};
	public abstract int getWidth();
	public abstract int getHeight();
	public abstract void deallocate();
}
