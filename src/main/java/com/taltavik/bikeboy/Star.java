/*
 * A collectible that bobs up and down, scrolls with the level and plays a burst animation when the
 * player takes it. All stars share static bobbing state: updateYPos advances one shared
 * yPosChange, and each star in its idle state adds that value to its own y on every update.
 * currentYOffset lets a newly built star start at the same displacement as the others. A player
 * hit counts the star once, may post a stacked "+10" message in survival mode, and switches to
 * state 1, whose completion removes the star. initStatic resets the shared values.
 */
package com.taltavik.bikeboy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollisionRect;
import com.taltavik.gamemanager.FrameImageSet;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.GameObjectManager;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.Utility;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.PlatformService;

public class Star extends GameObject {
    public Star(int x, int y, ViewGamePlay gamePlayView) {
        ID = Constants.STAR;
        this.imageSet = new FrameImageSet(this);
        // One of three gift images is chosen; any value other than 0 or 1 falls through to the
        // third.
        int rnd = PlatformService.nextInt(3);
        if (rnd == 0) imageSet.addState(BitmapCacher.gift1, 1000);
        else if (rnd == 1) imageSet.addState(BitmapCacher.gift2, 1000);
        else imageSet.addState(BitmapCacher.gift3, 1000);
        imageSet.addState(BitmapCacher.starBlowBitmap, 500);
        imageSet.setState(0, false, -1);
        this.gamePlayView = gamePlayView;
        position = new Point(x + imageSet.getWidth() / 2, y + imageSet.getHeight() / 2);
        collisionRect = new CollisionRect(this, shrinkPercentX, shrinkPercentY);
        collisionRect.calcCollisionRect(this, shrinkPercentX, shrinkPercentY);
        // The offset is applied after the collision rect is built, so the rect catches up on the
        // next update.
        position.y += currentYOffset;
    }


    public static float yPosChange;
    /**
     * Running sum of every yPosChange. This matches what an older star has added to its own y,
     * provided updateYPos and updateObject run in step.
     */
    private static float currentYOffset;
    private static float dirY = 1.0f;
    static final float MOVEMENT_SPEED = 0.1f;
    static final float MOVEMENT_LIMIT = 1.5f;
    /**
     * Static so that successive pickups stack their messages; it holds -1 only until the first hit
     * sets it.
     */
    private static float msgYPos = -1;
    boolean isScoreCounted;
    ViewGamePlay gamePlayView;

    @Override
    public void animationStateComplete(int stateCompleted) {
        if (stateCompleted == 1)
            GameObjectManager.removeThisObject = true;
    }

    @Override
    public void updateObject(float deltatTime) {
        // Bobbing stops once the burst state starts, so the burst stays where the star was hit.
        if (imageSet.currentState == 0)
            position.y += yPosChange;
        this.position.x -= Player.horizontalScrollDistance;
        this.position.y -= Player.verticalScrollDistance;

        //Removes object
        if (GameObjectManager.resetObjects == true || position.x + (imageSet.getWidth() / 2) < 0)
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
        if (go.ID == Constants.PLAYER && !isScoreCounted) {
            LevelInfo.currentNoOfStars++;
            SoundManager.play_force(Constants.SOUND_STAR);
            if (ViewGamePlay.gamePlayMode == Constants.MODE_SURVIVAL) {
                // The stack restarts at the star's collision-rect bottom when the queue is empty
                // or holds more than four messages. Otherwise each new message sits 3/4 of a font
                // height above the last. Example: font height 40 and bottom 300 give 270, then 240
                // for the next pickup.
                if (GameObjectManager.msgQueue.messageList.size() == 0 || GameObjectManager.msgQueue.messageList.size() > 4)
                    msgYPos = collisionRect.bottom;
                msgYPos -= Game.fontGameplay.getStringHeight() * 3 / 4;
                if (GameObjectManager.msgQueue.messageFont != Game.fontGameplay)
                    GameObjectManager.msgQueue.messageFont = Game.fontGameplay;
                ViewGamePlay.printScrollingMessage(Constants.MSG_p10, "+10", position.x, msgYPos, true, 2000);
            }
            // Moves the burst to the player's x plus one frame of the player's x velocity, so the
            // burst appears at the player.
            position.x = go.position.x + go.velocity.x;
            imageSet.setState(1, false, 1);
            isScoreCounted = true;
        }
        // Always returns false, even when the star is collected.
        return false;
    }

    @Override
    public void animationEvent(int dataInt, float dataFloat, String dataString) {

    }

    // Swings the shared vertical bobbing offset between -MOVEMENT_LIMIT and MOVEMENT_LIMIT
    public static void updateYPos() {
        // Example: from 0 the change grows by 0.1 per call. Once it passes 1.5 the direction flips
        // and the clamp holds it at 1.5; after that it falls by 0.1 per call toward -1.5.
        yPosChange += MOVEMENT_SPEED * dirY;
        if (yPosChange < -MOVEMENT_LIMIT || yPosChange > MOVEMENT_LIMIT)
            dirY = -dirY;
        yPosChange = Utility.clamp(yPosChange, -MOVEMENT_LIMIT, MOVEMENT_LIMIT);
        currentYOffset += yPosChange;
    }

    /**
     * Static values outlive every star, so this has to run before a fresh round to restart the
     * bobbing and the message stack.
     */
    public static void initStatic() {
        yPosChange = 0;
        dirY = 1.0f;
        currentYOffset = 0;
        msgYPos = -1;
    }

}
