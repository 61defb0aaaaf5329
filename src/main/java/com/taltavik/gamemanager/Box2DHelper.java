package com.taltavik.gamemanager;

/**
 * The game has no Box2D world, so there are no statics to reset.
 */
public class Box2DHelper {
    public static void initStatics() {
    }
}
