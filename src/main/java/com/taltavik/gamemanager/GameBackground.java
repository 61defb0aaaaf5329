/*
 * Draws a background image that tiles horizontally as it scrolls, optionally with a second image
 * layered on top. With two layers, the outer object stays fixed horizontally and only the inner
 * layer scrolls sideways. Vertical movement is tracked on the outer object and copied to the inner
 * one so their bottom edges stay aligned. Painting applies a zoom scale around the image's centre
 * and resets the horizontal offset once a full copy has scrolled past. deallocate releases
 * textures through dispose, which hands the work to the UI thread when called from another thread.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.bikeboy.ViewGamePlay;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Debug;
import com.taltavik.platform.GameGDX;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpriteFrame;

import java.io.IOException;

public class GameBackground
{
    public Bitmap backgroundBitmap;
    public float backgroundY;
    public int backgroundX;
    public int imgWidth;
    public int imgHeight;
    /**
     * Volatile so that the UI thread's write after disposing is seen by the other thread's polling
     * loop.
     */
    volatile boolean isDisposed;
    ViewGamePlay gamePlayView;
    private boolean dontScroll;
    private GameBackground backgroundlayer2;
    
    public GameBackground(final String path, final ViewGamePlay gamePlayView) throws IOException {
        this.gamePlayView = gamePlayView;
        // Only the single-layer constructor checks this, so in a two-layer background it is the
        // inner layer that can be frozen.
        if (path.endsWith("/2")) {
            this.dontScroll = true;
        }
        this.uploadBGBitmap(path);
        this.backgroundX = 0;
    }
    
    public GameBackground(final String path, final String path2, final ViewGamePlay gamePlayView) throws IOException {
        this.gamePlayView = gamePlayView;
        this.uploadBGBitmap(path);
        this.backgroundX = 0;
        this.backgroundlayer2 = new GameBackground(path2, gamePlayView);
    }
    
    private void uploadBGBitmap(final String pathBg) throws IOException {
        Debug.print("uploading BG Bitmap: " + pathBg);
        // Only the first extracted frame is kept as the background image.
        this.backgroundBitmap = SpriteFrame.extractSpriteFrames(pathBg)[0].bitmap;
        this.imgWidth = this.backgroundBitmap.getWidth();
        this.imgHeight = this.backgroundBitmap.getHeight();
    }
    
    public void update(final int scrollSpeed, final int scrollSpeed2) {
        if (!this.dontScroll) {
            if (this.backgroundlayer2 != null) {
                // The inner layer has no layer of its own, so it subtracts scrollSpeed2 from its
                // own backgroundX unless it is frozen.
                this.backgroundlayer2.update(scrollSpeed2, 0);
            }
            else {
                this.backgroundX -= scrollSpeed;
            }
        }
    }
    
    public void updateBackgroundY(final float scrollSpeed, final float zoomFactor) {
        final float scaleFactor = 1.0f;
        // The step is scaled so that scrolling across the whole world height moves the image by
        // its own height. For example, imgHeight 1000, worldMaxY 5000 and scrollSpeed 10 lower
        // backgroundY by 2.
        this.backgroundY += -scrollSpeed * (this.imgHeight * scaleFactor / this.gamePlayView.map.worldMaxY);
        // Clamps the position so that, moving one way, the image's bottom edge never rises above
        // the screen bottom, and, moving the other way, its top never drops below 0.
        if (scrollSpeed > 0.0f && this.backgroundY + this.imgHeight * scaleFactor < GameManager.screenHeight) {
            this.backgroundY = GameManager.screenHeight - this.imgHeight * scaleFactor;
        }
        else if (scrollSpeed < 0.0f && this.backgroundY > 0.0f) {
            this.backgroundY = 0.0f;
        }
        if (this.backgroundlayer2 != null) {
            // Bottom-aligns the inner layer: with a 1000-high outer image at Y -200 and a 600-high
            // inner image, the inner layer goes to 200.
            this.backgroundlayer2.backgroundY = this.backgroundY + this.imgHeight - this.backgroundlayer2.imgHeight;
        }
    }
    
    public void paint(final PolygonSpriteBatch polygonSpriteBatch, final float zoomFactor) {
        // The scaled width grows by imgWidth * (scaleFactor - 1). Subtracting half of that from x
        // keeps the scaled image centred where the unscaled one would be: a width of 800 at zoom
        // 0.5 gives scale 2 and shifts the image left by 400.
        final float scaleFactor = 1.0f / zoomFactor;
        // The outer layer is always drawn at y 0; its backgroundY is only used to place the inner
        // layer.
        Bitmap.drawBitmap(polygonSpriteBatch, this.backgroundBitmap, this.backgroundX - (this.imgWidth * scaleFactor - this.imgWidth) / 2.0f, 0.0f, 0.0f, this.backgroundBitmap.getHeight() / 2, 0.0f, scaleFactor, scaleFactor);
        // When the right edge leaves a gap, a second copy is drawn immediately after the first.
        // Once the first copy is entirely off the left, the offset wraps to 0 so the two copies
        // swap roles without a visible jump.
        if (this.backgroundX + this.imgWidth < GameManager.screenWidth) {
            final float drawX = this.backgroundX - (this.imgWidth * scaleFactor - this.imgWidth) / 2.0f;
            Bitmap.drawBitmap(polygonSpriteBatch, this.backgroundBitmap, drawX + this.imgWidth * scaleFactor, 0.0f, 0.0f, this.backgroundBitmap.getHeight() / 2, 0.0f, scaleFactor, scaleFactor);
            if (this.backgroundX + this.imgWidth * scaleFactor <= 0.0f) {
                this.backgroundX = 0;
            }
        }
        else if (this.backgroundX > 0) {
            // Scrolling right leaves a gap on the left, which is filled by a copy placed one
            // scaled width before. The x offset wraps once it has moved a full scaled width.
            Bitmap.drawBitmap(polygonSpriteBatch, this.backgroundBitmap, this.backgroundX - (this.imgWidth * scaleFactor - this.imgWidth) / 2.0f - this.imgWidth * scaleFactor, 0.0f, 0.0f, this.backgroundBitmap.getHeight() / 2, 0.0f, scaleFactor, scaleFactor);
            if (this.backgroundX >= this.imgWidth * scaleFactor) {
                this.backgroundX = 0;
            }
        }
        if (this.backgroundlayer2 != null) {
            // Drawn after the outer layer so that it appears over it in the batch.
            this.backgroundlayer2.paint_layer2(polygonSpriteBatch, zoomFactor);
        }
    }
    
    /**
     * Uses the same tiling as paint, but draws at the vertical position set through
     * updateBackgroundY.
     */
    private void paint_layer2(final PolygonSpriteBatch polygonSpriteBatch, final float zoomFactor) {
        final float scaleFactor = 1.0f / zoomFactor;
        Bitmap.drawBitmap(polygonSpriteBatch, this.backgroundBitmap, this.backgroundX - (this.imgWidth * scaleFactor - this.imgWidth) / 2.0f, (int)this.backgroundY, 0.0f, this.backgroundBitmap.getHeight() / 2, 0.0f, scaleFactor, scaleFactor);
        if (this.backgroundX + this.imgWidth < GameManager.screenWidth) {
            final float drawX = this.backgroundX - (this.imgWidth * scaleFactor - this.imgWidth) / 2.0f;
            Bitmap.drawBitmap(polygonSpriteBatch, this.backgroundBitmap, drawX + this.imgWidth * scaleFactor, (int)this.backgroundY, 0.0f, this.backgroundBitmap.getHeight() / 2, 0.0f, scaleFactor, scaleFactor);
            if (this.backgroundX + this.imgWidth * scaleFactor <= 0.0f) {
                this.backgroundX = 0;
            }
        }
        else if (this.backgroundX > 0) {
            Bitmap.drawBitmap(polygonSpriteBatch, this.backgroundBitmap, this.backgroundX - (this.imgWidth * scaleFactor - this.imgWidth) / 2.0f - this.imgWidth * scaleFactor, (int)this.backgroundY, 0.0f, this.backgroundBitmap.getHeight() / 2, 0.0f, scaleFactor, scaleFactor);
            if (this.backgroundX >= this.imgWidth * scaleFactor) {
                this.backgroundX = 0;
            }
        }
    }
    
    public void setBackgroundYPercent(final int mapPercentage) {
        // Places the image's bottom edge on the bottom of the screen.
        this.backgroundY = GameManager.screenHeight - this.imgHeight;
        if (this.backgroundlayer2 != null) {
            this.backgroundlayer2.backgroundY = this.backgroundY + this.imgHeight - this.backgroundlayer2.imgHeight;
        }
    }
    
    public void deallocate() {
        this.dispose(this.backgroundBitmap);
        this.backgroundBitmap = null;
        this.gamePlayView = null;
        if (this.backgroundlayer2 != null) {
            // The recursive call also releases the inner layer's texture.
            this.backgroundlayer2.deallocate();
        }
    }
    
    // Textures must be released on the UI thread; other threads hand the work over and wait.
    private void dispose(final Bitmap bitmap) {
        if (bitmap != null) {
            if (Thread.currentThread().getId() != GameGDX.uiThreadID) {
                this.isDisposed = false;
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        bitmap.dispose();
                        GameBackground.this.isDisposed = true;
                    }
                });
                while (!this.isDisposed) {
                    PlatformService.sleepThread(5);
                }
            }
            else {
                bitmap.dispose();
            }
        }
    }
    
    /**
     * Disposes the old texture directly on the calling thread, then reloads and resets the
     * position to x 0, bottom-aligned. The inner layer is left unchanged.
     */
    public void changeBitmap(final String path) throws IOException {
        if (this.backgroundBitmap != null) {
            this.backgroundBitmap.dispose();
        }
        this.backgroundBitmap = null;
        this.uploadBGBitmap(path);
        this.backgroundX = 0;
        this.backgroundY = GameManager.screenHeight - this.imgHeight;
    }
    
    /**
     * Performs the same reset as changeBitmap, using the built-in first background path.
     */
    public void setDefaultBG() throws IOException {
        if (this.backgroundBitmap != null) {
            this.backgroundBitmap.dispose();
        }
        this.backgroundBitmap = null;
        this.uploadBGBitmap("Images/Backgrounds/1");
        this.backgroundX = 0;
        this.backgroundY = GameManager.screenHeight - this.imgHeight;
    }
}
