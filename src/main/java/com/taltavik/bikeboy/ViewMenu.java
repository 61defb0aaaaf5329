/*
 * Runs the main menu screen: it loads the menu images and two skeleton animations, slides one of
 * three button sets in and out, and turns taps or the back key into view changes, mode choices, a
 * sound toggle or an exit. A select method plays the select sound, clears isMenuVisible and raises
 * one pending flag. Each later update then moves the current set back toward its source points,
 * and once the last button is back it acts on the flag in a fixed priority order. The
 * constructor's order matters: images and animations must exist before positions are set, and the
 * timer starts last. deallocate must run dispose before it nulls the fields that dispose reads.
 */
package com.taltavik.bikeboy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.Point;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SkeletonAnimation;
import com.taltavik.platform.SpriteFrame;

import java.io.IOException;

/**
 * Main menu view with three button sets: MENU_MAIN draws Play, Scores, Help and More; MENU_PLAY draws Story,
 * Survival, Sound and Back; MENU_MORE draws Credits, Feedback, More Games and Back. A choice slides the
 * current set out, and the pending flag is acted on only once the set is back at its source
 * points.
 */
public class ViewMenu extends GameView {
    /**
     * Both skeletons are placed at the same point and updated together; paint draws the black one
     * first, so the other is drawn over it.
     */
    SkeletonAnimation bikerAnimation, bikerAnimation_black;



    /**
     * Time in milliseconds that update waits after construction before doing anything.
     * previousTime is set only in the constructor, so once 750 ms have passed every later frame
     * runs the full update.
     */
    private static final long DELAY = 750L;
    /**
     * Static, so it is shared by every ViewMenu. True slides the current set toward its
     * destinations; false slides it back to its sources and then lets the pending flag be acted
     * on. deallocate resets it to true so a new menu starts by sliding in.
     */
    public static boolean isMenuVisible = true;
    /**
     * Only frame 0 is drawn. paint also treats a null array as "not loaded" and draws nothing
     * after deallocate.
     */
    private SpriteFrame bitmapMenu[];
    private Bitmap bitmapFeedback, bitmapSurvival, bitmapStory, bitmapSoundOn, bitmapSoundOff, bitmapScores, bitmapPlay, bitmapMoreGames, bitmapMore, bitmapBack, bitmapCredits, bitmapHelp, bitmapChristmas;
    /**
     * Each button has three points: Source, where it rests before sliding in; Destination, its
     * on-screen spot; and CurrentPos, the moving point that update advances and paint draws at.
     */
    private Vector2D bitmapPlaySource, bitmapScoresSource, bitmapHelpSource, bitmapMoreSource, bitmapPlayDestination, bitmapScoresDestination, bitmapHelpDestination, bitmapMoreDestination, bitmapPlayCurrentPos, bitmapScoresCurrentPos, bitmapHelpCurrentPos, bitmapMoreCurrentPos;
    private Vector2D bitmapFeedbackSource, bitmapSurvivalSource, bitmapStorySource, bitmapSoundSource, bitmapMoreGamesSource, bitmapCreditsSource, bitmapBackSource, bitmapFeedbackDestination, bitmapFeedbackCurrentPos, bitmapSurvivalDestination, bitmapSurvivalCurrentPos, bitmapStoryDestination, bitmapStoryCurrentPos, bitmapSoundDestination, bitmapSoundCurrentPos, bitmapMoreGamesDestination, bitmapMoreGamesCurrentPos, bitmapCreditsDestination, bitmapCreditsCurrentPos, bitmapBackDestination, bitmapBackCurrentPos;
    /**
     * Pending choices. They are set by the select methods and cleared in update once the slide-out
     * has finished. selectExit comes from a tap in the exit corner and opens the dialog, while
     * selectedYesExit means the dialog was answered with the first option.
     */
    private boolean showPlayMenu, showScores, showHelp, showMoreMenu, showCredits, showFeedback, showMoreGames, selectExit, selectedYesExit;
    private boolean showSurvival, showStoryMenu, showPreviousMenu;
    /**
     * Distance each button may move this frame, recomputed on every update from BUTTON_SPEED and
     * dt, so the slide speed does not depend on the frame rate.
     */
    float buttonSpeed;
    /**
     * Four fixed tap areas shared by all three menus: slot n maps to the nth button of whichever
     * set currentMenu selects.
     */
    Point firstOptionPolygon[], secondOptionPolygon[], thirdOptionPolygon[], fourthOptionPolygon[];
    /**
     * Corner bounds for the two tap areas checked before the option polygons.
     */
    private Point bitmapFacebookPosition, exitBottomLeftPosition;
    /**
     * Per-unit-time slide rate, taken from Game.getScreenWidthPercent(4) in the constructor.
     */
    private float BUTTON_SPEED;
    private long previousTime, currentTime;
    /**
     * One of Constants.MENU_MAIN, MENU_PLAY or MENU_MORE. It selects which buttons update moves,
     * paint draws and pointerPressed tests.
     */
    private int currentMenu;
    /**
     * Set by onBackKey and acted on only in update, after the start delay.
     */
    private boolean touchedBackKey;

