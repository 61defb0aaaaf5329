/*
 * Shows a paged grid of level blocks, eight per page, for either the regular or the Christmas set,
 * and starts gameplay when an unlocked block is tapped. The constructor loads the shared images
 * and then builds every block at once, placing each later page one screen width further right.
 * Next and back (buttons, swipes or the back key) save all block x positions in oldX and raise a
 * slide flag. Update then shifts every block by a time-scaled step until it has moved a full
 * screen width, and snaps it there. Back from page 1 leaves for another view, and deallocate frees
 * the blocks and the shared LevelBlock images.
 */
package com.taltavik.bikeboy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.Point;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Debug;
import com.taltavik.platform.PlatformService;

import java.io.IOException;

public class ViewLevelSelect extends GameView {
    /**
     * Static, so it must be set through setChristmasLevels before construction. It is read by the
     * constructor and by initializeLevelBlocks, and copied into LevelInfo when a level is chosen.
     */
    static boolean showChristmasLevels;
    private Bitmap bitmapLevelSelect;
    private Point bitmapLevelSelectPos;
    private Bitmap bitmapBackButton;
    private Point bitmapBackPos;
    private Bitmap bitmapNextButton;
    private Point bitmapNextPos;
    private boolean pointerPressedInsideThisView;
    /**
     * While either flag is set, selectNext and selectBack do nothing.
     */
    private boolean moveToNextPage, moveToPrevPage;
    /**
     * x of each block at the start of the current slide, indexed like levelBlocks.
     */
    private float oldX[];
    private int currentPage = 1;
    /**
     * Base speed, multiplied by deltat in update to give this frame's step.
     */
    private float SCROLL_SPEED = Game.getScreenWidthPercent(4);
    private Bitmap bg;
    LevelBlock levelBlocks[];
    /**
     * Eight blocks per page; initializeLevelBlocks and getNoOfPages both use this product.
     */
    int rows = 2, columns = 4;
    private final int noOfLevelsToShow;
    private GameFont pageNumberFont;
    private float scrollSpeed;
    private int noOfPages;
    /**
     * Set by handleSwipe so the pointer release that ends a swipe is not also read as a tap.
     */
    private boolean isSwiping;
    public static void setChristmasLevels(boolean christmasLevels) {
        showChristmasLevels = christmasLevels;
    }

    public ViewLevelSelect() throws IOException {
        ID = 204;
        if (showChristmasLevels) {
            // Christmas levels use IDs 31 to 40, and regular levels use IDs 1 to 30.
            noOfLevelsToShow = 10;

        } else {
            noOfLevelsToShow = 30;
        }
        // This must come before initializeBitmapPositions, which reads the button sizes and
        // LevelBlock.bitmapLockedBlock.
        loadBitmaps();
        pageNumberFont = Game.fontScoreAbout;

        initializeBitmapPositions();
        PlatformService.enableGestures();

    }

    public void update(float deltat) {
        scrollSpeed = SCROLL_SPEED * deltat;
        if (moveToNextPage) {
            for (int i = 0; i < noOfLevelsToShow; i++) {
                levelBlocks[i].updateX(-scrollSpeed);
                // The block is snapped to exactly oldX minus one screen width so the overshoot of
                // the last step does not build up over slides. The flag is read only before the
                // loop, so the remaining blocks are still moved and checked this frame.
                if (oldX[i] - levelBlocks[i].blockPosition.x >= GameManager.screenWidth) {
                    levelBlocks[i].blockPosition.x = oldX[i] - GameManager.screenWidth;
                    levelBlocks[i].resetFontAndStarPositions();
                    moveToNextPage = false;
                }
            }
        }

        if (moveToPrevPage) {
            for (int i = 0; i < noOfLevelsToShow; i++) {
                levelBlocks[i].updateX(scrollSpeed);
                // Mirror of the next-page case: the block is snapped to exactly one screen width
                // right of oldX.
                if (levelBlocks[i].blockPosition.x - oldX[i] >= GameManager.screenWidth) {
                    levelBlocks[i].blockPosition.x = GameManager.screenWidth + oldX[i];
                    levelBlocks[i].resetFontAndStarPositions();
                    moveToPrevPage = false;
                }
            }
        }
    }

    public void paintGUI(PolygonSpriteBatch g) {
    }

