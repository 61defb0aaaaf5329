/*
 * Shows help pages as full-screen images with a back button and a forward/OK button, and goes back
 * to the menu when the user pages past either end. Taps, swipes and the back key all go through
 * selectPrev and selectNext. These change currentPage, load that page's image, record the current
 * image positions and raise a slide flag. Each update then moves the images toward one screen
 * width from their recorded positions. When the last image arrives, the flags clear, every image
 * but the current page's is dropped, and the positions are recorded again; paging requests made
 * during a slide are ignored.
 */
package com.taltavik.bikeboy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.Utility;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.PlatformService;

public class ViewHelp extends GameView {
    /**
     * Size of helpBitmaps and both position arrays. With one screen, page 1 is also the last page,
     * so the forward slot shows the OK image and a forward tap leaves for the menu.
     */
    private static final int NO_OF_SCREENS = 1;
    /**
     * 1-based page number; page n uses helpBitmaps[n - 1]. It drops to 0 only on the way back to
     * the menu.
     */
    int currentPage = 1;
    /**
     * Slide in progress: left moves the images one screen width to the left (next page), right
     * moves them to the right. Both false means idle, and selectPrev and selectNext act only then.
     */
    private boolean swipedLeft, swipedRight;

    /**
     * Passed per update call and never scaled by deltat, so how long a slide takes depends on the
     * frame rate.
     */
    private static final int SCROLL_SPEED = 32;

    private Bitmap helpBitmaps[];
    private Bitmap backBtnBitmap;
    private Bitmap forwardBtnBitmap, OKBtnBitmap;
    /**
     * Previous positions hold each image's x at the start of the current slide; the slide target
     * is that x plus or minus one screen width.
     */
    private Point helpBitmapCurrentPositions[];
    private Point helpBitmapPreviousPositions[];
    private Point backBtnBitmapPos;
    private Point forwardBtnBitmapPos;

    public ViewHelp() {
        ID = 203;
        // Bitmaps load first because initializeBitmapPositions reads the button sizes.
        initBitmaps();
        initializeBitmapPositions();

        // Paired with disableGestures in deallocate.
        PlatformService.enableGestures();

    }

    public void update(float deltat) {
        if (swipedLeft) {
            moveBitmaps(-1);

        } else if (swipedRight) {
            moveBitmaps(1);
        }
    }

    public void paint(PolygonSpriteBatch g) {

    }

    @Override
    public void paintGUI(PolygonSpriteBatch g) {
        // Slots for unloaded pages are null and skipped.
        for (int i = 0; i < helpBitmaps.length; i++) {
            if (helpBitmaps[i] != null) {
                Bitmap.drawBitmap(g, helpBitmaps[i], helpBitmapCurrentPositions[i].x, helpBitmapCurrentPositions[i].y);
            }
        }

        Bitmap.drawBitmap(g, backBtnBitmap, backBtnBitmapPos.x, backBtnBitmapPos.y);
        // On the last page the OK image is drawn in the forward slot, while pointerReleased still
        // tests taps against forwardBtnBitmap's size at that spot.
        if (currentPage < helpBitmaps.length) {
            Bitmap.drawBitmap(g, forwardBtnBitmap, forwardBtnBitmapPos.x, forwardBtnBitmapPos.y);
        } else {
            Bitmap.drawBitmap(g, OKBtnBitmap, forwardBtnBitmapPos.x, forwardBtnBitmapPos.y);
        }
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

        if (Bitmap.isPointInsideBitmap(x, y, backBtnBitmap, backBtnBitmapPos.x, backBtnBitmapPos.y)) {
            selectPrev();
        } else if (Bitmap.isPointInsideBitmap(x, y, forwardBtnBitmap, forwardBtnBitmapPos.x, forwardBtnBitmapPos.y)) {
            selectNext();
        }
    }

    public void pointerDragged(int pointerID, int x, int y) {

    }

    public void onBackKey() {

        selectPrev();
    }

    public void pause() {
        Game.stopMenuMusic();
    }

    public void resume() {
        Game.resumeMenuMusic();
    }

    public void deallocate() {
        PlatformService.disableGestures();

        // Images are disposed before their references are cleared.
        Disposal.dispose(helpBitmaps);
        Disposal.dispose(backBtnBitmap);
        Disposal.dispose(forwardBtnBitmap);
        Disposal.dispose(OKBtnBitmap);

        helpBitmaps = null;
        helpBitmapCurrentPositions = null;
        helpBitmapPreviousPositions = null;
        backBtnBitmap = null;
        backBtnBitmapPos = null;
        forwardBtnBitmap = null;
        OKBtnBitmap = null;
        forwardBtnBitmapPos = null;
    }

