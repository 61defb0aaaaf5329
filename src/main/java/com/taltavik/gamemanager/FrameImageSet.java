/*
 * Drives frame-by-frame animation for a GameObject. Each addState call appends one animation state
 * whose frames share its total time equally, and setState picks the active state and how many
 * loops to play. updateFrame, called once per tick, advances the frame by wall-clock time and
 * tells the owner when a counted animation finishes. The size and offset getters read whichever
 * frame is current, so they change as the animation plays.
 */
package com.taltavik.gamemanager;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.SpriteFrame;

public class FrameImageSet extends ImageSet
{
    public long animationFrameStartTime;
    
    /**
     * The state arrays start with one empty slot, so the first addState fills index 0 without
     * growing. States are numbered in the order they are added.
     */
    public FrameImageSet(final GameObject gameObject) {
        this.spriteFrames = new SpriteFrame[1][];
        this.stateAnimationTime = new int[1][];
        this.animationFrameStartTime = System.currentTimeMillis();
        // -1 means loop forever: updateFrame keeps decrementing it below zero and never reaches
        // the completion branch.
        this.totalCyclesToComplete = -1;
        this.gameObject = gameObject;
    }
    
    @Override
    public void addState(final Bitmap[] frames, final int animationTime) {
        // If the last slot is already filled, stretchArray is called with 1 before the new state
        // is written into the last slot.
        if (this.spriteFrames[this.spriteFrames.length - 1] != null) {
            this.spriteFrames = Utility.stretchArray(this.spriteFrames, 1);
            this.stateAnimationTime = Utility.stretchArray(this.stateAnimationTime, 1);
        }
        this.spriteFrames[this.spriteFrames.length - 1] = this.getSpriteFrames(frames);
        final int[] frameTime = new int[frames.length];
        for (int i = 0; i < frames.length; ++i) {
            // This uses integer division: 1000 ms spread over 3 frames gives 333 ms per frame.
            frameTime[i] = animationTime / frames.length;
        }
        this.stateAnimationTime[this.stateAnimationTime.length - 1] = frameTime;
    }
    
    /**
     * Wraps plain bitmaps as frames with zero offset and the bitmap's own size.
     */
    private SpriteFrame[] getSpriteFrames(final Bitmap[] bitmapFrames) {
        final SpriteFrame[] returnSpriteFrames = new SpriteFrame[bitmapFrames.length];
        for (int i = 0; i < bitmapFrames.length; ++i) {
            returnSpriteFrames[i] = new SpriteFrame();
            returnSpriteFrames[i].bitmap = bitmapFrames[i];
            returnSpriteFrames[i].fx = 0;
            returnSpriteFrames[i].fy = 0;
            returnSpriteFrames[i].width = bitmapFrames[i].getWidth();
            returnSpriteFrames[i].height = bitmapFrames[i].getHeight();
        }
        return returnSpriteFrames;
    }
    
    @Override
    public void addState(final SpriteFrame[] frames, final int animationTime) {
        if (this.spriteFrames[this.spriteFrames.length - 1] != null) {
            this.spriteFrames = Utility.stretchArray(this.spriteFrames, 1);
            this.stateAnimationTime = Utility.stretchArray(this.stateAnimationTime, 1);
        }
        this.spriteFrames[this.spriteFrames.length - 1] = frames;
        final int[] frameTime = new int[frames.length];
        for (int i = 0; i < frames.length; ++i) {
            frameTime[i] = animationTime / frames.length;
        }
        this.stateAnimationTime[this.stateAnimationTime.length - 1] = frameTime;
    }
    
    @Override
    public void setState(final int stateToSet, final boolean force, final int totalCyclesToComplete) {
        // Re-selecting the running state without force keeps its frame and timer, so calling this
        // every tick does not restart the animation.
        if ((currentState == stateToSet && force) || currentState != stateToSet) {
            this.currentFrame = 0;
            this.totalCyclesToComplete = totalCyclesToComplete;
            this.animationFrameStartTime = System.currentTimeMillis();
        }
        currentState = stateToSet;
    }
    
    @Override
    public void updateFrame() {
        final long currentTimeMillis = System.currentTimeMillis();
        // A frame time of -1 holds that frame indefinitely. Otherwise at most one frame advances
        // per call, however much time has passed.
        if (this.stateAnimationTime[currentState][this.currentFrame] != -1 && currentTimeMillis - this.animationFrameStartTime > this.stateAnimationTime[currentState][this.currentFrame]) {
            ++this.currentFrame;
            this.animationFrameStartTime = currentTimeMillis;
            if (this.currentFrame >= this.spriteFrames[currentState].length) {
                --this.totalCyclesToComplete;
                // With 2 cycles, the first wrap leaves 1 and loops back to frame 0; the second
                // wrap reaches 0, holds the last frame and notifies the owner. Resetting the count
                // to 1 means the notification repeats after each later frame time until setState
                // changes the state.
                if (this.totalCyclesToComplete == 0 && this.totalCyclesToComplete > -1) {
                    this.totalCyclesToComplete = 1;
                    this.currentFrame = this.spriteFrames[currentState].length - 1;
                    this.gameObject.animationStateComplete(currentState);
                }
                else {
                    this.currentFrame = 0;
                }
            }
        }
    }
    
    @Override
    public void deallocate() {
        // The getters must not be called after this, since they index the nulled arrays.
        this.spriteFrames = null;
        this.gameObject = null;
        this.stateAnimationTime = null;
    }
    
    @Override
    public int getWidth() {
        return this.spriteFrames[currentState][this.currentFrame].width;
    }
    
    @Override
    public int getHeight() {
        return this.spriteFrames[currentState][this.currentFrame].height;
    }
    
    public int getOffsetX() {
        return this.spriteFrames[currentState][this.currentFrame].fx;
    }
    
    public int getOffsetY() {
        return this.spriteFrames[currentState][this.currentFrame].fy;
    }
}