    public void paint(PolygonSpriteBatch g) {
        Bitmap.drawBitmap(g, bg, 0, 0);
        Bitmap.drawBitmap(g, bitmapLevelSelect, (int) bitmapLevelSelectPos.x, (int) bitmapLevelSelectPos.y);
        for (int i = 0; i < noOfLevelsToShow; i++) {
            levelBlocks[i].drawLevelBlock(g);
        }
        Bitmap.drawBitmap(g, bitmapBackButton, (int) bitmapBackPos.x, (int) bitmapBackPos.y);
        // The next button is hidden on the last page.
        if (currentPage < noOfPages)
            Bitmap.drawBitmap(g, bitmapNextButton, (int) bitmapNextPos.x, (int) bitmapNextPos.y);
        // Page label such as 2 / 4, centred horizontally and placed one string height above the
        // getScreenHeightPercent(95) mark.
        pageNumberFont.drawString(currentPage + " / " + noOfPages, g, GameManager.screenWidth / 2
                - pageNumberFont.getStringWidth(currentPage + " / " + noOfPages) / 2, Game.getScreenHeightPercent(95) - pageNumberFont.getStringHeight());


    }

    public void keyPressed(int keyCode) {
    }

    public void keyReleased(int keyCode) {
    }

    public void keyRepeated(int keyCode) {
    }

    public void pointerPressed(int pointerID, int x, int y) {
        // This flag is only ever set; releases are ignored until this view has received a press.
        pointerPressedInsideThisView = true;
    }

    private void selectLevel(int levelID) {
        Game.playSelectSound();
        LevelInfo.setLevelInfo(levelID);
        LevelInfo.isPlayingChristmasLevel = showChristmasLevels;
        // Read by deallocate to decide whether to free the menu music.
        Game.isGamePlayStarted = true;
        Game.changeView(ViewID.VIEW_GAMEPLAY);
    }

    private void selectNext() {
        // Besides waiting for any slide to finish, this also refuses to go past the last page.
        if (!moveToNextPage && !moveToPrevPage && currentPage < noOfPages) {
            Game.playSelectSound();
            // Positions are saved before the flag rises so update measures a full screen width
            // from here.
            saveLevelBlockPositons();
            currentPage++;
            moveToNextPage = true;
        }
    }

    private void selectBack() {
        // The sound plays even when a slide is already running and the press is ignored.
        Game.playSelectSound();
        if (!moveToPrevPage && !moveToNextPage) {
            if (currentPage == 1) {
                // On the first page, back leaves for view 209 instead of sliding.
                Game.changeView(209);
            } else {
                saveLevelBlockPositons();
                moveToPrevPage = true;
                currentPage--;
            }
        }
    }

    private void saveLevelBlockPositons() {
        for (int i = 0; i < levelBlocks.length; i++) {
            oldX[i] = levelBlocks[i].blockPosition.x;
        }
    }

    public void pointerReleased(int pointerID, int x, int y) {
        if (pointerPressedInsideThisView) {
            // This swallows the release that ends a swipe and clears the flag for the next tap.
            if(isSwiping) {
                isSwiping=false;
                return;
            }
            // The tests use strict inequalities, so edge pixels miss the button.
            if (x > bitmapBackPos.x && y > bitmapBackPos.y && x < bitmapBackPos.x + bitmapBackButton.getWidth() && y < bitmapBackPos.y + bitmapBackButton.getHeight()) {
                selectBack();
            } else if (x > bitmapNextPos.x && y > bitmapNextPos.y && x < bitmapNextPos.x + bitmapNextButton.getWidth() && y < bitmapNextPos.y + bitmapNextButton.getHeight()) {
                selectNext();
            } else {
                for (int i = 0; i < levelBlocks.length; i++) {
                    // Every block uses the open-block size as its hit box, and locked blocks are
                    // skipped. Blocks on other pages lie a screen width or more away, and the
                    // first hit wins.
                    if (x > levelBlocks[i].blockPosition.x && y > levelBlocks[i].blockPosition.y && x < levelBlocks[i].blockPosition.x + LevelBlock.bitmapOpenBlock.getWidth() && y < levelBlocks[i].blockPosition.y + LevelBlock.bitmapOpenBlock.getHeight()
                            && !levelBlocks[i].isLocked) {
                        selectLevel(levelBlocks[i].levelID);
                        break;
                    }
                }
            }
        }

    }

    public void pointerDragged(int pointerID, int x, int y) {

    }

    public void onBackKey() {
        selectBack();
    }

    public void handleSwipe(int direction, int label) {
        handleSwipe(direction);
    }

    public void handleSwipe(int direction) {
        // Set before paging so the following pointerReleased is swallowed.
        isSwiping =true;
        if (direction == Constants.LEFTSWIPE) {
            selectNext();

        } else if (direction == Constants.RIGHTSWIPE) {
            selectBack();
        }
    }

    public void pause() {
        Game.pauseMenuMusic();
    }

    public void resume() {
        Game.resumeMenuMusic();
    }

