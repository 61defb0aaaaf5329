/*
 * Holds a grid of short tile IDs read from a file, plus a pixel scroll origin (startX, startY),
 * and turns the visible part of that grid into output each frame. moveTileMap moves and clamps the
 * origin. drawMap walks the visible cells and draws plain tiles as sprites. For object tile IDs it
 * instead adds one game object to the GameObjectManager list and marks the cell in the static
 * drawn grid, so the object is created once until restart clears the grid. The query methods scan
 * the grid for positions, counts and sets of IDs. loadMap must run before any drawing or query,
 * since tile stays null until then.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.bikeboy.Bird;
import com.taltavik.bikeboy.BitmapCacher;
import com.taltavik.bikeboy.Bull;
import com.taltavik.bikeboy.Bus;
import com.taltavik.bikeboy.Car;
import com.taltavik.bikeboy.Checkpoint;
import com.taltavik.bikeboy.Constants;
import com.taltavik.bikeboy.EndOfLevel;
import com.taltavik.bikeboy.Hurdle;
import com.taltavik.bikeboy.Spawn;
import com.taltavik.bikeboy.Spring;
import com.taltavik.bikeboy.Star;
import com.taltavik.bikeboy.TileInfo;
import com.taltavik.bikeboy.Trophy;
import com.taltavik.bikeboy.Turtle;
import com.taltavik.bikeboy.ViewGamePlay;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Debug;
import com.taltavik.platform.LoadResources;
import com.taltavik.platform.PlatformService;

import java.io.IOException;

public class TileMap {

    /**
     * Each cell covers 64 by 64 pixels, so a world pixel maps to a grid index by dividing by
     * TILE_SIZE.
     */
    public static final int TILE_SIZE = 64;
    /**
     * Static grid indexed [row][column], shared by every instance; true means the cell's object
     * was already spawned, so drawMap skips that cell.
     */
    public static boolean[][] drawn;
    /**
     * Static grid size, overwritten by each constructor call and used by every scan as the loop
     * bound.
     */
    public static int MAX_TILES_X = 0;
    public static int MAX_TILES_Y = 0;
    /*** Variables***/
    public short[][] tile;
    public int levelID;
    /**
     * worldMaxX/worldMaxY are the world size in pixels, set by loadMap; startX/startY give the
     * world pixel shown at the screen's top-left corner.
     */
    public int worldMaxX, worldMaxY, startX, startY;
    int originalT, newT;
    ViewGamePlay gamePlayView;
    /****Constants*****/
    static final short NO_OF_TILES = 504;

    /**
     * Tile column; in survival mode, reaching 2981 * 64 = 190784 pixels sends the map back to a
     * restart point.
     */
    private final static int survivalEndPoint = 2981;

    /**
     * Restart columns: A is 757 * 64 = 48448 pixels and B is 1493 * 64 = 95552 pixels.
     */
    private final static int survivalRestartPointA = 757;
    private final static int survivalRestartPointB = 1493;
    /**
     * One reused instance returned by getTile, so a caller's result is overwritten by the next
     * getTile call.
     */
    TileInfo tileInfo;

    /**
     * Replaces the static dimensions and allocates a fresh drawn grid, discarding any earlier
     * spawn marks.
     */
    public TileMap(ViewGamePlay gamePlayView, int maxTilesX, int maxTilesY) {
        this.gamePlayView = gamePlayView;
        MAX_TILES_X = maxTilesX;
        MAX_TILES_Y = maxTilesY;
        drawn = new boolean[MAX_TILES_Y][MAX_TILES_X];
        tileInfo = new TileInfo();
    }

    /**
     * Fills tile, which the rest of the class indexes [row][column], then resets scroll to the
     * top-left and derives world size; for example, 100 columns give worldMaxX = 6400. It returns
     * true whenever it returns; read failures surface as the IOException.
     */
    public boolean loadMap(String filePath) throws IOException {
        tile = LoadResources.load2DArrayFromFile_returnShort(filePath, MAX_TILES_X, MAX_TILES_Y);
        startX = 0;
        startY = 0;

        worldMaxX = MAX_TILES_X * TILE_SIZE;
        worldMaxY = MAX_TILES_Y * TILE_SIZE;

        return true;
    }

    /**
     * Speeds are truncated toward zero, so a per-call move of 0.9 pixels moves nothing.
     */
    public void moveTileMap(float ScrollSpeedXf, float ScrollSpeedYf) {

        int ScrollSpeedX = (int) ScrollSpeedXf;
        int ScrollSpeedY = (int) ScrollSpeedYf;

        this.startX += ScrollSpeedX;
        if (this.startX < 0)
            this.startX = 0;
        else if (this.startX > worldMaxX - GameManager.screenWidth) {
            this.startX = worldMaxX - GameManager.screenWidth;
        } else if (this.startX > worldMaxX - GameManager.screenWidth) {
        }

        // startY is only clamped from above here; rows above the grid are skipped by drawMap and
        // yield null from getTile.
        this.startY += ScrollSpeedY;
        if (this.startY > worldMaxY - GameManager.screenHeight)
            this.startY = worldMaxY - GameManager.screenHeight;

        // survival mode loops back to a restart point once the end point is reached
        if (ViewGamePlay.gamePlayMode == Constants.MODE_SURVIVAL && this.startX >= survivalEndPoint * TILE_SIZE) {
            // The check uses startX after clamping, so the end column only triggers the loop if it
            // lies within worldMaxX - screenWidth.
            survivalRestartMap();
        }
    }

    /**
     * Grows the area by half in each direction, divides it by the zoom factor and offsets it to
     * stay centred. For width 800 at zoom 2: 1200 wide, sw = 600, offsetX = 600 - 300 = 300,
     * passed on as 250. At zoom 1 the offset is 0, passed on as -50.
     */
    public void drawMap(PolygonSpriteBatch g, int ScreenWidth, int ScreenHeight) {
        ScreenWidth = ScreenWidth + (ScreenWidth / 2);
        ScreenHeight = ScreenHeight + (ScreenHeight / 2);

        int sw = (int) (ScreenWidth / ViewGamePlay.currentZoomFactor);
        int sh = (int) (ScreenHeight / ViewGamePlay.currentZoomFactor);

        int offsetX = ((ScreenWidth / 2) - (int) (ScreenWidth / (2 * ViewGamePlay.currentZoomFactor)));
        int offsetY = ((ScreenHeight / 2) - (int) (ScreenHeight / (2 * ViewGamePlay.currentZoomFactor)));

        drawMap(g, offsetX - 50, offsetY - 20, sw, sh);
    }

    /**
     * The first column starts at minus the part of startX inside its tile, shifted by whole tiles
     * of offset. For startX = 100 and offsetX = 300: startTileX = -36 + 4 * 64 = 220 and
     * startTileXIndex = 1 + 4 = 5.
     */
    public void drawMap(PolygonSpriteBatch g, int offsetX, int offsetY, int ScreenWidth, int ScreenHeight) {
        int t = 0;
        // An extra quarter screen of rows is drawn below the requested height.
        ScreenHeight = ScreenHeight + (GameManager.screenHeight / 4);

        int startTileX = startX % TILE_SIZE;
        startTileX *= -1; // adjust negative
        startTileX += (offsetX / TILE_SIZE) * TILE_SIZE;
        // When the first column is cut off at the left, one more tile is added so the right edge
        // is still covered.
        int endTileX = startTileX + ScreenWidth + (startTileX == 0 ? 0 : TILE_SIZE);

        int startTileXIndex = (startX) / TILE_SIZE + (offsetX / TILE_SIZE);

        int startTileY = startY % TILE_SIZE;
        startTileY *= -1; // adjust negative
        startTileY += (offsetY / TILE_SIZE) * TILE_SIZE;
        int endTileY = startTileY + ScreenHeight + (startTileY == 0 ? 0 : TILE_SIZE);

        int startTileYIndex = (startY) / TILE_SIZE + (offsetY / TILE_SIZE);

        int y = startTileX;

        t = startTileXIndex;

        int x = startTileY;

        // y walks the screen columns and x the screen rows
        for (x = startTileY; x < endTileY; x += TILE_SIZE) {

            // Any exception while drawing a row logs the indexes and stops drawing for this frame
            // via break.
            try {
                for (y = startTileX, t = startTileXIndex; y < endTileX; y += TILE_SIZE) {
                    // Columns outside the grid still advance t, keeping t in step with the pixel
                    // position y.
                    if (t < 0) {
                        t++;
                        continue;
                    } else if (t >= MAX_TILES_X) {
                        t++;
                        continue;
                    }

                    // A row outside the grid makes every cell of that screen row skip.
                    if (startTileYIndex >= MAX_TILES_Y) {
                        t++;
                        continue;
                    } else if (startTileYIndex < 0) {
                        t++;
                        continue;
                    }

                    if(startTileYIndex >= MAX_TILES_Y) return;

                    // tiles already turned into game objects are skipped
                    if (drawn[startTileYIndex][t]) {
                        t++;
                        continue;
                    }


                    // Each object tile adds one object at the cell's screen position (y, x) and
                    // marks the cell. A spawn cell is marked even when the player is not at spawn,
                    // so it is not tried again until restart.
                    if (tile[startTileYIndex][t] == Constants.TILE_SPAWN) {
                        if(gamePlayView.player.atSpawn)
                            GameObjectManager.gameObjectVector.addElement(new Spawn(y, x, gamePlayView));
                        drawn[startTileYIndex][t] = true;
                    } else if (tile[startTileYIndex][t] == Constants.TILE_CHECKPOINT) {
                        GameObjectManager.gameObjectVector.addElement(new Checkpoint(y, x, gamePlayView));
                        drawn[startTileYIndex][t] = true;
                    } else if (tile[startTileYIndex][t] == Constants.TILE_END_OF_LEVEL) {
                        GameObjectManager.gameObjectVector.addElement(new EndOfLevel(y, x, gamePlayView));
                        drawn[startTileYIndex][t] = true;
                    } else if (tile[startTileYIndex][t] == Constants.TILE_BIRD) {
                        GameObjectManager.gameObjectVector.addElement(new Bird(y, x, gamePlayView));
                        drawn[startTileYIndex][t] = true;
                    } else if (tile[startTileYIndex][t] == Constants.TILE_BUS) {
                        GameObjectManager.gameObjectVector.addElement(new Bus(y, x, gamePlayView));
                        drawn[startTileYIndex][t] = true;
                    } else if (tile[startTileYIndex][t] == Constants.TILE_CAR) {
                        GameObjectManager.gameObjectVector.addElement(new Car(y, x, gamePlayView));
                        drawn[startTileYIndex][t] = true;
                    } else if (tile[startTileYIndex][t] == Constants.TILE_STAR) {
                        GameObjectManager.gameObjectVector.addElement(new Star(y, x, gamePlayView));
                        drawn[startTileYIndex][t] = true;
                    } else if (tile[startTileYIndex][t] == Constants.TILE_TROPHY) {
                        GameObjectManager.gameObjectVector.addElement(new Trophy(y, x, gamePlayView));
                        drawn[startTileYIndex][t] = true;
                    } else if (tile[startTileYIndex][t] == Constants.TILE_TURTLE) {
                        GameObjectManager.gameObjectVector.addElement(new Turtle(y, x, gamePlayView));
                        drawn[startTileYIndex][t] = true;
                    }
                    else if (tile[startTileYIndex][t] == Constants.TILE_SPRING) {
                        GameObjectManager.gameObjectVector.addElement(new Spring(y, x, gamePlayView));
                        drawn[startTileYIndex][t] = true;
                    } else if (Hurdle.isHurdleTile(tile[startTileYIndex][t])) {
                        GameObjectManager.gameObjectVector.addElement(new Hurdle(y, x, tile[startTileYIndex][t], gamePlayView));
                        drawn[startTileYIndex][t] = true;
                    } else if (tile[startTileYIndex][t] == Constants.TILE_BULL_ANIMATED ||
                            tile[startTileYIndex][t] == Constants.TILE_BULL_STATIONARY) {
                        // Both bull IDs create a Bull, which receives the ID.
                        GameObjectManager.gameObjectVector.addElement(new Bull(y, x, gamePlayView, tile[startTileYIndex][t]));
                        drawn[startTileYIndex][t] = true;
                    }
                    else if (TileInfo.isSupportingSlopeRailingTile(tile[startTileYIndex][t])) {
                        // Railing tiles first draw a background tile, chosen from this ID and the
                        // ID in the row below, then draw their own sprite over it.
                        Bitmap.drawSprite(g, BitmapCacher.tiles[TileInfo.getBackgroundSlopingTile(tile[startTileYIndex][t], tile[startTileYIndex + 1][t]) - 1], y, x);
                        Bitmap.drawSprite(g, BitmapCacher.tiles[tile[startTileYIndex][t] - 1], y, x);
                    } else if (tile[startTileYIndex][t] != 0) {
                        // Sprite index is ID minus 1 because ID 0 means an empty cell; ID 1 uses
                        // tiles[0].
                        Bitmap.drawSprite(g, BitmapCacher.tiles[tile[startTileYIndex][t] - 1], y, x);
                    }
                    t++;
                }

                // The next screen row reads the next grid row.
                startTileYIndex++;

            } catch (Exception e) {
                Debug.print("mapX: " + t);
                Debug.print("mapY: " + startTileYIndex);
                Debug.print("tile[mapY][mapX]: " + tile[startTileYIndex][t]);
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Returns true only for IDs 317, 324 and 331 through 334.
     */
    private boolean normalHeightTiles(short s) {
        if (s == 317
                || s == 324
                || (s >= 331
                && s <= 334))
            return true;
        return false;
    }

    /**
     * Scans the screen window (plus an extra tile each way) row by row from the top-left visible
     * cell. It returns the screen-relative pixel of the first cell holding tileID, or null.
     * Indexes past the right or bottom edge are pinned to the last column or row, so that cell is
     * rechecked instead of overflowing.
     */
    public Point getRequestedTileFromScreen(int tileID) {
        int startTileXIndex = (startX) / TILE_SIZE;
        int startTileX = startX % TILE_SIZE;
        startTileX *= -1; // adjust negative
        int endTileX = startTileX + GameManager.screenWidth + TILE_SIZE + (startTileX == 0 ? 0 : TILE_SIZE);

        int startTileYIndex = (startY) / TILE_SIZE;
        int startTileY = startY % TILE_SIZE;
        startTileY *= -1; // adjust negative
        int endTileY = startTileY + GameManager.screenHeight + TILE_SIZE + (startTileY == 0 ? 0 : TILE_SIZE);

        for (int y = startTileY; y < endTileY; y += TILE_SIZE) {
            int index = startTileXIndex;
            for (int x = startTileX; x < endTileX; x += TILE_SIZE) {
                if (tile[startTileYIndex][index] == tileID)
                    return new Point(x, y);
                index++;
                if (index >= MAX_TILES_X) index = MAX_TILES_X - 1;
            }
            startTileYIndex++;
            if (startTileYIndex >= MAX_TILES_Y) startTileYIndex = MAX_TILES_Y - 1;
        }
        return null;

    }

    /**
     * Returns world pixels of the first match in row-major order; a match at row 3, column 10
     * gives Point(640, 192). The loop variables are reused only because the method returns at
     * once.
     */
    public Point getRequestedTileFromWorld(int tileID) {
        for (int y = 0; y < MAX_TILES_Y; y++)
            for (int x = 0; x < MAX_TILES_X; x++) {
                if (tile[y][x] == tileID) {
                    x = x * TILE_SIZE;
                    y = y * TILE_SIZE;
                    return new Point(x, y);
                }
            }
        return null;
    }

    /**
     * Collects every match in row-major order as world pixels, growing the array by one element
     * per match.
     */
    public Point[] getRequestedTilesFromWorld(int tileID) {
        Point[] pointsArray = new Point[0];
        int x = 0;
        int y = 0;

        try {

            for (y = 0; y < MAX_TILES_Y; y++)
                for (x = 0; x < MAX_TILES_X; x++) {
                    if (tile[y][x] == tileID) {
                        int xp = x * TILE_SIZE;
                        int yp = y * TILE_SIZE;
                        pointsArray = Utility.stretchArray(pointsArray, 1);
                        pointsArray[pointsArray.length - 1] = new Point(xp, yp);
                    }
                }
        } catch (Exception e) {
            // After an exception, the logging runs and the points found so far are still returned.
            e.printStackTrace();
            Debug.print("y: " + y);
            Debug.print("x: " + x);
            Debug.print("tile[y][x]: " + tile[y][x]);
            Debug.print(pointsArray.length);
        }
        // No matches give null rather than an empty array, so callers must test for null.
        if (pointsArray.length <= 0) pointsArray = null;
        return pointsArray;
    }

    /**
     * Lists distinct non-zero IDs not in TileInfo.objectTiles, in order of first appearance row by
     * row. Each cell is checked against the list found so far.
     */
    public int[] getTilesInMap() {
        int[] uniqueTiles = new int[0];
        int index = 0;
        for (int y = 0; y < MAX_TILES_Y; y++)
            for (int x = 0; x < MAX_TILES_X; x++) {
                if (Utility.isElementInArray(TileInfo.objectTiles, tile[y][x]))
                    continue;

                boolean found = false;
                for (int i = 0; i < uniqueTiles.length; i++) {
                    if (uniqueTiles[i] == tile[y][x]) {
                        found = true;
                        break;
                    }
                }
                if (found) continue;
                if (tile[y][x] == 0) continue;
                uniqueTiles = Utility.stretchArray(uniqueTiles, 1);
                uniqueTiles[index++] = tile[y][x];
            }
        return uniqueTiles;
    }

    /**
     * Counts cells equal to tileID across the whole grid, regardless of drawn state.
     */
    public int getNumberOfItemsInMap(int tileID) {
        int count = 0;
        for (int y = 0; y < MAX_TILES_Y; y++)
            for (int x = 0; x < MAX_TILES_X; x++) {
                if (tile[y][x] == tileID) count++;
            }
        return count;
    }

    /**
     * Same scan as getTilesInMap but keeps only IDs in TileInfo.objectTiles; 0 appears only if
     * objectTiles contains it.
     */
    public int[] getObjectsInMap() {
        int[] uniqueTiles = new int[0];
        int index = 0;
        for (int y = 0; y < MAX_TILES_Y; y++)
            for (int x = 0; x < MAX_TILES_X; x++) {
                if (!Utility.isElementInArray(TileInfo.objectTiles, tile[y][x]))
                    continue;

                boolean found = false;
                for (int i = 0; i < uniqueTiles.length; i++) {
                    if (uniqueTiles[i] == tile[y][x]) {
                        found = true;
                        break;
                    }
                }
                if (found) continue;
                uniqueTiles = Utility.stretchArray(uniqueTiles, 1);
                uniqueTiles[index++] = tile[y][x];
            }
        return uniqueTiles;
    }

    /**
     * Takes screen-relative pixels. It returns null for points above the world top, past the right
     * or bottom edge, left of the world, or on an empty cell. Otherwise it fills the shared
     * tileInfo; for startX = 100 and x = 30, world x 130 is column 2, and position.x = 128 - 100 =
     * 28.
     */
    public TileInfo getTile(int x, int y) {
        TileInfo thisTile = null;
        try {

            if (startY + y < 0
                    || y >= (worldMaxY - startY)
                    || x >= (worldMaxX - startX))
                return null;

            x += startX;
            y += startY;

            if (x >= 0 && y >= 0 && tile[y / TILE_SIZE][x / TILE_SIZE] != 0) {
                tileInfo.tileID = tile[y / TILE_SIZE][x / TILE_SIZE];
                tileInfo.position.x = ((x / TILE_SIZE) * TILE_SIZE) - startX;
                tileInfo.position.y = ((y / TILE_SIZE) * TILE_SIZE) - startY;
                thisTile = tileInfo;
            }
        } catch (Exception e) {
            Debug.print("IndexOutOfRangeException: ");
            Debug.print("x: " + x);
            Debug.print("x: " + y);
            e.printStackTrace();
        }
        return thisTile;
    }

    /**
     * Clearing the marks lets every object tile spawn again as it comes into view.
     */
    public void restart() {
        for (int y = 0; y < MAX_TILES_Y; y++)
            for (int x = 0; x < MAX_TILES_X; x++) {
                drawn[y][x] = false;
            }

    }

    /**
     * drawn is static, so this clears it for every instance; a new TileMap must be constructed
     * before drawing again.
     */
    public void deallocate() {
        drawn = null;
        tile = null;
        tileInfo = null;
        gamePlayView = null;
    }

    /**
     * Clears the spawn marks, asks the object manager to reset, and moves startX to restart column
     * A for case 0 or B for case 1 of PlatformService.nextInt(2). startY is left unchanged.
     */
    private void survivalRestartMap() {
        this.restart();

        GameObjectManager.resetObjects = true;

        switch (PlatformService.nextInt(2)) {
            case 0:
                startX = survivalRestartPointA * TILE_SIZE;
                break;
            case 1:
                startX = survivalRestartPointB * TILE_SIZE;
                break;

        }

    }

    public void nextLap() {
        Debug.print("nextLap -- restarting map");
        restart();

        // With width 800 at zoom 1 this gives 0 + 128 = 128; at zoom 0.5 it gives 800 - 400 + 128
        // = 528.
        startX = (int) (GameManager.screenWidth - (GameManager.screenWidth * ViewGamePlay.currentZoomFactor)) + 128;
        GameObjectManager.resetObjects = true;
    }

    /**
     * Casting truncates toward zero, so -0.5 becomes 0 and is treated as on screen.
     */
    public TileInfo getTile(float x, float y) {
        return this.getTile((int) x, (int) y);
    }

    /**
     * Like getTilesInMap but keeps object IDs too; only 0 is left out.
     */
    public int[] getAllTilesUsedInMap() {
        int[] uniqueTiles = new int[0];
        int index = 0;
        for (int y = 0; y < MAX_TILES_Y; y++)
            for (int x = 0; x < MAX_TILES_X; x++) {
                boolean found = false;
                for (int i = 0; i < uniqueTiles.length; i++) {
                    if (uniqueTiles[i] == tile[y][x]) {
                        found = true;
                        break;
                    }
                }
                if (found) continue;
                if (tile[y][x] == 0) continue;
                uniqueTiles = Utility.stretchArray(uniqueTiles, 1);
                uniqueTiles[index++] = tile[y][x];
            }
        return uniqueTiles;
    }
}
