/*
 * A trophy pickup that snaps onto the tile beneath it, scrolls with the level and bursts when the
 * player collects it. The constructor shrinks the vertical collision area, builds the rect, then
 * drops the trophy onto any tile found at its bottom edge. Each update scrolls it and refreshes
 * the rect and frame. Only a reset flags it for removal; there is no scroll-off check. A live
 * player's first hit counts one trophy, may show "+100" in survival mode, and starts state 1,
 * whose completion removes the trophy.
 */
package com.taltavik.bikeboy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollisionRect;
import com.taltavik.gamemanager.FrameImageSet;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.GameObjectManager;
import com.taltavik.gamemanager.Point;
import com.taltavik.platform.Bitmap;

public class Trophy extends GameObject {
    public Trophy(int x, int y, ViewGamePlay gamePlayView) {
        ID = Constants.TROPHY;
        this.imageSet = new FrameImageSet(this);
        this.gamePlayView = gamePlayView;
        imageSet.addState(BitmapCacher.trophyBitmap, 450);
        imageSet.addState(BitmapCacher.trophyBlowBitmap, 500);
        position = new Point(x + imageSet.getWidth() / 2, y + imageSet.getHeight() / 2);
        // Must be set before the CollisionRect is built, since both the constructor and
        // calcCollisionRect read it.
        shrinkPercentY = 20;
        collisionRect = new CollisionRect(this, shrinkPercentX, shrinkPercentY);
        collisionRect.calcCollisionRect(this, shrinkPercentX, shrinkPercentY);
        checkForBelowTile(x, y);
    }

    private boolean isScoreCounted;
    ViewGamePlay gamePlayView;

    /**
     * The lookup point is the image's bottom centre. When a tile is there, the centre is set half
     * a collision-rect height above the tile's y, and the rect is recomputed from the new
     * position. Example: tile y 500 and rect height 60 give a centre y of 470. With no tile, the
     * spawn position stays as it was.
     */
    private void checkForBelowTile(int x,int y ) {
        TileInfo tile = gamePlayView.map.getTile(position.x, position.y + imageSet.getHeight() / 2);
        if (tile != null) {
            position.y = tile.position.y - collisionRect.getHeight() / 2 ;
            collisionRect.calcCollisionRect(this, shrinkPercentX, shrinkPercentY);
        }
    }

    @Override
    public void animationStateComplete(int stateCompleted) {
        if (stateCompleted == 1)
            GameObjectManager.removeThisObject = true;
    }

    @Override
    public void updateObject(float deltatTime) {
        this.position.x -= Player.horizontalScrollDistance;
        this.position.y -= Player.verticalScrollDistance;

        //Removes object
        if (GameObjectManager.resetObjects == true)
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
        // A player in its die state cannot collect, and isScoreCounted stops a second count while
        // the burst plays.
        if (go.ID == Constants.PLAYER && !gamePlayView.player.isInDieState && !isScoreCounted) {
            SoundManager.play_force(Constants.SOUND_TROPHY);
            LevelInfo.currentNoOfTrophies++;
            if (ViewGamePlay.gamePlayMode == Constants.MODE_SURVIVAL) {
                if (GameObjectManager.msgQueue.messageFont != Game.fontGameplay)
                    GameObjectManager.msgQueue.messageFont = Game.fontGameplay;
                // The message starts at the top of the player's collision rect rather than at the
                // trophy.
                ViewGamePlay.printScrollingMessage(Constants.MSG_p100, "+100",position.x, gamePlayView.player.collisionRect.top, true);
            }
            imageSet.setState(1, false, 1);
            isScoreCounted = true;
        }
        // Returns false whether or not the trophy was collected.
        return false;
    }

    @Override
    public void animationEvent(int dataInt, float dataFloat, String dataString) {

    }


}
