/*
 * A spring pickup that scrolls with the level and reacts once to the player. The constructor turns
 * the given top-left spot into a centre position and builds the collision rect. Each update shifts
 * it by the player's scroll distances, flags it for removal once it is fully past the left edge or
 * on a reset, then refreshes the rect and animation frame. The first player collision plays a
 * sound and switches to the second image state while keeping the spring's bottom-left corner
 * fixed.
 */
package com.taltavik.bikeboy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollisionRect;
import com.taltavik.gamemanager.FrameImageSet;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.GameObjectManager;
import com.taltavik.gamemanager.Point;
import com.taltavik.platform.Bitmap;

public class Spring extends GameObject {
    public Spring(int x, int y, ViewGamePlay gamePlayView) {
        ID = Constants.SPRING;
        this.imageSet = new FrameImageSet(this);
        imageSet.addState(BitmapCacher.springIdleState, 450);
        imageSet.addState(BitmapCacher.springAnimState, 100);
        // Overrides the timing entry for state 1, index 0. It has to follow the addState calls,
        // because they are what create state 1.
        imageSet.stateAnimationTime[1][0] = 10000;
        this.gamePlayView = gamePlayView;
        position = new Point(x + imageSet.getWidth() / 2, y + imageSet.getHeight() / 2);
        velocity = new Point(3, 3);
        collisionRect = new CollisionRect(this, shrinkPercentX, shrinkPercentY);
        collisionRect.calcCollisionRect(this, shrinkPercentX, shrinkPercentY);
        player = gamePlayView.player;

    }

    /**
     * Set on the first player hit, so later overlaps return false and do not replay the sound or
     * animation.
     */
    boolean playerLaunched = false;
    ViewGamePlay gamePlayView;
    Player player;

    @Override
    public void animationStateComplete(int stateCompleted) {

    }

    @Override
    public void updateObject(float deltatTime) {
        this.position.x -= Player.horizontalScrollDistance;
        this.position.y -= Player.verticalScrollDistance;

        //Removes object
        if (position.x + (imageSet.getWidth() / 2) < 0 || GameObjectManager.resetObjects == true)
            GameObjectManager.removeThisObject = true;

        //Updates collision rect
        collisionRect.calcCollisionRect(this, shrinkPercentX, shrinkPercentY);
        imageSet.updateFrame();
    }

    @Override
    public void paintObject(PolygonSpriteBatch g) {
        Bitmap.drawSprite(g, imageSet.spriteFrames[imageSet.currentState][imageSet.currentFrame], position.x - imageSet.getWidth() / 2, position.y - imageSet.getHeight() / 2);
    }

    @Override
    public boolean onCollision(GameObject go) {
        boolean isCollisionOcurred = true;
        if (go.ID == Constants.PLAYER && !playerLaunched) {
            SoundManager.play_force(Constants.SOUND_SPRING);
            // The bottom and left edges are read before the state change so the centre can be
            // rebuilt from them afterwards. If state 1's frames differ in size, the spring stays
            // on the same ground.
            float bottom = position.y + (imageSet.getHeight() / 2);
            float left = position.x - imageSet.getWidth() / 2 ;
            imageSet.setState(1, false, 1);
            position.y = bottom - imageSet.getHeight() / 2;
            position.x = left + imageSet.getWidth() / 2;
            playerLaunched = true;
        } else {
            isCollisionOcurred = false;
        }
        return isCollisionOcurred;
    }

    @Override
    public void animationEvent(int dataInt, float dataFloat, String dataString) {

    }
}
