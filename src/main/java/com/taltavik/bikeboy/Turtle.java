/*
 * A turtle obstacle that scrolls with the level and switches to its second image state when
 * anything collides with it. The constructor places its bottom edge 64 units below the given y.
 * Each update advances a pulsing scale value and scrolls the turtle. It then flags the turtle for
 * removal on a reset, or once its right edge is left of minus Game.getScreenWidthPercent(100)
 * rather than zero. Finally it updates the frame and the collision rect.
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

public class Turtle extends GameObject {
    public Turtle(int x, int y, ViewGamePlay gamePlayView) {
        this.ID = Constants.TURTLE;
        this.gamePlayView = gamePlayView;
        imageSet = new FrameImageSet(this);
        imageSet.addState(BitmapCacher.turtleSprites1, 450);
        imageSet.addState(BitmapCacher.turtleSprites2, 450);
        position = new Point();
        position.x = x + imageSet.getWidth() / 2;
        // The centre y is y + 64 minus half the height, so the bottom edge lands at y + 64
        // whatever the image height. For example, y 100 and height 40 give a centre of 144.
        position.y = y + (64 - imageSet.getHeight() / 2);
        velocity = new Point(4, 4);
        collisionRect = new CollisionRect(this, shrinkPercentX, shrinkPercentY);
        collisionRect.calcCollisionRect(this, shrinkPercentX, shrinkPercentY);
    }

    private ViewGamePlay gamePlayView;
    /**
     * scaleWarningSign swaps the target only when it exactly equals one of these two values, 0.95
     * or 1.05. Any other target value would never change.
     */
    private float warningSignCurrentScale = 0.95f, warningSignTargetScale = 0.95f;

    @Override
    public void updateObject(float deltaTime) {
        scaleWarningSign();
        position.x -= Player.horizontalScrollDistance;
        position.y -= Player.verticalScrollDistance;

        //Removes object
        if (GameObjectManager.resetObjects == true || position.x + (imageSet.getWidth() / 2) < -Game.getScreenWidthPercent(100))
            GameObjectManager.removeThisObject = true;

        // The frame is advanced before the rect is recomputed, the reverse of the order in Spring,
        // Star and Trophy.
        imageSet.updateFrame();
        collisionRect.calcCollisionRect(this, shrinkPercentX, shrinkPercentY);
    }

    @Override
    public void paintObject(PolygonSpriteBatch g) {
        Bitmap.drawSprite(g, imageSet.spriteFrames[imageSet.currentState][imageSet.currentFrame], position.x - imageSet.getWidth() / 2, position.y - imageSet.getHeight() / 2);
    }

    @Override
    public void animationStateComplete(int currentState) {
    }

    @Override
    public boolean onCollision(GameObject go) {
        // Any colliding object triggers the state change, not only the player, and the turtle
        // never reports a collision.
        imageSet.setState(1,false,1);
        return false;
    }

    @Override
    public void animationEvent(int dataInt, float dataFloat, String dataString) {

    }

    /**
     * Steps the scale toward its target through Utility.approach with step 0.01. Only when the
     * scale equals the target exactly does the target swap between 0.95 and 1.05, so the value
     * sweeps back and forth.
     */
    private void scaleWarningSign() {
        warningSignCurrentScale = Utility.approach(warningSignCurrentScale, warningSignTargetScale, 0.01f);
        if (warningSignCurrentScale == warningSignTargetScale) {
            if (warningSignTargetScale == 0.95f) warningSignTargetScale = 1.05f;
            else if (warningSignTargetScale == 1.05f) warningSignTargetScale = 0.95f;
        }
    }


}