    public void deallocate() {
        for (int i = 0; i < levelBlocks.length; i++) {
            levelBlocks[i].deallocate();
        }
        levelBlocks = null;
        LevelBlock.deallocateBitmaps();
        PlatformService.disableGestures();
        bitmapNextButton = null;
        bitmapBackButton = null;
        bitmapLevelSelect = null;
        pageNumberFont = null;
        bitmapLevelSelectPos = null;
        bitmapBackPos = null;
        bitmapNextPos = null;

        // Menu music is freed only once gameplay has been started from this screen; otherwise it
        // is left loaded.
        if (Game.isGamePlayStarted) {
            Game.deallocateMenuMusic();
        }
    }

    public void accelerometerData(double x, double y, double z, double alpha, double beta) {
    }

    private void loadBitmaps() throws IOException {
        bitmapNextButton = new Bitmap("/Images/GUI/next_button.png");
        bitmapBackButton = new Bitmap("/Images/GUI/back_button.png");
        bitmapLevelSelect = new Bitmap("/Images/GUI/LevelSelectView/select_level.png");
        bg = new Bitmap("/Images/GUI/GamePlayView/bg.png");
        LevelBlock.loadBitmaps();

    }

    private void initializeBitmapPositions() {
        bitmapLevelSelectPos = new Point(GameManager.screenWidth / 2 - bitmapLevelSelect.getWidth() / 2, Game.getScreenHeightPercent(7));
        bitmapBackPos = new Point(0, GameManager.screenHeight - bitmapBackButton.getHeight());
        bitmapNextPos = new Point(GameManager.screenWidth - bitmapNextButton.getWidth(), GameManager.screenHeight - bitmapNextButton.getHeight());
        initializeLevelBlocks();
    }

    private void initializeLevelBlocks() {
        int levelsPerPage = rows * columns;
        noOfPages = getNoOfPages(noOfLevelsToShow, levelsPerPage);
        levelBlocks = new LevelBlock[noOfLevelsToShow];
        oldX = new float[levelBlocks.length];
        // Top-left of the first block on page 0; each page adds one screen width to x.
        Point firstPreOffset = new Point(Game.getScreenWidthPercent(10.5f), Game.getScreenHeightPercent(24.2f));
        Point preOffset = new Point(firstPreOffset);
        // Gap between blocks; both components come from getScreenWidthPercent.
        Point postOffset = new Point(Game.getScreenWidthPercent(8f), Game.getScreenWidthPercent(4f));
        Point position = new Point();
        // Byte counters are enough: the highest ID is 40 and the highest index is 29.
        byte levelID = 1;
        if (showChristmasLevels) {
            levelID = 31;
        }
        byte levelStatus;
        byte levelIndex = 0;
        for (int page = 0; page < noOfPages; page++) {
            preOffset.x = firstPreOffset.x + (GameManager.screenWidth * page);
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < columns; j++) {
                    Debug.print("levelID: "+levelID);
                    // The status is the single digit at character levelID of
                    // LevelInfo.strLevelData, so that string must be longer than the highest ID,
                    // and Byte.parseByte throws on a non-digit.
                    levelStatus = Byte.parseByte("" + LevelInfo.strLevelData.charAt(levelID));
                    // Example: index 9 (level 10) is page 1, row 0, column 1, so x =
                    // firstPreOffset.x + screenWidth + (lockedWidth + postOffset.x).
                    position = new Point(preOffset.x + j * (LevelBlock.bitmapLockedBlock.getWidth() + postOffset.x), preOffset.y + i * (LevelBlock.bitmapLockedBlock.getHeight() + postOffset.y));
                    levelBlocks[levelIndex] = new LevelBlock(position, levelID, levelStatus);
                    levelIndex++;
                    levelID++;
                    if (showChristmasLevels) {
                        // Building stops after ID 40 in Christmas mode or ID 30 otherwise, so the
                        // last page may be partly filled: 30 levels give 3 full pages plus 6
                        // blocks on page 4.
                        if (levelID > noOfLevelsToShow + 30) {
                            return;
                        }
                    } else {
                        if (levelID > noOfLevelsToShow) {
                            return;
                        }

                    }
                }
            }
        }
    }

    private int getNoOfPages(int noOfLevels, int levelsPerPage) {
        // Ceiling division: 30 levels at 8 per page gives 3 remainder 6, so 4 pages; 10 gives 2,
        // and 16 gives exactly 2.
        if (noOfLevels % levelsPerPage == 0) {
            return noOfLevels / (levelsPerPage);

        } else {
            return noOfLevels / (levelsPerPage) + 1;
        }
    }
}