    /**
     * Loads the menu music and images, then sets positions. initializeBitmapPositions moves the
     * skeletons created in loadMenuBitmaps, so it must run second. previousTime is taken last so
     * the delay counts from a fully built view.
     */
    public ViewMenu() throws IOException {
        ID = ViewID.VIEW_MENU;
        Game.loadMenuMusic();
        BUTTON_SPEED = Game.getScreenWidthPercent(4);
        currentMenu = Constants.MENU_MAIN;
        loadMenuBitmaps();
        initializeBitmapPositions();
        initializePolygonPositions();
        previousTime = PlatformService.currentTimeMillis();
    }

    /**
     * Any IOException from a missing image propagates out of the constructor, so the view is not
     * created half-loaded.
     */
    private void loadMenuBitmaps() throws IOException {
        bitmapMenu = SpriteFrame.extractSpriteFrames("/Images/GUI/MenuView/menu_screen");
        bitmapFeedback = new Bitmap("/Images/GUI/MenuView/feedback.png");
        bitmapSurvival = new Bitmap("/Images/GUI/MenuView/survival.png");
        bitmapStory = new Bitmap("/Images/GUI/MenuView/story.png");
        bitmapSoundOn = new Bitmap("/Images/GUI/MenuView/sound_on.png");
        bitmapSoundOff = new Bitmap("/Images/GUI/MenuView/sound_off.png");
        bitmapScores = new Bitmap("/Images/GUI/MenuView/scores.png");
        bitmapPlay = new Bitmap("/Images/GUI/MenuView/play.png");
        bitmapMoreGames = new Bitmap("/Images/GUI/MenuView/more_games.png");
        bitmapMore = new Bitmap("/Images/GUI/MenuView/more.png");
        bitmapHelp = new Bitmap("/Images/GUI/MenuView/help.png");
        bitmapChristmas = new Bitmap("/Images/GUI/MenuView/christmas-edition.png");
        bitmapCredits = new Bitmap("/Images/GUI/MenuView/credits.png");
        bitmapBack = new Bitmap("/Images/GUI/MenuView/back.png");


        bikerAnimation = new SkeletonAnimation("menu_biker",0.3f,null);
        bikerAnimation_black = new SkeletonAnimation("menu_biker_black",0.3f,null);

    }

