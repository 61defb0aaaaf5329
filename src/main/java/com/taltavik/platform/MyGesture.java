package com.taltavik.platform;

import com.badlogic.gdx.math.Vector2;
import com.taltavik.gamemanager.GameManager;

/**
 * Keeps where and when each pointer went down. A release that ends a drag of at least a tenth of
 * the screen, made within half a second, is handed to the view as a swipe before the release
 * itself: 118 left, 119 right, 120 up, 121 down.
 */
public class MyGesture {
    public Vector2[] points = new Vector2[20];
    public long[] time = new long[20];

    public void pointerPressed(int pointer, int x, int y) {
        if (pointer < points.length) {
            points[pointer] = new Vector2(x, y);
            time[pointer] = System.currentTimeMillis();
        }
    }

    public void pointerReleased(int pointer, int x, int y) {
        if (pointer >= points.length || points[pointer] == null || System.currentTimeMillis() - time[pointer] > 500) {
            return;
        }
        float dx = x - points[pointer].x;
        float dy = y - points[pointer].y;
        points[pointer] = null;
        if (Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) >= GameManager.screenWidth / 10) {
            GameManager.instance.handleSwipe(dx < 0 ? 118 : 119, pointer);
        } else if (Math.abs(dy) > Math.abs(dx) && Math.abs(dy) >= GameManager.screenHeight / 10) {
            GameManager.instance.handleSwipe(dy < 0 ? 120 : 121, pointer);
        }
    }
}