    public void accelerometerData(double x, double y, double z, double alpha, double beta) {

    }

    public void handleSwipe(int direction, int label) {
        // A left swipe advances a page and a right swipe goes back, the same as the on-screen buttons.
        if (direction == Constants.LEFTSWIPE) {
            selectNext();

        } else if (direction == Constants.RIGHTSWIPE) {
            selectPrev();
        }
    }

    private void initBitmaps() {
        helpBitmaps = new Bitmap[NO_OF_SCREENS];
        loadBitmap(currentPage);
        backBtnBitmap = new Bitmap("Images/GUI/back_button.png");
        forwardBtnBitmap = new Bitmap("Images/GUI/next_button.png");
        OKBtnBitmap = new Bitmap("yes.png");
    }

    private void initializeBitmapPositions() {
        helpBitmapCurrentPositions = new Point[NO_OF_SCREENS];
        helpBitmapPreviousPositions = new Point[NO_OF_SCREENS];

        for (int i = 0; i < helpBitmapCurrentPositions.length; i++) {
            // Page i's image starts i screen widths to the right, so page 1 is on screen and any
            // later pages wait off the right edge.
            helpBitmapCurrentPositions[i] = new Point(GameManager.screenWidth * i, 0);
            helpBitmapPreviousPositions[i] = new Point(GameManager.screenWidth * i, 0);
        }
        // Back is anchored to the bottom-left corner and forward to the bottom-right, using each
        // bitmap's own size.
        backBtnBitmapPos = new Point(0, GameManager.screenHeight - backBtnBitmap.getHeight());
        forwardBtnBitmapPos = new Point(GameManager.screenWidth - forwardBtnBitmap.getWidth(), GameManager.screenHeight - forwardBtnBitmap.getHeight());

    }

    private void saveCurrentPositions() {
        for (int i = 0; i < helpBitmapPreviousPositions.length; i++) {
            helpBitmapPreviousPositions[i].x = helpBitmapCurrentPositions[i].x;
        }
    }

    private void selectPrev() {
        if (!swipedLeft && !swipedRight) {
            Game.playSelectSound();
            // The decrement comes before the check, so leaving from page 1 gives 0 and loadBitmap
            // skips index -1.
            currentPage--;
            loadBitmap(currentPage);
            if (currentPage < 1) {
                Game.changeView(ViewID.VIEW_MENU);
            } else {
                saveCurrentPositions();
                swipedRight = true;
            }
        }
    }

    private void selectNext() {
        if (!swipedLeft && !swipedRight) {
            // With NO_OF_SCREENS at 1 and currentPage at 1 this is false, so forward goes straight
            // to the menu.
            if (currentPage < helpBitmaps.length) {
                currentPage++;
                loadBitmap(currentPage);
                Game.playSelectSound();
                // Positions are saved before the flag rises so the slide is measured from where
                // the images stand now.
                saveCurrentPositions();
                swipedLeft = true;
            } else {
                Game.changeView(ViewID.VIEW_MENU);
            }
        }
    }

    private void loadBitmap(int pageToLoad) {
        // Page 1 maps to index 0 and the file 1.png.
        int index = pageToLoad - 1;
        if (index >= 0) {
            helpBitmaps[index] = new Bitmap("Images/GUI/HelpView/" + pageToLoad + ".png");
        }
    }

    private void moveBitmaps(int direction) {
        for (int i = 0; i < helpBitmapCurrentPositions.length; i++) {
            // The target is the recorded x plus one screen width times direction: with recorded x
            // 0, direction -1 and an 800-pixel screen, the target is -800.
            helpBitmapCurrentPositions[i].x = Utility.approach(helpBitmapCurrentPositions[i].x, helpBitmapPreviousPositions[i].x + GameManager.screenWidth * direction, SCROLL_SPEED);
            // Only the last image's arrival ends the slide. Because the test sits inside the loop,
            // the clear, unload and save run on the pass where it first succeeds.
            if (helpBitmapCurrentPositions[helpBitmapCurrentPositions.length - 1].x == helpBitmapPreviousPositions[helpBitmapCurrentPositions.length - 1].x + GameManager.screenWidth * direction) {
                swipedLeft = swipedRight = false;
                // Only the current page's image stays loaded; loadBitmap reloads a page when the
                // user pages to it again.
                unloadOutOfScreenBitmaps();
                // The arrived positions become the base for the next slide.
                saveCurrentPositions();
            }
        }
    }

    private void unloadOutOfScreenBitmaps() {
        int bitmapRequiredIndex = currentPage - 1;
        for (int i = 0; i < helpBitmaps.length; i++) {
            if (i != bitmapRequiredIndex) {
                helpBitmaps[i] = null;
            }
        }
    }
}
