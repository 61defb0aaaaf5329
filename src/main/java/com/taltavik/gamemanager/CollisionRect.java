/*
 * Builds an axis-aligned hit box for a GameObject by centring the current image size on the
 * object's position and then trimming each axis by a percentage. The edges are public ints that
 * can be read directly or reset with setRect, and drawCollisionRect fills the box so it can be
 * checked on screen.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.platform.Bitmap;

public class CollisionRect
{
    public int bottom;
    public int left;
    public int right;
    public int top;
    
    /**
     * Edges start at -1 and are immediately overwritten by calcCollisionRect, so the box reflects
     * the object at construction time. Call calcCollisionRect again after the object moves.
     */
    public CollisionRect(final GameObject gameObject, final int shrinkPercentX, final int shrinkPercentY) {
        this.bottom = -1;
        this.top = -1;
        this.right = -1;
        this.left = -1;
        this.calcCollisionRect(gameObject, shrinkPercentX, shrinkPercentY);
    }
    
    public int getWidth() {
        return this.right - this.left;
    }
    
    public int getHeight() {
        return this.bottom - this.top;
    }
    
    public void setRect(final int left, final int right, final int top, final int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }
    
    /**
     * Half the trimmed amount comes off each side, using integer division: a width of 100 with
     * percentX 20 removes 10 from the left and 10 from the right, leaving 80.
     */
    public void shrink(final int percentX, final int percentY) {
        final int width = this.right - this.left;
        final int height = this.bottom - this.top;
        this.left += width * percentX / 2 / 100;
        this.right -= width * percentX / 2 / 100;
        this.top += height * percentY / 2 / 100;
        this.bottom -= height * percentY / 2 / 100;
    }
    
    public void calcCollisionRect(final GameObject gameObject, final int shrinkPercentX, final int shrinkPercentY) {
        final int width = gameObject.imageSet.getWidth();
        final int height = gameObject.imageSet.getHeight();
        // The halves are truncated, so an odd width of 33 gives a span of 32 around the centre.
        this.setRect((int)gameObject.position.x - width / 2, (int)gameObject.position.x + width / 2, (int)gameObject.position.y - height / 2, (int)gameObject.position.y + height / 2);
        this.shrink(shrinkPercentX, shrinkPercentY);
    }
    
    public void drawCollisionLines(final PolygonSpriteBatch polygonSpriteBatch) {
    }
    
    @Override
    public String toString() {
        return "Rect: " + this.left + "," + this.right + "," + this.top + "," + this.bottom;
    }
    
    public void drawCollisionRect(final PolygonSpriteBatch polygonSpriteBatch) {
       Bitmap.fillColor(polygonSpriteBatch, this.left, this.top, this.right - this.left, this.bottom - this.top, 255, 0, 0, 255);
    }
}
