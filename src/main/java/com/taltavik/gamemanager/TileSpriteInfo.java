/*
 * Plain holder pairing a tile ID with a game object and position, printable for logging.
 */
package com.taltavik.gamemanager;

public class TileSpriteInfo {

    public int tileID;
    public GameObject sprite;
    public Point position = new Point(0.0F, 0.0F);

    @Override
    public String toString() {
        return "TileID :" + tileID + ", Position:" + position.x + "," + position.y;
    }
}
