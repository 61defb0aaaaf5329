package com.taltavik.gamemanager;

import com.badlogic.gdx.math.Rectangle;

/**
 * Source rectangle for Bitmap.drawBitmap: x, y, width, height.
 */
public class Rect extends Rectangle {
}
