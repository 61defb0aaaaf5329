/*
 * Wraps a libGDX Texture and a vertically flipped Sprite over all or part of it, and provides
 * static helpers that draw bitmaps, fills, lines, outlines, text and textured polygons into a
 * PolygonSpriteBatch. Bitmaps come from resourcePackage (filled by loadPackage from an atlas) or
 * from internal files, with texture creation done on the UI thread. Every drawBitmap overload, and
 * the fill, line and sprite helpers, funnel into the full drawBitmap, which reuses the static
 * tintingColor and clipSprite on each call. initStatics must run first, since the constructors and
 * drawing read the statics it sets.
 */
package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.taltavik.gamemanager.ColorRGBA;
import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.Rect;

import java.io.IOException;

public class Bitmap {

    /**
     * Set by the String constructors and copied onto regions by getImageRegion.
     */
    public String path;
    public Texture image;
    public Sprite sprite;
    /**
     * Bitmaps loaded from file by the one-argument String constructor; deallocateAll disposes and
     * clears them.
     */
    public static ArrayList loadedBitmapList;
    /**
     * Name-to-region map filled by loadPackage; both String constructors look here before touching
     * the file system.
     */
    public static DictionaryKeyValue resourcePackage;
    static GameGDX gameXNA;
    static GameFont font;
    /**
     * Scratch color overwritten by every full drawBitmap call before it is applied.
     */
    static Color tintingColor;
    /**
     * Loaded in initStatics; fillColor and drawLine scale it to the wanted size.
     */
    static Bitmap pixelBitmap;
    /**
     * Reused for every source-rectangle draw, so its region, origin, rotation and scale carry over
     * between calls.
     */
    static Sprite clipSprite;
    /**
     * Volatile so the waiting thread sees the write made by the runnable on the UI thread.
     */
    volatile boolean isLoaded = false;

    public Bitmap() {

    }

    /**
     * The sprite spans the whole texture and is flipped vertically, like every sprite this class
     * builds.
     */
    public Bitmap(Texture texture2d) throws Exception {
        if (texture2d == null) {
            throw new Exception("texture2d null");
        }
        image = texture2d;
        sprite = new Sprite(texture2d, 0, 0, texture2d.getWidth(), texture2d.getHeight());
        sprite.flip(false, true);
    }

    /**
     * Reads pkg + ".sprites" and the atlas pkg + ".png". Each <spr entry becomes a region of the
     * atlas, stored in resourcePackage under its name. If the text cannot be read, spritesText stays ""
     * and no entries are added.
     */
    public static void loadPackage(String pkg) {

        Debug.print("loading: " + pkg, Debug.INFO);
        String spritesText = "";
        try {

            spritesText = LoadResources.loadFileAsString(pkg + ".sprites");
        } catch (IOException e) {
            e.printStackTrace();
        }

        int numberOfSprites = 0;
        int countPos = -1;

        // Counts the <spr tags so the loop below knows how many entries to parse. The first
        // search starts at 0, so a tag at the very start of the text counts too.
        while ((countPos = spritesText.indexOf("<spr", countPos + 1)) != -1) {
            numberOfSprites++;
        }

        // Loaded through Bitmap(String), so the atlas texture lands in loadedBitmapList and is
        // disposed by deallocateAll.
        Bitmap bmpPack = new Bitmap(pkg + ".png");

        int pos = 0;


        for (int i = 0; i < numberOfSprites; i++) {
            Bitmap bmp = new Bitmap();

            String name;

            int x, y, w, h;

            // Attributes must follow the tag in the order name, x, y, w, h, because each search
            // starts where the last ended; for <spr name="coin" x="16" y="0" w="8" h="8"/> this
            // gives "coin" and the region (16,0,8,8).
            pos = spritesText.indexOf("<spr", pos);

            pos = spritesText.indexOf("name=\"", pos) + 6;
            // The begin index is evaluated before pos is reassigned to the closing quote, so the
            // substring is exactly the attribute value.
            name = spritesText.substring(pos, pos = spritesText.indexOf("\"", pos));

            pos = spritesText.indexOf("x=\"", pos) + 3;
            x = Integer.parseInt(spritesText.substring(pos, pos = spritesText.indexOf("\"", pos)));

            pos = spritesText.indexOf("y=\"", pos) + 3;
            y = Integer.parseInt(spritesText.substring(pos, pos = spritesText.indexOf("\"", pos)));

            pos = spritesText.indexOf("w=\"", pos) + 3;
            w = Integer.parseInt(spritesText.substring(pos, pos = spritesText.indexOf("\"", pos)));

            pos = spritesText.indexOf("h=\"", pos) + 3;
            h = Integer.parseInt(spritesText.substring(pos, pos = spritesText.indexOf("\"", pos)));


            bmp = Bitmap.getImageRegion(bmpPack, x, y, w, h);



            Debug.print("Putting in resourcePackage: " + name);
            resourcePackage.put(name, bmp);

            // Moves past the closing quote of h so the next search starts beyond this entry.
            pos++;
        }

    }

