/*
 * Draws a centred logo on a white background with a progress bar, and moves to the menu once
 * loading reaches 100 percent and the drawn bar has caught up. Progress comes in through the
 * static setLoadingPercent. Paint turns it into a target width and advances the drawn width toward
 * it, and update reads both values to decide when to leave.
 */
package com.taltavik.bikeboy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.Utility;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.PlatformService;

public class ViewLoadingScreen extends GameView {
    /**
     * Static, so it can be set without a reference to the view; update treats 0 as not started and
     * 100 as done.
     */
    private static int loadingPercentage;
    private int targetWidth;
    private int currentLoadingBarWidth = 0;
    /**
     * Step per paint call, not scaled by time.
     */
    private float loadingBarSpeed = 2;
    int outerRectX, outerRectY;
    int outerRectHeight, outerRectWidth;
    int loadingRectX, loadingRectY;
    int loadingRectMaxWidth, loadingRectHeight;


    /**
     * Sets the loading progress, out of 100.
     */

    public static void setLoadingPercent(int percent) {
        loadingPercentage = percent;
    }

    private Bitmap logo;
    private Point logoPosition;

    public ViewLoadingScreen() {

        // Reset so that a 100 left over from an earlier load doesn't end this one at once.
        setLoadingPercent(0);

        ID = 202;
        outerRectX = Game.getScreenWidthPercent(20);
        outerRectY = Game.getScreenHeightPercent(80);
        outerRectHeight = Game.getScreenHeightPercent(3);
        // The frame spans from outerRectX to the getScreenWidthPercent(80) mark. The fill is inset
        // by getScreenWidthPercent(1) on each side and getScreenHeightPercent(1) top and bottom.
        outerRectWidth = Game.getScreenWidthPercent(80) - outerRectX;
        loadingRectX = outerRectX + Game.getScreenWidthPercent(1);
        loadingRectY = outerRectY + Game.getScreenHeightPercent(1);
        loadingRectMaxWidth = outerRectWidth - Game.getScreenWidthPercent(2);
        loadingRectHeight = outerRectHeight - Game.getScreenHeightPercent(2);

        logo = new Bitmap("/Images/GUI/SplashView/company_logo.png");
        logoPosition = new Point(Game.getScreenWidthPercent(50) - logo.getWidth() / 2, Game.getScreenHeightPercent(50) - logo.getHeight() / 2);
        PlatformService.startLoadingThread();


    }

    public void update(float deltaTime) {
        if (loadingPercentage == 0) {
            // This is called on every update while progress is still 0.
            Game.preload();
        } else if (loadingPercentage == 100) {
            // Waits until paint has advanced the bar to full width. At 100 percent the target
            // equals loadingRectMaxWidth exactly, since 100 * max / 100 = max.
            if (currentLoadingBarWidth == loadingRectMaxWidth) {
                Game.changeView(ViewID.VIEW_MENU);
                setLoadingPercent(0);
            }
        }


    }

    public void paintGUI(PolygonSpriteBatch g) {

    }


    public void paint(PolygonSpriteBatch g) {

        Bitmap.fillColor(g, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 255, 255, 255);
        Bitmap.drawBitmap(g, logo, logoPosition.x, logoPosition.y);
        Bitmap.fillColor(g, outerRectX, outerRectY, outerRectWidth, outerRectHeight, 225, 225, 225);
        // Integer math: with loadingRectMaxWidth at 580 and progress at 50, the target is 29000 /
        // 100 = 290.
        targetWidth = (loadingPercentage * loadingRectMaxWidth) / 100;
        // The drawn width advances only here, so the switch in update depends on paint running.
        currentLoadingBarWidth = (int) Utility.approach(currentLoadingBarWidth, targetWidth, loadingBarSpeed);
        Bitmap.fillColor(g, loadingRectX, loadingRectY, currentLoadingBarWidth, loadingRectHeight, 255, 140, 0);
    }

    public void keyPressed(int keyCode) {
    }

    public void keyReleased(int keyCode) {
    }

    public void keyRepeated(int keyCode) {
    }

    public void pointerPressed(int pointerID, int x, int y) {
    }

    public void pointerReleased(int pointerID, int x, int y) {
    }

    public void pointerDragged(int pointerID, int x, int y) {
    }

    public void onBackKey() {
    }

    public void pause() {
    }

    public void resume() {

    }

    public void deallocate() {
        logo = null;
        logoPosition = null;
    }

    public void accelerometerData(double x, double y, double z, double alpha, double beta) {
    }

    public void handleSwipe(int direction, int label) {
    }
}