    private void initializeBitmapPositions() {


        // X and Y are set from screen size, then updateWorldTransform is called so the skeleton's
        // bones reflect the new position before the first paint.
        bikerAnimation.skeleton.setX(GameManager.screenWidth * 20 /100);
        bikerAnimation.skeleton.setY(GameManager.screenHeight * 100 /100);
        bikerAnimation.skeleton.updateWorldTransform();
        bikerAnimation.setAnimation("final",true);

        bikerAnimation_black.skeleton.setX(GameManager.screenWidth * 20 /100);
        bikerAnimation_black.skeleton.setY(GameManager.screenHeight * 100 /100);
        bikerAnimation_black.skeleton.updateWorldTransform();
        bikerAnimation_black.setAnimation("final",true);

        // Each main button slides up and left: Play goes from (844,277) to (515,210), a move of
        // -329 in x and -67 in y. The rows below repeat this with sources 11 pixels further left
        // and about 51 to 53 pixels lower.
        bitmapPlaySource = new Vector2D(844.0F, 277.0F);
        bitmapPlayDestination = new Vector2D(515.0F, 210.0F);
        bitmapPlayCurrentPos = new Vector2D(bitmapPlaySource);

        bitmapScoresSource = new Vector2D(833.0F, 328.0F);
        bitmapScoresDestination = new Vector2D(504.0F, 261.0F);
        bitmapScoresCurrentPos = new Vector2D(bitmapScoresSource);

        bitmapHelpSource = new Vector2D(822.0F, 380.0F);
        bitmapHelpDestination = new Vector2D(494.0F, 313.0F);
        bitmapHelpCurrentPos = new Vector2D(bitmapHelpSource);

        bitmapMoreSource = new Vector2D(811.0F, 433.0F);
        bitmapMoreDestination = new Vector2D(485.0F, 366.0F);
        bitmapMoreCurrentPos = new Vector2D(bitmapMoreSource);

        // The other two sets reuse the four main rows. Story and Credits take the Play row,
        // Survival and Feedback the Scores row, Sound and More Games the Help row, and Back the
        // More row. They are copied into new vectors, so moving one button leaves the row it came
        // from untouched.
        bitmapFeedbackSource = new Vector2D(bitmapScoresSource);
        bitmapFeedbackDestination = new Vector2D(bitmapScoresDestination);
        bitmapFeedbackCurrentPos = new Vector2D(bitmapFeedbackSource);

        bitmapSurvivalSource = new Vector2D(bitmapScoresSource);
        bitmapSurvivalDestination = new Vector2D(bitmapScoresDestination);
        bitmapSurvivalCurrentPos = new Vector2D(bitmapSurvivalSource);

        bitmapStorySource = new Vector2D(bitmapPlaySource);
        bitmapStoryDestination = new Vector2D(bitmapPlayDestination);
        bitmapStoryCurrentPos = new Vector2D(bitmapStorySource);

        bitmapSoundSource = new Vector2D(bitmapHelpSource);
        bitmapSoundDestination = new Vector2D(bitmapHelpDestination);
        bitmapSoundCurrentPos = new Vector2D(bitmapSoundSource);

        bitmapMoreGamesSource = new Vector2D(bitmapHelpSource);
        bitmapMoreGamesDestination = new Vector2D(bitmapHelpDestination);
        bitmapMoreGamesCurrentPos = new Vector2D(bitmapMoreGamesSource);

        bitmapCreditsSource = new Vector2D(bitmapPlaySource);
        bitmapCreditsDestination = new Vector2D(bitmapPlayDestination);
        bitmapCreditsCurrentPos = new Vector2D(bitmapCreditsSource);

        // One Back position is shared by MENU_PLAY and MENU_MORE. This works because only one of them is
        // shown at a time.
        bitmapBackSource = new Vector2D(bitmapMoreSource);
        bitmapBackDestination = new Vector2D(bitmapMoreDestination);
        bitmapBackCurrentPos = new Vector2D(bitmapBackSource);

        // A tap with both x and y below these values, which come from the screen-percent helpers,
        // counts as a tap in the top-left corner.
        bitmapFacebookPosition = new Point();
        bitmapFacebookPosition.x = Game.getScreenWidthPercent(10);
        bitmapFacebookPosition.y = Game.getScreenHeightPercent(10);
        //setting the x and y position of the exit button
        exitBottomLeftPosition = new Point(680.0F, 55.0F);
    }

