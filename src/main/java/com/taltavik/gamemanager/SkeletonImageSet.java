/*
 * Drives a Spine skeleton animation for one GameObject. Each frame it copies the object's position
 * and rotation onto the skeleton, and it tells the object when an animation run completes.
 * setState picks the animation and whether it loops, updateFrame advances it and reports
 * completion, and the size getters read the animation bounds.
 */
package com.taltavik.gamemanager;

import com.esotericsoftware.spine.Bone;
import com.taltavik.bikeboy.Constants;
import com.taltavik.platform.SkeletonAnimation;

public class SkeletonImageSet extends ImageSet {
    Bone rootBone;

    public SkeletonImageSet(GameObject obj, SkeletonAnimation skAnimationSet) {
        this.gameObject = obj;
        animation = skAnimationSet;
        animation.gameObject = obj;
        rootBone = animation.skeleton.getRootBone();
    }

    public SkeletonImageSet(GameObject obj, String folderPath, float scale) {
        this.gameObject = obj;
        animation = new SkeletonAnimation(folderPath, scale, obj);
        rootBone = animation.skeleton.getRootBone();
    }

    @Override
    public void setState(int nState, boolean override, int cycles) {
        // Restarts the animation when the state changes, or for the same state only when override
        // is true. A cycles value of 1 plays the animation once without looping.
        if (currentState == nState && override || currentState != nState) {
            // Animation loop doesn't loop when cycles to complete is 1

            animation.setAnimation(nState, cycles == 1 ? false : true);
            totalCyclesToComplete = cycles;
        }

        currentState = nState;

    }

    @Override
    public void updateFrame() {

        animation.skeleton.setX(gameObject.position.x
        );
        animation.skeleton.setY(gameObject.position.y
        );
        rootBone.setRotation(gameObject.rotation);

        // Completion is reported only while totalCyclesToComplete is above -1, so passing -1 to
        // setState suppresses the callback.
        if (animation.updateFrame() && totalCyclesToComplete > -1)

        {
            gameObject.animationStateComplete(currentState);
        }
    }

    @Override
    public void deallocate() {
        animation = null;
    }

    @Override
    public int getWidth() {
        // Player objects report a fixed 100 by 100 size instead of the animation bounds.
        if (gameObject.ID == Constants.PLAYER)
            return 100;
        return (int) animation.bounds.getWidth();
    }

    @Override
    public int getHeight() {
        if (gameObject.ID == Constants.PLAYER)
            return 100;
        return (int) animation.bounds.getHeight();
    }

}