    /**
     * resourcePackage is created before pixelBitmap because the constructor looks it up;
     * pixelBitmap uses the variant that skips loadedBitmapList, so deallocateAll leaves it alive.
     * If an IOException is thrown, it is logged and reported, and fields assigned after the
     * failing call stay unset.
     */
    public static void initStatics() {

        tintingColor = new Color(Color.WHITE);

        try {
            loadedBitmapList = new ArrayList();
            resourcePackage = new DictionaryKeyValue();
            pixelBitmap = new Bitmap("donotdelete/pixel", true);

            font = new GameFont("/donotdelete/font");
            clipSprite = new Sprite();
            gameXNA = GameGDX.instance;


        } catch (IOException ex) {
            Debug.printException("Bitmap->static initializer", ex);
            PlatformService.reportError("Bitmap->static initializer", ex);
        }
    }

    /**
     * The leading slash is stripped before lookup so "/a" and "a" share a key. A package hit
     * shares the stored entry's texture and Sprite object and is not registered. For a miss,
     * "/Content/ui/button" becomes "ui/button.png"; note that replace removes every "Content/",
     * not only the prefix.
     */
    public Bitmap(String texture) {
        if (texture.startsWith("/")) {
            texture = texture.substring(1);
        }
        Bitmap b = (Bitmap) resourcePackage.get(texture);

        if (b != null) {
            Debug.print("Loaded from package..." + texture);
            image = b.image;
            this.sprite = b.sprite;
            this.path = texture;
        } else {
            Debug.print("Loading..." + texture, Debug.INFO);
            if (!texture.endsWith(".png")) {
                texture += ".png";
            }
            if (texture.startsWith("Content/")) {
                texture = texture.replace("Content/", "");
            }
            if (texture.startsWith("/")) {
                texture = texture.substring(1);
            }

            path = texture;
            final String t = texture;
            // Textures must be created on the UI thread; other threads wait for it
            if (Thread.currentThread().getId() != GameGDX.uiThreadID) {
                isLoaded = false;
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        image = new Texture(Gdx.files.internal(t));
                        isLoaded = true;
                    }
                });
                while (!isLoaded) {
                    PlatformService.sleepThread(5);
                }
            } else {
                image = new Texture(Gdx.files.internal(t));
            }
            sprite = new Sprite(image, 0, 0, image.getWidth(), image.getHeight());
            sprite.flip(false, true);
            // Only file loads from this constructor are registered for deallocateAll.
            loadedBitmapList.addElement(this);
        }
    }

    /**
     * Same lookup and loading as Bitmap(String), but nothing is added to loadedBitmapList; the
     * boolean's value is never read.
     */
    public Bitmap(String texture, boolean dontAddToList) {
        if (texture.startsWith("/")) {
            texture = texture.substring(1);
        }
        Bitmap b = (Bitmap) resourcePackage.get(texture);

        if (b != null) {
            Debug.print("Loaded from package..." + texture);
            image = b.image;
            this.sprite = b.sprite;
            this.path = texture;
        } else {
            Debug.print("Loading..." + texture, Debug.INFO);
            if (!texture.endsWith(".png")) {
                texture += ".png";
            }
            if (texture.startsWith("Content/")) {
                texture = texture.replace("Content/", "");
            }
            if (texture.startsWith("/")) {
                texture = texture.substring(1);
            }

            path = texture;
            final String t = texture;
            if (Thread.currentThread().getId() != GameGDX.uiThreadID) {
                isLoaded = false;
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        image = new Texture(Gdx.files.internal(t));
                        isLoaded = true;
                    }
                });
                while (!isLoaded) {
                    PlatformService.sleepThread(5);
                }
            } else {
                image = new Texture(Gdx.files.internal(t));
            }
            sprite = new Sprite(image, 0, 0, image.getWidth(), image.getHeight());
            sprite.flip(false, true);
        }
    }

    /**
     * Unscaled sprite width truncated to int; for a region bitmap this is the region width.
     */
    public int getWidth() {
        return (int) sprite.getWidth();
    }

    public int getHeight() {
        return (int) sprite.getHeight();
    }

    public static void setClearScreenColor(ColorRGBA color) {
        // Channels run 0-255 and map to 0-1; clearScreen then clears only the color buffer with
        // this color.
        Gdx.gl.glClearColor(color.R / 255f, color.G / 255f, color.B / 255f, color.A / 255f);
    }

    public static void clearScreen() {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    public static void drawBitmap(PolygonSpriteBatch polygonSpriteBatch, Bitmap texture, int posX, int posY) {
        // Four -1 source values select the whole sprite; tint is opaque white, origin 0, no
        // rotation, scale 1.
        drawBitmap(polygonSpriteBatch, texture, posX, posY, -1, -1, -1, -1, 255, 255, 255, 255, 0, 0, 0, 1, 1);
    }

    public static void drawBitmap(PolygonSpriteBatch polygonSpriteBatch, Bitmap texture, float posX, float posY) {
        // The cast truncates toward zero, so -0.5 becomes 0.
        drawBitmap(polygonSpriteBatch, texture, (int) posX, (int) posY);
    }

    public static void drawBitmap(PolygonSpriteBatch polygonSpriteBatch, Bitmap texture, int posX, int posY, int tintingColorR, int tintingColorG, int tintingColorB, int tintingColorA) {
        drawBitmap(polygonSpriteBatch, texture, posX, posY, -1, -1, -1, -1, tintingColorR, tintingColorG, tintingColorB, tintingColorA, 0, 0, 0, 1, 1);
    }

    public static void drawBitmap(PolygonSpriteBatch polygonSpriteBatch, Bitmap texture, int posX, int posY, ColorRGBA colour) {
        drawBitmap(polygonSpriteBatch, texture, posX, posY, -1, -1, -1, -1, colour.R, colour.G, colour.B, colour.A, 0, 0, 0, 1, 1);
    }

    public static void drawBitmap(PolygonSpriteBatch polygonSpriteBatch, Bitmap texture, int posX, int posY, Rect sourceRect) {
        // Rect fields are truncated to int before being used as the source rectangle.
        drawBitmap(polygonSpriteBatch, texture, posX, posY, (int) sourceRect.x, (int) sourceRect.y, (int) sourceRect.width, (int) sourceRect.height, 255, 255, 255, 255, 0, 0, 0, 1, 1);
    }

    public static void drawBitmap(PolygonSpriteBatch polygonSpriteBatch, Bitmap texture, int posX, int posY, float originX, float originY, float rotation, float scaleX, float scaleY) {
        drawBitmap(polygonSpriteBatch, texture, posX, posY, -1, -1, -1, -1, 255, 255, 255, 255, originX, originY, rotation, scaleX, scaleY);
    }

    /**
     * All drawBitmap overloads end here. A source rect of -1 in all four fields draws the whole
     * sprite; otherwise the shared clipSprite is set to that sub-rectangle. originX/originY are the origin,
     * scaleX/scaleY the scale, and angle is negated before use. Tints run 0-255 and map to 0-1, so 128
     * becomes about 0.502.
     */
    public static void drawBitmap(PolygonSpriteBatch polygonSpriteBatch, Bitmap texture, int posX, int posY, int sourceX, int sourceY, int sourceWidth, int sourceHeight, int tintingColorR, int tintingColorG, int tintingColorB, int tintingColorA, float originX, float originY,
                                  float angle, float scaleX, float scaleY) {

        // drawLine passes an already negated angle, so the two negations cancel there.
        float tmpAngle = -angle;

        tintingColor.r = tintingColorR / 255f;
        tintingColor.g = tintingColorG / 255f;
        tintingColor.b = tintingColorB / 255f;
        tintingColor.a = tintingColorA / 255f;

        // All four must be -1; a single -1 among real values takes the clip branch.
        if (sourceX == -1 && sourceY == -1 && sourceWidth == -1 && sourceHeight == -1) {
            // Mutates the bitmap's own sprite, which may be shared with a resourcePackage entry;
            // the state persists until the next draw.
            texture.sprite.setColor(tintingColor);
            texture.sprite.setPosition(posX, posY);
            // Setters are called only on change, since each one marks the sprite's vertices for
            // recomputation.
            if (texture.sprite.getOriginX() != originX || texture.sprite.getOriginY() != originY) {
                texture.sprite.setOrigin(originX, originY);
            }

            if (texture.sprite.getRotation() != tmpAngle) {
                texture.sprite.setRotation(tmpAngle);
            }

            if (texture.sprite.getScaleX() != scaleX || texture.sprite.getScaleY() != scaleY) {
                texture.sprite.setScale(scaleX, scaleY);
            }
            texture.sprite.draw(polygonSpriteBatch);
        } else {
            // Flips are cleared while the region is read because a vertical flip swaps the v
            // coordinates and getRegionY would report the other edge; they are restored right
            // after.
            boolean flipX = texture.sprite.isFlipX();
            boolean flipY = texture.sprite.isFlipY();
            texture.sprite.setFlip(false, false);

            clipSprite.setTexture(texture.image);
            // Source coordinates are relative to the bitmap's region: with a region at atlas x 16,
            // sourceX 4 reads from atlas x 20.
            clipSprite.setRegion(texture.sprite.getRegionX() + sourceX, texture.sprite.getRegionY() + sourceY, sourceWidth, sourceHeight);
            // Absolute values keep the draw size positive even if a negative source width or
            // height is passed to setRegion.
            clipSprite.setSize(Math.abs(sourceWidth), Math.abs(sourceHeight));
            // setRegion resets the flip, so the vertical flip is applied again to match other
            // sprites.
            clipSprite.flip(false, true);

            texture.sprite.setFlip(flipX, flipY);

            clipSprite.setColor(tintingColor);
            clipSprite.setPosition(posX, posY);

            if (clipSprite.getOriginX() != originX || clipSprite.getOriginY() != originY) {
                clipSprite.setOrigin(originX, originY);
            }

            if (clipSprite.getRotation() != tmpAngle) {
                clipSprite.setRotation(tmpAngle);
            }

            if (clipSprite.getScaleX() != scaleX || clipSprite.getScaleY() != scaleY) {
                clipSprite.setScale(scaleX, scaleY);
            }
            clipSprite.draw(polygonSpriteBatch);
        }
    }

    /**
     * The batch transform is copied, translated, rotated about z by rotation degrees, used for one
     * draw and then restored. The whole vertex and triangle arrays are drawn against the full
     * texture, not the bitmap's region.
     */
    public static void drawTexturedPolygon(PolygonSpriteBatch polygonSpriteBatch, float[] vertices, float positionX, float positionY, float positionZ, float rotation, short[] triangles, Bitmap bitmap) {
        Matrix4 transform = polygonSpriteBatch.getTransformMatrix().cpy();
        polygonSpriteBatch.setTransformMatrix(transform.cpy().translate(positionX, positionY, positionZ).rotate(0, 0, 1, rotation));
        polygonSpriteBatch.draw(bitmap.image, vertices, 0, vertices.length, triangles, 0, triangles.length);
        polygonSpriteBatch.setTransformMatrix(transform);
    }

    public static void fillColor(PolygonSpriteBatch polygonSpriteBatch, int posX, int posY, int width, int height, int tintingColorR, int tintingColorG, int tintingColorB, int tintingColorA) {
        // Scale factors are width and height with origin 0, so the drawn size is pixelBitmap's
        // size times them, starting at posX, posY.
        drawBitmap(polygonSpriteBatch, pixelBitmap, posX, posY, -1, -1, -1, -1, tintingColorR, tintingColorG, tintingColorB, tintingColorA, 0, 0, 0, width, height);
    }

    public static void fillColor(PolygonSpriteBatch polygonSpriteBatch, int posX, int posY, int width, int height, int tintingColorR, int tintingColorG, int tintingColorB) {
        // Same as the other fillColor with alpha fixed at 255.
        drawBitmap(polygonSpriteBatch, pixelBitmap, posX, posY, -1, -1, -1, -1, tintingColorR, tintingColorG, tintingColorB, 255, 0, 0, 0, width, height);
    }

    public static void drawString(PolygonSpriteBatch polygonSpriteBatch, String str, int posX, int posY, int tintingColorR, int tintingColorG, int tintingColorB, int tintingColorA) {
        // Text goes through the font loaded in initStatics.
        font.drawString(str, polygonSpriteBatch, posX, posY, tintingColorR, tintingColorG, tintingColorB, tintingColorA);
    }

    public static int getStringWidth(String s) {
        return font.getStringWidth(s);
    }

    public static int getStringHeight() {
        return font.getStringHeight();
    }

    public static void drawLine(PolygonSpriteBatch polygonSpriteBatch, float xf, float yf, float xi, float yi, int lineWidth, int tintingColorR, int tintingColorG, int tintingColorB, int tintingColorA) {
        // For (0,0) to (10,10), atan2 gives 45 degrees, stored as -45; drawBitmap negates it back
        // to 45. Length is about 14.14 and becomes scaleX, lineWidth becomes scaleY, and origin 0
        // rotates about the start point.
        float angle = (float) -(Math.atan2(yi - yf, xi - xf) * 180 / Math.PI);

        float length = (float) Math.sqrt(Math.pow(xi - xf, 2) + Math.pow(yi - yf, 2));

        drawBitmap(polygonSpriteBatch, pixelBitmap, (int) xf, (int) yf, -1, -1, -1, -1, tintingColorR, tintingColorG, tintingColorB, tintingColorA, 0, 0, angle, length, lineWidth);
    }

    public static void drawPolygon(PolygonSpriteBatch polygonSpriteBatch, Vector2[] vertices, int lineWidth, int nVertices, int tintingColorR, int tintingColorG, int tintingColorB, int tintingColorA) {
        // Draws nVertices-1 edges, then the closing edge from the last vertex back to the first;
        // nVertices of 0 or less draws nothing, and vertices must hold at least nVertices entries.
        if (nVertices > 0) {
            int i;

            for (i = 0; i < nVertices - 1; i++) {
                Bitmap.drawLine(polygonSpriteBatch, vertices[i].x, vertices[i].y, vertices[i + 1].x, vertices[i + 1].y, lineWidth, tintingColorR, tintingColorG, tintingColorB, tintingColorA);
            }

            Bitmap.drawLine(polygonSpriteBatch, vertices[nVertices - 1].x, vertices[nVertices - 1].y, vertices[0].x, vertices[0].y, lineWidth, tintingColorR, tintingColorG, tintingColorB, tintingColorA);
        }
    }

    public static void drawCircle(PolygonSpriteBatch polygonSpriteBatch, Vector2 center, float radius, int lineWidth, int nVertices, int tintingColorR, int tintingColorG, int tintingColorB, int tintingColorA) {
        Vector2[] vertices = new Vector2[nVertices];
        // Points start at angle 0 and step evenly: nVertices 4, radius 10, center (0,0) gives
        // roughly (10,0), (0,10), (-10,0), (0,-10). nVertices 0 builds an empty array, so nothing
        // is drawn.
        double increment = 2.0 * Math.PI / nVertices, theta = 0.0;
        for (int i = 0; i < nVertices; i++) {
            vertices[i] = new Vector2((float) Math.cos(theta) * radius + center.x, (float) Math.sin(theta) * radius + center.y);
            theta += increment;
        }

        Bitmap.drawPolygon(polygonSpriteBatch, vertices, lineWidth, nVertices, tintingColorR, tintingColorG, tintingColorB, tintingColorA);
    }

    /**
     * The result shares the source texture, with x and y relative to the source's region; it is
     * not registered, and disposing it disposes the shared texture.
     */
    public static Bitmap getImageRegion(Bitmap bitmap, int x, int y, int width, int height) {
        boolean flipX = bitmap.sprite.isFlipX();
        boolean flipY = bitmap.sprite.isFlipY();
        bitmap.sprite.setFlip(false, false);

        Bitmap subBitmap = new Bitmap();
        subBitmap.path = bitmap.path;
        subBitmap.image = bitmap.image;
        subBitmap.sprite = new Sprite(subBitmap.image, bitmap.sprite.getRegionX() + x, bitmap.sprite.getRegionY() + y, width, height);
        subBitmap.sprite.flip(false, true);

        bitmap.sprite.setFlip(flipX, flipY);
        return subBitmap;
    }

    /**
     * Frames are stored row by row: with perRow 3 and 32x32 frames from (0,0), index 4 (row 1,
     * column 1) starts at (32,32).
     */
    public static Bitmap[] extractFrames(Bitmap bitmap, int x, int y, int noOfFramesPerRow, int noOfFramesPerColumn, int width, int height) {
        Bitmap[] subImages = new Bitmap[noOfFramesPerRow * noOfFramesPerColumn];
        int index = 0;
        for (int j = 0; j < noOfFramesPerColumn; j++) {
            for (int k = 0; k < noOfFramesPerRow; k++) {
                subImages[index] = getImageRegion(bitmap, (k * width + x), (j * height + y), width, height);
                index++;
            }
        }
        return subImages;
    }

    public static Bitmap[] extractFrames(Bitmap bitmap, int x, int y, int noOfFramesPerRow, int noOfFramesPerColumn) {
        Bitmap[] subImages = new Bitmap[noOfFramesPerRow * noOfFramesPerColumn];
        int index = 0;

        // Integer division drops remainder pixels: a 100-wide bitmap split into 3 gives 33-wide
        // frames.
        int width = bitmap.getWidth() / noOfFramesPerRow;
        int height = bitmap.getHeight() / noOfFramesPerColumn;

        for (int j = 0; j < noOfFramesPerColumn; j++) {
            for (int k = 0; k < noOfFramesPerRow; k++) {
                subImages[index] = getImageRegion(bitmap, (k * width + x), (j * height + y), width, height);
                index++;
            }
        }
        return subImages;
    }

    public static Bitmap[] extractFramesReverse(Bitmap bitmap, int x, int y, int noOfFramesPerRow, int noOfFramesPerColumn) {

        // The same frames, last first.
        Bitmap[] subImages = extractFrames(bitmap, x, y, noOfFramesPerRow, noOfFramesPerColumn);

        Bitmap[] reverseImages = new Bitmap[subImages.length];

        for (int i = 0; i < subImages.length; i++) {
            reverseImages[i] = subImages[subImages.length - 1 - i];
        }

        return reverseImages;
    }

    public static void drawSprite(PolygonSpriteBatch polygonSpriteBatch, SpriteFrame spriteFrame, float x, float y) {
        // Frame offsets fx and fy are added to the position before truncation.
        drawBitmap(polygonSpriteBatch, spriteFrame.bitmap, (int) (spriteFrame.fx + x), (int) (spriteFrame.fy + y));
    }

    public static boolean isPointInsideBitmap(float pointX, float pointY, Bitmap texture, float posX, float posY) {
        boolean result = false;

        if (texture == null) {
            Debug.print("Bitmap.isPointInsideBitmap() -> null bitmap encounterd");
        } else {
            // Strict comparisons exclude the edges and use unscaled size: at (10,10) with a 20x20
            // bitmap, x 10 is outside and x 11 is inside.
            if (pointX > posX && pointY > posY && pointX < texture.getWidth() + posX && pointY < texture.getHeight() + posY) {
                result = true;
            }
        }

        return result;
    }

    public static boolean isPointInsideBitmap(float pointX, float pointY, Bitmap texture, float posX, float posY, int boundaryRelaxation) {
        // Bounds grow by boundaryRelaxation on every side, and a negative value shrinks them;
        // texture must be non-null here, unlike the other overload.
        if (pointX > posX - boundaryRelaxation && pointY > posY - boundaryRelaxation && pointX < texture.getWidth() + posX + boundaryRelaxation && pointY < texture.getHeight() + posY + boundaryRelaxation) {
            return true;
        }
        return false;
    }

    public void dispose() {
        // The texture may be shared with region bitmaps and package entries, which then refer to a
        // disposed texture.
        image.dispose();
    }

    public static void drawSprite(PolygonSpriteBatch polygonSpriteBatch, SpriteFrame spriteFrame, float x, float y, int originX, int originY, int rotation, int scaleX, int scaleY) {
        // The int arguments widen to float and resolve to the int-position overload with origin,
        // rotation and scale.
        drawBitmap(polygonSpriteBatch, spriteFrame.bitmap, (int) (spriteFrame.fx + x), (int) (spriteFrame.fy + y), originX, originY, rotation, scaleX, scaleY);
    }

    // Float position overload; the position is truncated to int
    public static void drawBitmap(PolygonSpriteBatch polygonSpriteBatch, Bitmap texture, float xOffset, float yOffset, float pivotX, float pivotY, float rotation, float scaleX, float scaleY) {
        drawBitmap(polygonSpriteBatch, texture, (int) xOffset, (int) yOffset, pivotX, pivotY, rotation, scaleX, scaleY);
    }

    /**
     * Disposes only bitmaps registered by Bitmap(String), including atlas textures from
     * loadPackage; resourcePackage is not cleared, and its entries keep the disposed textures.
     */
    public static void deallocateAll() {
        Bitmap b = null;
        for (int i = 0; i < loadedBitmapList.size(); i++) {
            b = (Bitmap) loadedBitmapList.elementAt(i);
            b.dispose();
            b = null;
        }
        loadedBitmapList.removeAllElements();
    }
}