    /**
     * Per-frame step. It handles at most one of back key, exit request or confirmed exit, then
     * advances the current set in or out and completes a pending choice, and finally advances the
     * animations.
     */
    public void update(float dt) {
        buttonSpeed = BUTTON_SPEED * dt;
        currentTime = PlatformService.currentTimeMillis();
        // Nothing runs, not even the animations, until DELAY has passed since construction.
        if (currentTime - previousTime >= DELAY) {
            // This is an else-if chain, so only one of these is handled per frame. A confirmed
            // exit from Exit is acted on in a later frame, through the selectedYesExit branch.
            if (touchedBackKey) {
                selectBackKey();
                touchedBackKey = false;
            } else if (selectExit) {
                Exit();
                selectExit = false;
            } else if (selectedYesExit) {
                selectedYesExit = false;
                Game.deallocateMenuMusic();
                deallocate();
                PlatformService.exit();
                return;
            }
            if (currentMenu == Constants.MENU_MAIN) {
                if (isMenuVisible) {
                    // With &&, each later button moves only when the call before it returns true,
                    // so the row's progress depends on what updatePositionVector returns. The
                    // empty statement means there is nothing to do once all four report true.
                    if (Vector2D.updatePositionVector(bitmapPlayCurrentPos, bitmapPlaySource, bitmapPlayDestination, buttonSpeed) && Vector2D.updatePositionVector(bitmapScoresCurrentPos, bitmapScoresSource, bitmapScoresDestination, buttonSpeed) && Vector2D.updatePositionVector(bitmapHelpCurrentPos, bitmapHelpSource, bitmapHelpDestination, buttonSpeed) && Vector2D.updatePositionVector(bitmapMoreCurrentPos, bitmapMoreSource, bitmapMoreDestination, buttonSpeed))
                        ;
                } else if (!isMenuVisible) {
                    // Same chain, with source and destination swapped so the buttons slide back
                    // out. The x test on the More button confirms it has reached its source (811)
                    // or gone past it before the pending flag is used.
                    if (Vector2D.updatePositionVector(bitmapPlayCurrentPos, bitmapPlayDestination, bitmapPlaySource, buttonSpeed) && Vector2D.updatePositionVector(bitmapScoresCurrentPos, bitmapScoresDestination, bitmapScoresSource, buttonSpeed) && Vector2D.updatePositionVector(bitmapHelpCurrentPos, bitmapHelpDestination, bitmapHelpSource, buttonSpeed) && Vector2D.updatePositionVector(bitmapMoreCurrentPos, bitmapMoreDestination, bitmapMoreSource, buttonSpeed)) {
                        if (bitmapMoreCurrentPos.x >= bitmapMoreSource.x) {
                            // Set back to true before acting, so a newly chosen set (Play or More)
                            // slides in from its source points on the next frames.
                            isMenuVisible = true;
                            if (showPlayMenu) {
                                currentMenu = Constants.MENU_PLAY;
                                showPlayMenu = false;
                            } else if (showScores) {
                                showScores = false;
                                Game.changeView(ViewID.VIEW_SCORELIST);
                            } else if (showHelp) {
                                showHelp = false;
                                // Help sets it back to false after the view change, so this menu
                                // is left in its slid-out state.
                                isMenuVisible = false;
                                Game.changeView(203);
                            } else if (showMoreMenu) {
                                currentMenu = Constants.MENU_MORE;
                                showMoreMenu = false;
                            }
                        }
                    }
                }
            } else if (currentMenu == Constants.MENU_PLAY) {
                if (isMenuVisible) {
                    if (Vector2D.updatePositionVector(bitmapStoryCurrentPos, bitmapStorySource, bitmapStoryDestination, buttonSpeed) && Vector2D.updatePositionVector(bitmapSurvivalCurrentPos, bitmapSurvivalSource, bitmapSurvivalDestination, buttonSpeed) && Vector2D.updatePositionVector(bitmapSoundCurrentPos, bitmapSoundSource, bitmapSoundDestination, buttonSpeed) && Vector2D.updatePositionVector(bitmapBackCurrentPos, bitmapBackSource, bitmapBackDestination, buttonSpeed))
                        ;
                } else if (!isMenuVisible) {
                    if (Vector2D.updatePositionVector(bitmapStoryCurrentPos, bitmapStoryDestination, bitmapStorySource, buttonSpeed) && Vector2D.updatePositionVector(bitmapSurvivalCurrentPos, bitmapSurvivalDestination, bitmapSurvivalSource, buttonSpeed) && Vector2D.updatePositionVector(bitmapSoundCurrentPos, bitmapSoundDestination, bitmapSoundSource, buttonSpeed) && Vector2D.updatePositionVector(bitmapBackCurrentPos, bitmapBackDestination, bitmapBackSource, buttonSpeed)) {
                        // In this set the Back button is the last one in the chain, so its x
                        // reaching the Back source (the More row, 811) marks the end of the
                        // slide-out.
                        if (bitmapBackCurrentPos.x >= bitmapBackSource.x) {
                            if (showStoryMenu) {
                                Game.changeView(209);
                                showStoryMenu = false;
                            } else if (showSurvival) {
                                startSurvivalMode();
                                showSurvival = false;
                            } else if (showPreviousMenu) {
                                showPreviousMenu = false;
                                currentMenu = Constants.MENU_MAIN;
                            }
                            // Set after acting here. Story and Survival change the view, while
                            // Back makes the main set slide back in.
                            isMenuVisible = true;
                        }
                    }
                }
            } else if (currentMenu == Constants.MENU_MORE) {
                if (isMenuVisible) {
                    if (Vector2D.updatePositionVector(bitmapCreditsCurrentPos, bitmapCreditsSource, bitmapCreditsDestination, buttonSpeed) && Vector2D.updatePositionVector(bitmapFeedbackCurrentPos, bitmapFeedbackSource, bitmapFeedbackDestination, buttonSpeed) && Vector2D.updatePositionVector(bitmapMoreGamesCurrentPos, bitmapMoreGamesSource, bitmapMoreGamesDestination, buttonSpeed) && Vector2D.updatePositionVector(bitmapBackCurrentPos, bitmapBackSource, bitmapBackDestination, buttonSpeed))
                        ;
                } else if (!isMenuVisible) {
                    if (Vector2D.updatePositionVector(bitmapCreditsCurrentPos, bitmapCreditsDestination, bitmapCreditsSource, buttonSpeed) && Vector2D.updatePositionVector(bitmapFeedbackCurrentPos, bitmapFeedbackDestination, bitmapFeedbackSource, buttonSpeed) && Vector2D.updatePositionVector(bitmapMoreGamesCurrentPos, bitmapMoreGamesDestination, bitmapMoreGamesSource, buttonSpeed) && Vector2D.updatePositionVector(bitmapBackCurrentPos, bitmapBackDestination, bitmapBackSource, buttonSpeed)) {
                        // Same completion rule as the play set. Back is again the last button
                        // checked.
                        if (bitmapBackCurrentPos.x >= bitmapBackSource.x) {
                            if (showCredits) {
                                Game.changeView(206);
                                showCredits = false;
                            } else if (showFeedback)                             {
                                // Feedback and More Games do not change the view. The menu then
                                // slides the same set back in, because isMenuVisible is set to
                                // true below.
                                PlatformService.showFeedbackForm();
                                showFeedback = false;
                            } else if (showMoreGames) {
                                PlatformService.openURL("http://www.studio.example/moreapps.php");
                                showMoreGames = false;
                            } else if (showPreviousMenu) {
                                currentMenu = Constants.MENU_MAIN;
                                showPreviousMenu = false;
                            }
                            isMenuVisible = true;
                        }
                    }
                }
            }
            // These null checks matter because deallocate clears both animations.
            if(bikerAnimation != null) {
                bikerAnimation.updateFrame();
            }
            if(bikerAnimation_black != null) {
                bikerAnimation_black.updateFrame();
            }
        }
    }


    /**
     * Draw order sets the layering: the background frame first, then the black skeleton, the other
     * skeleton, bitmapChristmas at a fixed offset, and last the current set's buttons. Nothing is
     * drawn once bitmapMenu has been cleared.
     */
    public void paint(PolygonSpriteBatch g) {
        if (bitmapMenu != null) {
            Bitmap.drawSprite(g, bitmapMenu[0], -1, -2);
            if(bikerAnimation_black != null){
                SkeletonAnimation.paint(g,bikerAnimation_black.skeleton);
            }

            if(bikerAnimation != null) {
                SkeletonAnimation.paint(g, bikerAnimation.skeleton);
            }

            Bitmap.drawBitmap(g, bitmapChristmas, -20, -20);
            if (currentMenu == Constants.MENU_MAIN) {
                // Positions are floats and are truncated for drawing, so a button at x 515.7 is
                // drawn at 515.
                Bitmap.drawBitmap(g, bitmapPlay, (int) bitmapPlayCurrentPos.x, (int) bitmapPlayCurrentPos.y);
                Bitmap.drawBitmap(g, bitmapScores, (int) bitmapScoresCurrentPos.x, (int) bitmapScoresCurrentPos.y);
                Bitmap.drawBitmap(g, bitmapHelp, (int) bitmapHelpCurrentPos.x, (int) bitmapHelpCurrentPos.y);
                Bitmap.drawBitmap(g, bitmapMore, (int) bitmapMoreCurrentPos.x, (int) bitmapMoreCurrentPos.y);
            } else if (currentMenu == Constants.MENU_PLAY) {
                Bitmap.drawBitmap(g, bitmapStory, (int) bitmapStoryCurrentPos.x, (int) bitmapStoryCurrentPos.y);
                Bitmap.drawBitmap(g, bitmapSurvival, (int) bitmapSurvivalCurrentPos.x, (int) bitmapSurvivalCurrentPos.y);
                // The sound button's image follows Game.isSoundEnabled on every frame, so a toggle
                // shows up at once without any other state change.
                if (Game.isSoundEnabled) {
                    Bitmap.drawBitmap(g, bitmapSoundOn, (int) bitmapSoundCurrentPos.x, (int) bitmapSoundCurrentPos.y);
                } else {
                    Bitmap.drawBitmap(g, bitmapSoundOff, (int) bitmapSoundCurrentPos.x, (int) bitmapSoundCurrentPos.y);
                }
                Bitmap.drawBitmap(g, bitmapBack, (int) bitmapBackCurrentPos.x, (int) bitmapBackCurrentPos.y);
            } else if (currentMenu == Constants.MENU_MORE) {
                Bitmap.drawBitmap(g, bitmapCredits, (int) bitmapCreditsCurrentPos.x, (int) bitmapCreditsCurrentPos.y);
                Bitmap.drawBitmap(g, bitmapFeedback, (int) bitmapFeedbackCurrentPos.x, (int) bitmapFeedbackCurrentPos.y);
                Bitmap.drawBitmap(g, bitmapMoreGames, (int) bitmapMoreGamesCurrentPos.x, (int) bitmapMoreGamesCurrentPos.y);
                Bitmap.drawBitmap(g, bitmapBack, (int) bitmapBackCurrentPos.x, (int) bitmapBackCurrentPos.y);
            }
        }
    }

    /**
     * Key input is ignored; the back key arrives through onBackKey instead.
     */
    public void keyPressed(int keyCode) {
    }

    public void keyReleased(int keyCode) {
    }

    public void keyRepeated(int keyCode) {
    }

    /**
     * Taps act at once only through the select methods, which set flags; the actual view changes
     * wait for update to finish the slide-out.
     */
    public void pointerPressed(int id, int x, int y) {
        // A top-left tap opens the external page. A tap with x > 680 and y < 55 only raises
        // selectExit, and update then shows the confirmation dialog.
        if (x < bitmapFacebookPosition.x && y < bitmapFacebookPosition.y) {
            selectFacebook();
        } else if (x > exitBottomLeftPosition.x && y < exitBottomLeftPosition.y) {
            selectExit = true;
        }
        // The polygons are tested in slot order within an else-if chain, so one tap selects at
        // most one option, and which action it triggers depends on currentMenu.
        Point touchPoint = new Point(x, y);
        if (currentMenu == Constants.MENU_MAIN) {
            if (Point.isPointInsidePolygon(touchPoint, firstOptionPolygon))                 {
                selectPlay();
            }
            else if (Point.isPointInsidePolygon(touchPoint, secondOptionPolygon)) {
                selectScores();
            }
            else if (Point.isPointInsidePolygon(touchPoint, thirdOptionPolygon)) {
                selectHelp();
            }
            else if (Point.isPointInsidePolygon(touchPoint, fourthOptionPolygon)) {
                selectMore();
            }
        } else if (currentMenu == Constants.MENU_PLAY) {
            if (Point.isPointInsidePolygon(touchPoint, firstOptionPolygon)) {
                selectStory();
            } else if (Point.isPointInsidePolygon(touchPoint, secondOptionPolygon)) {
                selectSurvival();
            } else if (Point.isPointInsidePolygon(touchPoint, thirdOptionPolygon)) {
                selectSoundToggle();
            } else if (Point.isPointInsidePolygon(touchPoint, fourthOptionPolygon)) {
                selectBack();
            }
        } else if (currentMenu == Constants.MENU_MORE) {
            if (Point.isPointInsidePolygon(touchPoint, firstOptionPolygon)) {
                selectCredits();
            } else if (Point.isPointInsidePolygon(touchPoint, secondOptionPolygon)) {
                selectFeedback();
            } else if (Point.isPointInsidePolygon(touchPoint, thirdOptionPolygon)) {
                selectMoreGames();
            } else if (Point.isPointInsidePolygon(touchPoint, fourthOptionPolygon)) {
                selectBack();
            }
        }
    }

    public void pointerReleased(int id, int x, int y) {
    }

    public void pointerDragged(int id, int x, int y) {
    }

    /**
     * Only records the press. update handles it after the start delay, so the current menu state
     * is read at that later time.
     */
    public void onBackKey() {
        touchedBackKey = true;
    }

    /**
     * On the main set the back key asks whether to exit; on the other two sets it behaves like the
     * on-screen Back button.
     */
    private void selectBackKey() {
        if (currentMenu == Constants.MENU_MAIN) {
            Exit();
        } else {
            selectBack();
        }
    }

    /**
     * Only the menu music is paused or resumed. The button and timer state are left as they are.
     */
    public void pause() {
        Game.pauseMenuMusic();
    }

    public void resume() {
        Game.resumeMenuMusic();
    }

    /**
     * Releases everything the view loaded and nulls the fields so paint and update skip drawing.
     * dispose must run first, because it reads the fields cleared below.
     */
    public void deallocate() {
        dispose();
        // Resets the shared static flag so the next ViewMenu begins by sliding its buttons in.
        isMenuVisible = true;
        bitmapMenu = null;
        bitmapFeedback = null;
        bitmapSurvival = null;
        bitmapStory = null;
        bitmapSoundOn = null;
        bitmapSoundOff = null;
        bitmapScores = null;
        bitmapPlay = null;
        bitmapMoreGames = null;
        bitmapMore = null;
        bitmapBack = null;
        bitmapCredits = null;
        bitmapHelp = null;
        bitmapChristmas = null;
        bitmapPlaySource = null;
        bitmapScoresSource = null;
        bitmapHelpSource = null;
        bitmapMoreSource = null;
        bitmapPlayDestination = null;
        bitmapScoresDestination = null;
        bitmapHelpDestination = null;
        bitmapMoreDestination = null;
        bitmapPlayCurrentPos = null;
        bitmapScoresCurrentPos = null;
        bitmapHelpCurrentPos = null;
        bitmapMoreCurrentPos = null;
        bitmapFeedbackSource = null;
        bitmapSurvivalSource = null;
        bitmapStorySource = null;
        bitmapSoundSource = null;
        bitmapMoreGamesSource = null;
        bitmapCreditsSource = null;
        bitmapBackSource = null;
        bitmapFeedbackDestination = null;
        bitmapFeedbackCurrentPos = null;
        bitmapSurvivalDestination = null;
        bitmapSurvivalCurrentPos = null;
        bitmapStoryDestination = null;
        bitmapStoryCurrentPos = null;
        bitmapSoundDestination = null;
        bitmapSoundCurrentPos = null;
        bitmapMoreGamesDestination = null;
        bitmapMoreGamesCurrentPos = null;
        bitmapCreditsDestination = null;
        bitmapCreditsCurrentPos = null;
        bitmapBackDestination = null;
        bitmapBackCurrentPos = null;
        firstOptionPolygon = null;
        secondOptionPolygon = null;
        thirdOptionPolygon = null;
        fourthOptionPolygon = null;
        bitmapFacebookPosition = null;
        exitBottomLeftPosition = null;
        bikerAnimation = null;
        bikerAnimation_black = null;
        // Menu music is released here only once gameplay has started, which selectSurvival sets;
        // the exit path releases it itself before calling this.
        if (Game.isGamePlayStarted) {
            Game.deallocateMenuMusic();
        }
    }

    /**
     * Hands each loaded image, polygon, corner point and animation to Disposal. The vector fields
     * are not passed and are only nulled in deallocate.
     */
    private void dispose() {
        Disposal.dispose(bitmapMenu);
        Disposal.dispose(bitmapFeedback);
        Disposal.dispose(bitmapSurvival);
        Disposal.dispose(bitmapStory);
        Disposal.dispose(bitmapSoundOn);
        Disposal.dispose(bitmapSoundOff);
        Disposal.dispose(bitmapScores);
        Disposal.dispose(bitmapPlay);
        Disposal.dispose(bitmapMoreGames);
        Disposal.dispose(bitmapMore);
        Disposal.dispose(bitmapBack);
        Disposal.dispose(bitmapCredits);
        Disposal.dispose(bitmapHelp);
        Disposal.dispose(bitmapChristmas);
        Disposal.dispose(firstOptionPolygon);
        Disposal.dispose(secondOptionPolygon);
        Disposal.dispose(thirdOptionPolygon);
        Disposal.dispose(fourthOptionPolygon);
        Disposal.dispose(bitmapFacebookPosition);
        Disposal.dispose(exitBottomLeftPosition);
        Disposal.dispose(bikerAnimation);
        Disposal.dispose(bikerAnimation_black);

    }

    /**
     * Sensor input, second-layer GUI painting and swipes have no effect on this screen.
     */
    public void accelerometerData(double x, double y, double z, double magnitude, double deltaAcceleration) {
    }

    public void paintGUI(PolygonSpriteBatch g) {
    }

    public void handleSwipe(int direction, int fingerCount) {
    }

    /**
     * Each slot is a slanted quadrilateral running right to x = 800 and matching one row's
     * destination. For example, slot one's top edge runs from (524,210) to (800,267), next to
     * Play's destination of (515,210).
     */
    private void initializePolygonPositions() {
        firstOptionPolygon = new Point[4];

        firstOptionPolygon[0] = new Point(524.0F, 210.0F);
        firstOptionPolygon[1] = new Point(800.0F, 267.0F);
        firstOptionPolygon[2] = new Point(800.0F, 316.0F);
        firstOptionPolygon[3] = new Point(514.0F, 259.0F);

        secondOptionPolygon = new Point[4];
        secondOptionPolygon[0] = new Point(515.0F, 263.0F);
        secondOptionPolygon[1] = new Point(800.0F, 321.0F);
        secondOptionPolygon[2] = new Point(800.0F, 371.0F);
        secondOptionPolygon[3] = new Point(505.0F, 308.0F);

        thirdOptionPolygon = new Point[4];
        thirdOptionPolygon[0] = new Point(504.0F, 314.0F);
        thirdOptionPolygon[1] = new Point(800.0F, 374.0F);
        thirdOptionPolygon[2] = new Point(800.0F, 424.0F);
        thirdOptionPolygon[3] = new Point(495.0F, 361.0F);

        fourthOptionPolygon = new Point[4];
        fourthOptionPolygon[0] = new Point(495.0F, 367.0F);
        fourthOptionPolygon[1] = new Point(800.0F, 429.0F);
        fourthOptionPolygon[2] = new Point(800.0F, 480.0F);
        fourthOptionPolygon[3] = new Point(485.0F, 416.0F);
    }

    /**
     * Opens an external page without changing the view or any menu flag.
     */
    private void selectFacebook() {
        Game.playSelectSound();
        PlatformService.openURL("https://www.facebook.com/ExampleStudio");
    }

    /**
     * Each of these methods clears isMenuVisible and raises one flag. update acts on that flag
     * only after the set has slid back out.
     */
    private void selectPlay() {
        Game.playSelectSound();
        showPlayMenu = true;
        isMenuVisible = false;
    }

    private void selectScores() {
        Game.playSelectSound();
        showScores = true;
        isMenuVisible = false;
    }

    private void selectHelp() {
        Game.playSelectSound();
        showHelp = true;
        isMenuVisible = false;
    }

    private void selectMore() {
        Game.playSelectSound();
        isMenuVisible = false;
        showMoreMenu = true;
    }

    /**
     * The career mode is stored on ViewGamePlay now, before update switches to view 209.
     */
    private void selectStory() {
        Game.playSelectSound();
        ViewGamePlay.gamePlayMode = Constants.MODE_CAREER;
        isMenuVisible = false;
        showStoryMenu = true;
    }

    /**
     * Marks gameplay as started, so deallocate releases the menu music. The mode is set here and
     * again in startSurvivalMode.
     */
    private void selectSurvival() {
        Game.playSelectSound();
        ViewGamePlay.gamePlayMode = Constants.MODE_SURVIVAL;
        Game.isGamePlayStarted = true;
        isMenuVisible = false;
        showSurvival = true;
    }

    /**
     * One flag drives all sound: isSoundEnabled is flipped and copied to both isSFXEnabled and
     * isMusicEnabled, then the menu music is started or stopped to match. No slide-out happens, so
     * the play set stays on screen.
     */
    private void selectSoundToggle() {
        Game.isSoundEnabled = !Game.isSoundEnabled;
        Game.isSFXEnabled = Game.isMusicEnabled = Game.isSoundEnabled;
        Game.playSelectSound();
        if (Game.isMusicEnabled)
            Game.playMenuMusic();
        else
            Game.stopMenuMusic();
    }

    /**
     * Shared by both sub-menus. update returns to MENU_MAIN once the current set has slid out.
     */
    private void selectBack() {
        Game.playSelectSound();
        isMenuVisible = false;
        showPreviousMenu = true;
    }

    /**
     * Index 0 matches "Yes", the first entry of the options array; any other result leaves the
     * menu as it is. The music is stopped right away only when sound is on and the music object
     * exists.
     */
    private void Exit() {
        Game.playSelectSound();
        int indexSelected = PlatformService.showOptionsDialog("Exit", "Are you sure you want to quit?", new String[]{"Yes", "No"});
        if (indexSelected == 0) {
            selectedYesExit = true;
            if (Game.isSoundEnabled && Game.menuMusic != null) {
                Game.menuMusic.stop();
            }
        }
    }

    private void selectCredits() {
        Game.playSelectSound();
        isMenuVisible = false;
        showCredits = true;
    }

    private void selectFeedback() {
        Game.playSelectSound();
        isMenuVisible = false;
        showFeedback = true;
    }

    private void selectMoreGames() {
        Game.playSelectSound();
        isMenuVisible = false;
        showMoreGames = true;
    }

    /**
     * Called from update after the slide-out. It selects level info index 0 and then changes to
     * the gameplay view.
     */
    private void startSurvivalMode() {
        Game.playSelectSound();
        ViewGamePlay.gamePlayMode = Constants.MODE_SURVIVAL;
        LevelInfo.setLevelInfo(0);
        Game.changeView(ViewID.VIEW_GAMEPLAY);
    }
}
