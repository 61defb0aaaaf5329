/*
 * Loads, positions and releases the images, sprite frames, Spine skeletons and atlases for the
 * gameplay HUD and its pause, level-clear and game-over overlays, all kept in public static fields
 * that callers read directly. initStaticVariables sets layout anchors, opens the shared bitmap
 * package and loads fonts. initializeBitmapPositions then loads overlay bitmaps only long enough
 * to measure them, stores resting and entry Points, and unloads them, while the HUD bitmaps stay
 * loaded. loadLevelSpecificBitmaps fills obstacle assets from a level's tile IDs, creating atlases
 * on the UI thread through getTextureAtlas. deallocateMapObjects frees the per-level obstacles,
 * and deallocateBitmaps disposes and nulls everything.
 */
package com.taltavik.bikeboy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.Point;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Debug;
import com.taltavik.platform.GameGDX;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SkeletonAnimation;
import com.taltavik.platform.SpriteFrame;
import com.taltavik.platform.Storage;

import java.io.IOException;

/**
 * Every field and method is static, so there is one shared set of assets; each load overwrites the
 * fields, and each unload leaves them null so that the next load's guard check passes.
 */
public class BitmapCacher
{
    //GamePlay Asset Variables
    public static Bitmap life;
    /**
     * Where the life icon is drawn and where its count text starts, to the right of the icon; both
     * are set by initHUDPositions.
     */
    public static Point lifePosition, msgLifePosition;
    public static Bitmap gameplayTrophy;
    /**
     * Same layout as the life pair: the trophy icon at 27 percent width, with its count text one
     * icon width plus a small offset to its right.
     */
    public static Point gameplayTrophyPos, msgGameplayTrophyPos;
    public static Bitmap starInside, starBorder, starBehind;
    /**
     * The three star layers share one centre at 55 percent width on the topY row, so layers of
     * different sizes stack on top of each other.
     */
    public static Point starInsidePos, starBorderPos, starBehindPos;
    public static Bitmap forwardButton, forwardButtonPressed, warningSign;
    /**
     * Current control positions start as copies of the defaults and may then be replaced by values
     * read from Storage; the pressed positions are kept centred on them by the two setters near
     * the end of the class.
     */
    public static Point forwardButtonPosition, forwardButtonPressedPosition;
    public static Bitmap jumpButton, jumpButtonPressed, pauseButton;
    public static  Point pauseButtonPosition;
    public static Point jumpButtonPosition, jumpButtonPressedPosition;
    public static Bitmap popUpJump, popUpPush;
    /**
     * Tutorial pop-up positions, computed only when LevelInfo.currentLevelID is 1.
     */
    public static Point popUpJumpPos, popUpPushPos;
    /**
     * Layout defaults for the two controls, centred at 15 and 85 percent width and at 85 percent
     * height; saved positions never change these.
     */
    public static Point jumpButtonDefaultPos, forwardButtonDefaultPos;
    /**
     * Spine animations created by loadLevelSpecificBitmaps for their tile IDs and released by
     * deallocateMapObjects.
     */
    public static SkeletonAnimation dogSkeletonAnim, carSkeletonAnim, crowSkeletonAnim, boulderSkeletonAnim;
    /**
     * Skeleton data read by SkeletonJson from atlases that getTextureAtlas created; each is paired
     * with the atlas of the same creature on the next line, and both are disposed together.
     */
    public static SkeletonData birdFrontSkeletonData, birdBackSkeletonData, bullSkeletonData;
    public static TextureAtlas birdFrontAtlas, bullAtlas, birdBackAtlas;
    /**
     * Set by initHUDPositions, rightX at 90 percent width and topY at 7 percent height; topY is
     * the shared vertical centre of the HUD icons and their counters.
     */
    public static int rightX;
    public static int topY;
    public static Bitmap resetButton;
    public static Point resetButtonPos;
    /**
     * Spark frames extracted together with the HUD bitmaps and released in disposeAll.
     */
    public static SpriteFrame[] skateBoardSparks;

    //LevelCompleteScreen Asset Variables
    public static Bitmap clearSmallStar, clearSmallStarLose, clearBigStarWon, clearBigStarLost, clearHeadLost, clearHeadWon, clearRestart, clearQuit, clearNext, clearedMsgBox, clearBoyBitmap, clearBackground, clearTrophyLost, clearTrophyWon;
    /**
     * clearSmallStarDestPos and clearSmallStarInitialPos each hold three entries, left, middle and
     * right, laid out around the centred middle star.
     */
    public static Point clearSmallStarDestPos[], clearMaxStarsDestPos, strMaxStarsDestPos, clearAllTrophiesDestPos, strAllTrophiesDestPos, clearRestartDestPos, clearQuitDestPos, clearNextDestPos, clearNoFallDestPos, strNoFallDestPos;
    public static Point clearBoyDestPos, clearBackgroundDestPos, clearedMsgBoxDestPos;
    /**
     * Entry positions: each is the resting position moved up by one screen height, so the element
     * starts above the screen.
     */
    public static Point clearMaxStarsInitPos, strMaxStarsInitPos, clearAllTrophiesInitPos, strAllTrophiesInitPos, clearNoFallInitPos, strNoFallInitPos;
    public static Point clearSmallStarInitialPos[], clearRestartInitialPos, clearNextInitialPos, clearQuitInitialPos, clearBoyInitPos, clearBackgroundInitialPos, clearedMsgBoxInitPos;
    /**
     * Layout anchors set in initStaticVariables: one row for the three result images, one row for
     * their captions, and three column centres. They must be set before
     * initializeClearScreenPositions and resetClearStringDestPos run.
     */
    private static int clearStringY, clearImageY, firstClearImageX, secondClearImageX, thirdClearImageX;

    //PauseScreen Asset Variables
    public static Bitmap pauseRestart, pauseResume, pauseQuit, pauseBoy, pauseMusicOffButton, pauseMusicOnButton, pauseSFXOffButton, pauseSFXOnButton, backBtn, pauseControlSetting, pauseBackground;
    /**
     * Entry positions of the pause elements, each one screen height above its resting point,
     * except the boy, which starts far to the left.
     */
    public static Point pauseRestartInitialPos, pauseResumeInitialPos, pauseQuitInitialPos, pauseBoyInitialPos, pauseMusicButtonInitialPos, pauseSFXButtonInitialPos, pauseControlSettingInitialPos, pauseBackgroundInitPos;
    /**
     * The boy has two targets, one just left of the screen edge and one mirrored past the right
     * edge; backBtnPos and resetButtonPos have no entry positions.
     */
    public static Point pauseRestartDestPos, pauseResumeDestPos, pauseQuitDestPos, pauseBoyDestinationEnteringPos, pauseBoyDestinationRightPos, pauseMusicButtonDestPos, pauseSFXButtonDestPos, pauseControlSettingDestPos, pauseBackgroundDestPos, backBtnPos;

    //GameOverScreen Bitmaps And Point
    public static Bitmap gameOverRestart, gameOverQuit, gameOverShowRank, gameOverPostOnFB, gameOverScoreboard, gameOverNameImg, gameOverScoreImg, gameOverBG;
    /**
     * Game-over entry and resting positions: the centre column starts one screen height above,
     * Show Rank and Post start one screen width to the sides, and Restart and Quit start a third
     * of a screen height below.
     */
    public static Point gameOverRestartInitPos, gameOverRestartDestPos, gameOverQuitInitPos, gameOverQuitDestPos, gameOverNameInitialPos, gameOverNameDestPos, gameOverScoreInitialPos,
                        gameOverScoreDestPos, gameOverShowRankInitialPos, gameOverShowRankDestPos, gameOverScoreboardInitialPos, gameOverScoreboardDestPos, gameOverPostOnFBDestPos, gameOverPostOnFBInitialPos,
                        gameOverBGInitPos,gameOverBGDestPos,gameOverNameImgInitialPos, gameOverScoreImgInitialPos, gameOverNameImgDestPos, gameOverScoreImgDestPos;

    /**
     * Each of these arrays is created with a single element by loadLevelSpecificBitmaps, for tile
     * IDs 420, 433 and 434.
     */
    public static Bitmap spawn[],checkPoint[],endOfLevelBitmap[];
    //obstacles
    //Static Obstacles
    public static SpriteFrame cart[], stoneSprite[], logs_vertical[], cactus_small[], sign[], traffic_cone[], dustBinSprites[],
            turtleSprites1[], turtleSprites2[], fireHydrantSprites[], hay_bale[], fence[], barrel_steel[],
            sign_horn[], sign_const[], tree[], barrier[], cactus_pot[],garbage_can[],logs_horizontal[];
    /**
     * Single-element array filled for tile ID 447.
     */
    public static Bitmap busBitmap[];
    /**
     * Single-element array filled for tile ID 462, together with trophyBlowBitmap.
     */
    public static Bitmap trophyBitmap[];


    /**
     * tiles is filled by loadTileMap, and the others by loadLevelSpecificBitmaps. starBitmap is
     * never assigned in this class, but it is still disposed and nulled with the rest.
     */
    public static SpriteFrame springIdleState[], springAnimState[], snowmanBitmap[], starBitmap[], starBlowBitmap[], trophyBlowBitmap[], spikesBitmap[], skullBitmap[], trollyBitmap[], skaterBitmap[], tiles[], gift1[], gift2[], gift3[];

    /**
     * Holds the atlas most recently created by getTextureAtlas. The posted runnable writes it from
     * the UI thread, so it has to be a field rather than a local variable.
     */
    static TextureAtlas tempAtlas;
    /**
     * Declared volatile so the polling thread sees the UI thread's write of true, and so the
     * earlier write to tempAtlas is visible once isLoaded reads true.
     */
    static volatile boolean isLoaded;

    /**
     * Must run before the position initialisers, since the clear-screen layout reads the anchors
     * set here. Example: with firstClearImageX at 320 and a result image 120 wide, that image's
     * left edge later becomes 320 - 60 = 260. It declares IOException, which propagates from the
     * loading calls.
     */
    public static void initStaticVariables() throws IOException {
        // Rows at 35.41 and 50 percent height for the result images and captions; the next three
        // lines set column centres at 25, 50 and 75 percent width.
        clearImageY = Game.getScreenHeightPercent(35.41f);
        clearStringY = Game.getScreenHeightPercent(50f);
        firstClearImageX = Game.getScreenWidthPercent(25f);
        secondClearImageX = Game.getScreenWidthPercent(50f);
        thirdClearImageX = Game.getScreenWidthPercent(75f);
        // isLoaded and tempAtlas only carry state between getTextureAtlas and its posted runnable;
        // clearing them here starts the session from a known state.
        isLoaded = false;
        // Releases whatever atlas the last getTextureAtlas call left in tempAtlas before the
        // reference is dropped.
        Disposal.dispose(tempAtlas);
        tempAtlas = null;
        // Pairs with the end of setNullAll, which disposes every value in Bitmap.resourcePackage
        // and clears it.
        Bitmap.loadPackage("GameWorld/gameworld0");
        // The fonts must exist before any layout is computed, because the clear, game-over and HUD
        // layouts measure string sizes; setNullAll unloads them.
        Game.loadGameplayFonts();

    }

    /**
     * Concatenates the frames of the three tile sheets into one array in sheet order, so a tile's
     * index is its offset within its sheet plus the lengths of the sheets before it. Example:
     * sheets of 10, 5 and 8 frames give 23 tiles, with the first frame of Maps/2 at index 10 and
     * the first frame of Maps/3 at index 15.
     */
    public static void loadTileMap() throws IOException {
        Debug.print("loading Tile Map");
        // All three sheets are extracted before tiles is reassigned, so if any extraction throws,
        // tiles keeps its previous value.
        SpriteFrame[] tiles1 = SpriteFrame.extractSpriteFrames("Maps/1");
        SpriteFrame[] tiles2 = SpriteFrame.extractSpriteFrames("Maps/2");
        SpriteFrame[] tiles3 = SpriteFrame.extractSpriteFrames("Maps/3");
        // The array is sized to exactly the sum of the three lengths, so totalTilesIndex ends
        // equal to tiles.length.
        tiles = new SpriteFrame[tiles1.length + tiles2.length + tiles3.length];
        int totalTilesIndex = 0;
        for (int i = 0; i < tiles1.length; i++) {
            tiles[totalTilesIndex++] = tiles1[i];
        }
        for (int i = 0; i < tiles2.length; i++) {
            tiles[totalTilesIndex++] = tiles2[i];
        }
        for (int i = 0; i < tiles3.length; i++) {
            tiles[totalTilesIndex++] = tiles3[i];
        }
    }

    /**
     * No guard field is checked, so each call creates new Bitmap objects and overwrites the eight
     * fields; unloadGameOverScreenBitmaps disposes and nulls those same eight fields.
     */
    public static void loadGameOverScreenBitmaps() {
        // The background uses the pause-screen image file but is loaded as its own Bitmap,
        // separate from pauseBackground and clearBackground.
        gameOverBG = new Bitmap("/Images/GUI/GamePlayView/PauseScreen/pause_bg.png");
        gameOverRestart = new Bitmap("/Images/GUI/GamePlayView/ClearScreen/clear_restart.png");
        gameOverQuit = new Bitmap("/Images/GUI/GamePlayView/ClearScreen/clear_quit.png");
        gameOverShowRank = new Bitmap("/Images/GUI/GamePlayView/GameOverScreen/show_rank.png");
        gameOverPostOnFB = new Bitmap("/Images/GUI/GamePlayView/GameOverScreen/post_on_fb.png");
        gameOverNameImg = new Bitmap("/Images/GUI/GamePlayView/GameOverScreen/gameOver_nameText.png");
        gameOverScoreImg = new Bitmap("/Images/GUI/GamePlayView/GameOverScreen/gameOver_scoreText.png");
        gameOverScoreboard = new Bitmap("/Images/GUI/GamePlayView/GameOverScreen/scoreboard.png");
    }

    /**
     * Each bitmap is disposed before its field is nulled, because once a field is null this method
     * can no longer reach the bitmap it held.
     */
    public static void unloadGameOverScreenBitmaps() {
        Disposal.dispose(gameOverBG);
        Disposal.dispose(gameOverRestart);
        Disposal.dispose(gameOverQuit);
        Disposal.dispose(gameOverShowRank);
        Disposal.dispose(gameOverPostOnFB);
        Disposal.dispose(gameOverNameImg);
        Disposal.dispose(gameOverScoreImg);
        Disposal.dispose(gameOverScoreboard);
        gameOverBG = null;
        gameOverRestart = null;
        gameOverQuit = null;
        gameOverShowRank = null;
        gameOverPostOnFB = null;
        gameOverNameImg = null;
        gameOverScoreImg = null;
        gameOverScoreboard = null;
    }

    /**
     * The whole set is created only when clearBackground is null, so isFailScreen only takes
     * effect on the first call after an unload. To switch between the fail and success message
     * boxes, call unloadClearScreenBitmaps first.
     */
    public static void loadClearScreenBitmaps(boolean isFailScreen){
        //Clear Screen Bitmaps
        if(clearBackground == null){
            clearBackground = new Bitmap("/Images/GUI/GamePlayView/PauseScreen/pause_bg.png");
            // Only the fail variant loads clearBoyBitmap; in the success case that field keeps its
            // old value, which is null after an unload.
            if(isFailScreen){
                clearedMsgBox = new Bitmap("/Images/GUI/GamePlayView/FailedScreen/fail_msg.png");
                clearBoyBitmap = new Bitmap("/Images/GUI/GamePlayView/FailedScreen/fail_boy.png");
            }else{
                clearedMsgBox = new Bitmap("/Images/GUI/GamePlayView/ClearScreen/clear_msg.png");
            }
            // The buttons, stars, trophies and head icons are shared by both variants, and
            // initializeClearScreenPositions reads their sizes.
            clearRestart = new Bitmap("/Images/GUI/GamePlayView/ClearScreen/clear_restart.png");
            clearQuit = new Bitmap("/Images/GUI/GamePlayView/ClearScreen/clear_quit.png");
            clearNext = new Bitmap("/Images/GUI/GamePlayView/ClearScreen/clear_next.png");
            clearBigStarLost = new Bitmap("/Images/GUI/GamePlayView/ClearScreen/clear_bigstar_lost.png");
            clearBigStarWon = new Bitmap("/Images/GUI/GamePlayView/ClearScreen/clear_bigstar.png");
            clearTrophyLost = new Bitmap("/Images/GUI/GamePlayView/ClearScreen/clear_trophy_lost.png");
            clearTrophyWon = new Bitmap("/Images/GUI/GamePlayView/ClearScreen/clear_trophy.png");
            clearHeadLost = new Bitmap("/Images/GUI/GamePlayView/ClearScreen/clear_head_lost.png");
            clearHeadWon = new Bitmap("/Images/GUI/GamePlayView/ClearScreen/clear_head.png");
            clearSmallStar = new Bitmap("/Images/GUI/GamePlayView/ClearScreen/clear_smallstar.png");
            clearSmallStarLose = new Bitmap("/Images/GUI/GamePlayView/ClearScreen/clear_smallstar_lose.png");
        }
    }

    public static void unloadClearScreenBitmaps(){
        //Clear Screen Bitmaps
        Disposal.dispose(clearBackground);
        // Disposes every clear-screen bitmap, including clearBoyBitmap, before nulling, so the
        // next loadClearScreenBitmaps call passes its null check.
        Disposal.dispose(clearedMsgBox);
        Disposal.dispose(clearBoyBitmap);
        Disposal.dispose(clearRestart);
        Disposal.dispose(clearQuit);
        Disposal.dispose(clearNext);
        Disposal.dispose(clearTrophyLost);
        Disposal.dispose(clearTrophyWon);
        Disposal.dispose(clearHeadLost);
        Disposal.dispose(clearHeadWon);
        Disposal.dispose(clearSmallStar);
        Disposal.dispose(clearSmallStarLose);
        Disposal.dispose(clearBigStarWon);
        Disposal.dispose(clearBigStarLost);
        clearBackground = null;
        clearedMsgBox = null;
        clearBoyBitmap = null;
        clearRestart = null;
        clearQuit = null;
        clearNext = null;
        clearTrophyLost = null;
        clearTrophyWon = null;
        // clearTrophyLost and clearTrophyWon were set to null just above, so these four
        // assignments also leave the head and big-star fields null.
        clearHeadLost = clearTrophyLost;
        clearHeadWon = clearTrophyWon;
        clearSmallStar = null;
        clearSmallStarLose = null;
        clearBigStarWon = clearTrophyWon;
        clearBigStarLost = clearTrophyLost;
    }

    /**
     * All twelve pause bitmaps, including backBtn and resetButton, are created only while
     * pauseResume is null; unloadPauseScreenBitmaps resets that guard.
     */
    public static void loadPauseScreenBitmaps(){
        //Pause Screen Bitmaps
        if(pauseResume == null){
            pauseResume = new Bitmap("/Images/GUI/GamePlayView/PauseScreen/pause_resume.png");
            pauseBoy = new Bitmap("/Images/GUI/GamePlayView/PauseScreen/pause_boy.png");
            pauseMusicOffButton = new Bitmap("/Images/GUI/GamePlayView/PauseScreen/pauseMusic_Off.png");
            pauseMusicOnButton = new Bitmap("/Images/GUI/GamePlayView/PauseScreen/pauseMusic_On.png");
            pauseSFXOffButton = new Bitmap("/Images/GUI/GamePlayView/PauseScreen/pauseSFX_Off.png");
            pauseSFXOnButton = new Bitmap("/Images/GUI/GamePlayView/PauseScreen/pauseSFX_On.png");
            pauseRestart = new Bitmap("/Images/GUI/GamePlayView/PauseScreen/pause_restart.png");
            pauseQuit = new Bitmap("/Images/GUI/GamePlayView/PauseScreen/pause_quit.png");
            pauseControlSetting = new Bitmap("/Images/GUI/GamePlayView/PauseScreen/control_button.png");
            // backBtn and resetButton load with the pause set, and their positions are computed in
            // initializePauseScreenPositions.
            backBtn = new Bitmap("/Images/GUI/back_button.png");
            resetButton = new Bitmap("/Images/GUI/GamePlayView/PauseScreen/reset.png");
            pauseBackground = new Bitmap("/Images/GUI/GamePlayView/PauseScreen/pause_bg.png");
        }
    }

    public static void unloadPauseScreenBitmaps(){
        //Pause Screen Bitmaps
        Disposal.dispose(pauseResume);
        // Releases the same twelve fields that loadPauseScreenBitmaps creates, disposing first and
        // then nulling, so the guard on pauseResume lets the next load run.
        Disposal.dispose(pauseBoy);
        Disposal.dispose(pauseMusicOffButton);
        Disposal.dispose(pauseMusicOnButton);
        Disposal.dispose(pauseSFXOffButton);
        Disposal.dispose(pauseSFXOnButton);
        Disposal.dispose(pauseRestart);
        Disposal.dispose(pauseQuit);
        Disposal.dispose(pauseControlSetting);
        Disposal.dispose(backBtn);
        Disposal.dispose(resetButton);
        Disposal.dispose(pauseBackground);
        pauseResume = null;
        pauseBoy = null;
        pauseMusicOffButton = null;
        pauseMusicOnButton = null;
        pauseSFXOffButton = null;
        pauseSFXOnButton = null;
        pauseRestart = null;
        pauseQuit = null;
        pauseControlSetting = null;
        backBtn = null;
        resetButton = null;
        pauseBackground = null;
    }

    /**
     * Creates the HUD bitmaps and spark frames only while forwardButton is null, so repeat calls
     * keep the existing set. They stay loaded after initializeBitmapPositions, since
     * initHUDPositions and both pressed-position setters read their sizes.
     */
    public static void loadGamePlayBitmaps() throws IOException {
        //Gameplay Bitmaps
        if(forwardButton == null) {
            life = new Bitmap("Images/GUI/GamePlayView/life.png");
            gameplayTrophy = new Bitmap("Images/GUI/GamePlayView/HUD/gameplay_trophy.png");
            starInside = new Bitmap("Images/GUI/GamePlayView/HUD/starInside.png");
            starBorder = new Bitmap("Images/GUI/GamePlayView/HUD/starBorder.png");
            starBehind = new Bitmap("Images/GUI/GamePlayView/HUD/starBehind.png");
            forwardButton = new Bitmap("Images/GUI/GamePlayView/HUD/forward.png");
            forwardButtonPressed = new Bitmap("Images/GUI/GamePlayView/HUD/forwardPress.png");
            jumpButton = new Bitmap("Images/GUI/GamePlayView/HUD/jump.png");
            jumpButtonPressed = new Bitmap("Images/GUI/GamePlayView/HUD/jumpPress.png");
            pauseButton = new Bitmap("Images/GUI/GamePlayView/HUD/pause.png");
            // Sparks are a frame array rather than a single bitmap; disposeAll releases them with
            // the other arrays.
            skateBoardSparks = SpriteFrame.extractSpriteFrames("/Images/GameObjects/Sparks/sparks");

            // The tutorial pop-ups load only for level 1, and initHUDPositions reads their heights
            // under the same level test. Both calls must therefore see the same
            // LevelInfo.currentLevelID, and this block must have run while that level was current.
            if (LevelInfo.currentLevelID == 1) {
                popUpJump = new Bitmap("/Images/GUI/HelpView/jump.png");
                popUpPush = new Bitmap("/Images/GUI/HelpView/push.png");
            }
        }
    }

    /**
     * Walks the level's tile IDs and, for each ID it knows, loads that object's frames, bitmap or
     * Spine data into the matching static field. An empty array loads only warningSign, and a null
     * array throws at objects.length. A repeated ID loads its assets again and replaces the field,
     * except IDs 454 and 482, whose block runs only while bullAtlas is null. Example: {433, 442,
     * 999} fills spawn, splits the turtle frames, then skips 999.
     */
    public static void loadLevelSpecificBitmaps(int[] objects) throws IOException {
        // warningSign is loaded on every call whatever IDs the level lists, and each call replaces
        // the previous one.
        warningSign=new Bitmap("/Images/GameObjects/Hurdle/stop.png");
        //Bitmaps, selected by the tile IDs of the level's objects
        for(int i = 0; i < objects.length; i++){
            // Each ID is printed before its case runs, so if a load throws, the log shows which ID
            // was being loaded.
            Debug.print("Loading object tileID: "+objects[i]);
            switch (objects[i]){

                case 420:
                    endOfLevelBitmap=new Bitmap[1];
                    endOfLevelBitmap[0]=new Bitmap("/Images/GameObjects/EndOfLevel/endpoint.png");
                    break;
                case 433:
                    spawn=new Bitmap[1];
                    spawn[0]=new Bitmap("/Images/GameObjects/Spawn/startpoint.png");
                    break;
                case 434:
                    checkPoint=new Bitmap[1];
                    checkPoint[0]=new Bitmap("/Images/GameObjects/Checkpoint/checkpoint.png");
                    break;
                case 435:
                    cart = SpriteFrame.extractSpriteFrames("/Images/GameObjects/Hurdle/cart");
                    break;
                case 436:
                    stoneSprite = SpriteFrame.extractSpriteFrames("/Images/GameObjects/Hurdle/stone");
                    break;
                case 437:
                    logs_vertical = SpriteFrame.extractSpriteFrames("/Images/GameObjects/Hurdle/logs_vertical");
                    break;
                case 438:
                    cactus_small = SpriteFrame.extractSpriteFrames("/Images/GameObjects/Hurdle/cactus_small");
                    break;
                case 439:
                    sign = SpriteFrame.extractSpriteFrames("/Images/GameObjects/Hurdle/sign");
                    break;
                case 440:
                    traffic_cone = SpriteFrame.extractSpriteFrames("/Images/GameObjects/Hurdle/traffic_cone");
                    break;
                case 441:
                    skullBitmap = SpriteFrame.extractSpriteFrames("/Images/GameObjects/Hurdle/skull");
                    break;
                case 442:
                    // The turtle sheet is split into two single-frame arrays, frame 0 into
                    // turtleSprites1 and frame 1 into turtleSprites2. The sheet must hold at least
                    // two frames, or tmp1[1] throws ArrayIndexOutOfBoundsException.
                    SpriteFrame[] tmp1 = SpriteFrame.extractSpriteFrames("/Images/GameObjects/Hurdle/turtle");
                    turtleSprites1 = new SpriteFrame[1];
                    turtleSprites2 = new SpriteFrame[1];
                    turtleSprites1[0] = tmp1[0];
                    turtleSprites2[0] = tmp1[1];
                    break;
                case 443:
                    fireHydrantSprites = SpriteFrame.extractSpriteFrames("/Images/GameObjects/Hurdle/fireHydrant");
                    break;
                case 444:
                    hay_bale = SpriteFrame.extractSpriteFrames("/Images/GameObjects/Hurdle/hay_bale");
                    break;
                case 445:
                    fence = SpriteFrame.extractSpriteFrames("/Images/GameObjects/Hurdle/fence");
                    break;
                case 446:
                    barrel_steel = SpriteFrame.extractSpriteFrames("/Images/GameObjects/Hurdle/barrel_steel");
                    break;
                case 447:
                    busBitmap = new Bitmap[1];
                    busBitmap[0] = new Bitmap("/Images/GameObjects/Hurdle/bus.png");
                    break;
                case 448:
                    // This one ID loads the three gift frame sets and the blow frames together.
                    gift1=SpriteFrame.extractSpriteFrames("/Images/GameObjects/Star/1");
                    gift2=SpriteFrame.extractSpriteFrames("/Images/GameObjects/Star/2");
                    gift3=SpriteFrame.extractSpriteFrames("/Images/GameObjects/Star/3");
                    starBlowBitmap = SpriteFrame.extractSpriteFrames("/Images/GameObjects/Star/blow");
                    break;
                case 449:
                    tree = SpriteFrame.extractSpriteFrames("/Images/GameObjects/Hurdle/tree");
                    break;
                case 450:
                    sign_horn = SpriteFrame.extractSpriteFrames("/Images/GameObjects/Hurdle/sign_horn");
                    break;
                case 451:
                    sign_const = SpriteFrame.extractSpriteFrames("/Images/GameObjects/Hurdle/sign_const");
                    break;
                case 452:
                    dustBinSprites = SpriteFrame.extractSpriteFrames("/Images/GameObjects/Hurdle/dustbin");
                    break;
                case 453:
                    barrier = SpriteFrame.extractSpriteFrames("/Images/GameObjects/Hurdle/barrier");
                    break;
                case 454:
                // Both IDs share the bull assets; the null check on bullAtlas stops a second
                // matching ID from loading them again.
                case 482:
                    if(bullAtlas == null){
                        bullAtlas = getTextureAtlas("Spine/Bull/Bull.atlas");
                        SkeletonJson skJsonBull = new SkeletonJson(bullAtlas);
                        // setScale applies to skeleton data read after it, so it must come before
                        // readSkeletonData.
                        skJsonBull.setScale(0.1f);
                        bullSkeletonData = skJsonBull.readSkeletonData(Gdx.files.internal("Spine/Bull/Bull.json"));
                    }
                    break;
                case 455:
                    cactus_pot = SpriteFrame.extractSpriteFrames("/Images/GameObjects/Hurdle/cactus_pot");
                    break;
                case 456:
                    // Loading here is done inside SkeletonAnimation, from a folder, a scale and
                    // null as its last argument.
                    dogSkeletonAnim = new SkeletonAnimation("Spine/Dog", 0.15f, null);
                    break;
                case 457:
                    garbage_can = SpriteFrame.extractSpriteFrames("/Images/GameObjects/Hurdle/garbage_can");
                    break;
                case 459:
                    logs_horizontal = SpriteFrame.extractSpriteFrames("/Images/GameObjects/Hurdle/logs_horizontal");
                    break;
                case 460:
                    spikesBitmap = SpriteFrame.extractSpriteFrames("/Images/GameObjects/Hurdle/spikes");
                    break;
                case 461:
                    springIdleState = SpriteFrame.extractSpriteFrames("/Images/GameObjects/Spring/frame_1");
                    springAnimState = SpriteFrame.extractSpriteFrames("/Images/GameObjects/Spring/frame_2");
                    break;
                case 462:
                    trophyBitmap = new Bitmap[1];
                    trophyBitmap[0] = new Bitmap("/Images/GameObjects/Trophy/trophy.png");
                    trophyBlowBitmap = SpriteFrame.extractSpriteFrames("/Images/GameObjects/Trophy/trophyblow");
                    break;
                case 478:
                    carSkeletonAnim = new SkeletonAnimation("Spine/Car", 0.18f, null);
                    // Car's static state is set up right after its animation is created, each time
                    // ID 478 appears.
                    Car.initializeStaticVariables();
                    break;
                case 479:
                    skaterBitmap = SpriteFrame.extractSpriteFrames("/Images/GameObjects/Hurdle/skater");
                    break;
                case 480:
                    trollyBitmap = SpriteFrame.extractSpriteFrames("/Images/GameObjects/Hurdle/trolly");
                    break;
                case 481:
                    boulderSkeletonAnim = new SkeletonAnimation("Spine/Boulder", 0.2f, null);
                    break;
                case 483:
                    crowSkeletonAnim = new SkeletonAnimation("Spine/Crow", 0.07f, null);
                    break;
                case 484:
                    snowmanBitmap = SpriteFrame.extractSpriteFrames("/Images/GameObjects/Hurdle/snowman");
                    break;
                case 485:
                    // Two atlases and two skeletons load under one ID, both at the same scale.
                    // Both atlases go through getTextureAtlas, so off the UI thread each one waits
                    // for its own posted load.
                    birdFrontAtlas =  getTextureAtlas("Spine/BirdFront/BirdFront.atlas");
                    SkeletonJson skJson = new SkeletonJson(birdFrontAtlas);
                    skJson.setScale(0.08f);
                    birdFrontSkeletonData = skJson.readSkeletonData(Gdx.files.internal("Spine/BirdFront/BirdFront.json"));

                    birdBackAtlas =  getTextureAtlas("Spine/BirdBack/BirdBack.atlas");
                    SkeletonJson skJsonBack = new SkeletonJson(birdBackAtlas);
                    skJsonBack.setScale(0.08f);
                    birdBackSkeletonData = skJsonBack.readSkeletonData(Gdx.files.internal("Spine/BirdBack/BirdBack.json"));
                    break;
                // IDs without a case load nothing; only the debug print above records them.
                default:
                    break;
            }

        }
    }
    // Atlases must be created on the UI thread; other threads post the load there and wait for it
    private static TextureAtlas getTextureAtlas(final String atlasPath){
        // Cleared first so a previous atlas is never returned; in both branches the value returned
        // is the atlas created during this call.
        tempAtlas = null;
        // GameGDX.uiThreadID marks the thread allowed to create atlases; any other thread hands
        // the work over to it.
        if(Thread.currentThread().getId() != GameGDX.uiThreadID){
            // Cleared before posting so the wait loop below ends only after this runnable, not an
            // earlier one, has set the flag.
            isLoaded = false;
            Gdx.app.postRunnable(new Runnable(){
                @Override
                public void run(){
                    // tempAtlas is written before the volatile write to isLoaded, so the waiting
                    // thread sees the atlas once it reads true.
                    tempAtlas = new TextureAtlas(Gdx.files.internal(atlasPath));
                    isLoaded = true;
                }
            });
            // Polls every 5 milliseconds with no timeout, so the calling thread blocks until the
            // UI thread has run the runnable.
            while(!isLoaded){
                PlatformService.sleepThread(5);
            }
        }else{
            // On the UI thread the atlas is created directly; posting and then waiting here would
            // not return, since the runnable is run by this same thread.
            tempAtlas = new TextureAtlas(Gdx.files.internal(atlasPath));
        }
        return tempAtlas;
    }

    /**
     * Reads the sizes of the clear-screen bitmaps and of Game.fontClearScreenGray, so they must be
     * loaded first; initializeBitmapPositions loads them just before and unloads them right after.
     * Most entry positions are the resting position lifted by GameManager.screenHeight. The boy
     * instead starts one screen width to the left, and the bottom buttons start a third of a
     * screen height lower.
     */
    private static void initializeClearScreenPositions(){
        //Clear Screen Positions
        {
            clearBackgroundDestPos = new Point(0,0);
            clearBackgroundInitialPos = new Point(clearBackgroundDestPos.x, clearBackgroundDestPos.y -GameManager.screenHeight);

            clearedMsgBoxDestPos = new Point();
            // Centred horizontally: with the 50 percent x at 640 and a box 400 wide, x is 640 -
            // 200 = 440.
            clearedMsgBoxDestPos.x = Game.getScreenWidthPercent(50) - (clearedMsgBox.getWidth() / 2);
            clearedMsgBoxDestPos.y = Game.getScreenHeightPercent(10);
            clearedMsgBoxInitPos = new Point( clearedMsgBoxDestPos.x, clearedMsgBoxDestPos.y - GameManager.screenHeight);

            clearBoyDestPos = new Point();
            clearBoyDestPos.x = - Game.getScreenWidthPercent(10);
            clearBoyDestPos.y = 50;
            clearBoyInitPos = new Point( clearBoyDestPos.x - GameManager.screenWidth , clearBoyDestPos.y);

            clearMaxStarsDestPos = new Point();
            // Each result image is centred on its column x and on the clearImageY row by
            // subtracting half its width and height. The won images' sizes are used for both the
            // won and lost variants.
            clearMaxStarsDestPos.x = firstClearImageX - clearBigStarWon.getWidth() / 2;
            clearMaxStarsDestPos.y = clearImageY - clearBigStarWon.getHeight() / 2;
            clearMaxStarsInitPos = new Point(clearMaxStarsDestPos.x, clearMaxStarsDestPos.y - GameManager.screenHeight);

            strMaxStarsDestPos = new Point();
            // Caption x starts at the column centre; resetClearStringDestPos later moves it left
            // by half the measured string width.
            strMaxStarsDestPos.x = firstClearImageX;
            strMaxStarsDestPos.y = clearStringY - Game.fontClearScreenGray.getStringHeight()/2;
            strMaxStarsInitPos = new Point(strMaxStarsDestPos.x, strMaxStarsDestPos.y - GameManager.screenHeight);

            clearAllTrophiesDestPos = new Point();
            clearAllTrophiesDestPos.x = secondClearImageX - clearTrophyWon.getWidth() / 2;
            clearAllTrophiesDestPos.y = clearImageY - clearTrophyWon.getHeight() / 2;
            clearAllTrophiesInitPos = new Point(clearAllTrophiesDestPos.x, clearAllTrophiesDestPos.y - GameManager.screenHeight);

            strAllTrophiesDestPos = new Point();
            strAllTrophiesDestPos.x = secondClearImageX;
            strAllTrophiesDestPos.y = clearStringY - Game.fontClearScreenGray.getStringHeight()/2;
            strAllTrophiesInitPos = new Point(strAllTrophiesDestPos.x, strAllTrophiesDestPos.y - GameManager.screenHeight);

            clearNoFallDestPos = new Point();
            clearNoFallDestPos.x = thirdClearImageX - clearHeadWon.getWidth() / 2;
            clearNoFallDestPos.y = clearImageY - clearHeadWon.getHeight() / 2;
            clearNoFallInitPos = new Point(clearNoFallDestPos.x, clearNoFallDestPos.y-GameManager.screenHeight);

            strNoFallDestPos = new Point();
            strNoFallDestPos.x = thirdClearImageX;
            strNoFallDestPos.y = clearStringY - Game.fontClearScreenGray.getStringHeight()/2;
            strNoFallInitPos = new Point(strNoFallDestPos.x, strNoFallDestPos.y - GameManager.screenHeight);

            int xOffset = Game.getScreenWidthPercent(3.5f);
            int y = Game.getScreenHeightPercent(60);
            // The middle star (index 1) is placed first, and the outer two are offset from it by
            // one star width plus xOffset. Example: middle x 610, star 60 wide, xOffset 45 gives a
            // left x of 610 - 45 - 60 = 505 and a right x of 610 + 45 + 60 = 715.
            clearSmallStarDestPos = new Point[3];
            clearSmallStarInitialPos = new Point[3];

            clearSmallStarDestPos[1] = new Point();
            clearSmallStarDestPos[1].x = Game.getScreenWidthPercent(50) - (clearSmallStar.getWidth() / 2);
            clearSmallStarDestPos[1].y = y - clearSmallStar.getHeight()/2;
            clearSmallStarInitialPos[1] = new Point(clearSmallStarDestPos[1].x,clearSmallStarDestPos[1].y-GameManager.screenHeight);

            clearSmallStarDestPos[0] = new Point();
            clearSmallStarDestPos[0].x = clearSmallStarDestPos[1].x - xOffset - clearSmallStar.getWidth();
            clearSmallStarDestPos[0].y = clearSmallStarDestPos[1].y;
            clearSmallStarInitialPos[0] = new Point(clearSmallStarDestPos[0].x,clearSmallStarDestPos[0].y-GameManager.screenHeight);

            clearSmallStarDestPos[2] = new Point();
            clearSmallStarDestPos[2].x = clearSmallStarDestPos[1].x + xOffset + clearSmallStar.getWidth() ;
            clearSmallStarDestPos[2].y = clearSmallStarDestPos[1].y;
            clearSmallStarInitialPos[2] = new Point(clearSmallStarDestPos[2].x,clearSmallStarDestPos[2].y-GameManager.screenHeight);

            // Buttons run left to right as Next, Restart, Quit, each starting one button width
            // plus this offset after the previous one.
            int offset = Game.getScreenWidthPercent(6);

            clearNextDestPos = new Point();
            clearNextDestPos.y = Game.getScreenHeightPercent(82.5f);
            clearNextDestPos.x = Game.getScreenWidthPercent(5);
            // The buttons start a third of the screen height lower, rather than a full screen
            // height higher like the other elements.
            clearNextInitialPos = new Point(clearNextDestPos.x , clearNextDestPos.y + GameManager.screenHeight/3);

            clearRestartDestPos = new Point(clearNextDestPos);
            // Example: Next at x 64 and 200 wide, with an offset of 77, puts Restart at 64 + 200 +
            // 77 = 341.
            clearRestartDestPos.x += clearNext.getWidth() + offset;
            clearRestartInitialPos = new Point(clearRestartDestPos.x , clearRestartDestPos.y + GameManager.screenHeight/3);

            clearQuitDestPos = new Point(clearRestartDestPos);
            clearQuitDestPos.x += clearRestart.getWidth() + offset;
            clearQuitInitialPos = new Point(clearQuitDestPos.x , clearQuitDestPos.y + GameManager.screenHeight/3);
        }
    }

    /**
     * Recentres the three captions on their columns once their text and fonts are known, changing
     * only x. initializeClearScreenPositions must have run first, or these Points are null.
     * Example: a column at 320 and a caption 180 wide give x = 320 - 90 = 230. The entry positions
     * are not moved, so a caption's entry x and resting x can differ.
     */
    public static void resetClearStringDestPos(GameFont maxStarsFont, GameFont allTrophiesFont, GameFont noFallFont){
        //Clear Screen Positions
        {
            strMaxStarsDestPos.x = firstClearImageX - maxStarsFont.getStringWidth(ViewGamePlay.msgMaxStars)/2;
            strAllTrophiesDestPos.x = secondClearImageX - allTrophiesFont.getStringWidth(ViewGamePlay.msgAllTrophies)/2;
            strNoFallDestPos.x = thirdClearImageX - noFallFont.getStringWidth(ViewGamePlay.msgNoFall)/2;
        }
    }

    /**
     * Reads the pause bitmaps' sizes, so they must be loaded first. The centre column stacks
     * Resume, Restart and Quit, each placed below the previous one by that one's height plus
     * yOffset. The right column at 90 percent width stacks the control, music and SFX buttons the
     * same way. Entry positions are the resting ones moved up by one screen height.
     */
    private static void initializePauseScreenPositions(){
        //Pause Screen Positions
        {
            pauseBackgroundInitPos = new Point(0,-GameManager.screenHeight);
            pauseBackgroundDestPos = new Point();

            pauseBoyDestinationEnteringPos = new Point();
            pauseBoyDestinationEnteringPos.x = - Game.getScreenWidthPercent(2.5f);
            pauseBoyDestinationEnteringPos.y = 50;

            pauseBoyDestinationRightPos = new Point();
            // Mirrors the entering x about the screen: with an entering x of -32 and a width of
            // 1280, this gives 32 + 1280 = 1312.
            pauseBoyDestinationRightPos.x =  -pauseBoyDestinationEnteringPos.x + GameManager.screenWidth;
            pauseBoyDestinationRightPos.y = pauseBoyDestinationEnteringPos.y;

            pauseBoyInitialPos = new Point();
            // Twenty times the entering offset, so with an entering x of -32 the boy starts at
            // -640.
            pauseBoyInitialPos.x = pauseBoyDestinationEnteringPos.x * 20;
            pauseBoyInitialPos.y = pauseBoyDestinationEnteringPos.y;

            int yOffset = Game.getScreenHeightPercent(10);
            int xPos = Game.getScreenWidthPercent(50);

            pauseResumeDestPos = new Point();
            pauseResumeDestPos.x = xPos - pauseResume.getWidth()/2;
            pauseResumeDestPos.y = Game.getScreenHeightPercent(20f);
            pauseResumeInitialPos = new Point(pauseResumeDestPos.x, pauseResumeDestPos.y - GameManager.screenHeight);

            pauseRestartDestPos = new Point(pauseResumeDestPos);
            pauseRestartDestPos.x = xPos - pauseRestart.getWidth()/2;
            // Example: Resume at y 144 and 100 tall, with a yOffset of 72, places Restart at 144 +
            // 100 + 72 = 316.
            pauseRestartDestPos.y +=  pauseResume.getHeight() + yOffset;
            pauseRestartInitialPos = new Point(pauseRestartDestPos.x, pauseRestartDestPos.y - GameManager.screenHeight);

            pauseQuitDestPos = new Point(pauseRestartDestPos);
            pauseQuitDestPos.x = xPos - pauseQuit.getWidth()/2;
            pauseQuitDestPos.y += pauseRestart.getHeight() + yOffset;
            pauseQuitInitialPos = new Point(pauseQuitDestPos.x, pauseQuitDestPos.y - GameManager.screenHeight);

            xPos = Game.getScreenWidthPercent(90);
            yOffset = Game.getScreenHeightPercent(10);

            pauseControlSettingDestPos = new Point();
            pauseControlSettingDestPos.x = xPos - pauseControlSetting.getWidth()/2;
            pauseControlSettingDestPos.y = Game.getScreenHeightPercent(4.76f);
            pauseControlSettingInitialPos = new Point(pauseControlSettingDestPos.x, pauseControlSettingDestPos.y - GameManager.screenHeight);

            pauseMusicButtonDestPos = new Point(pauseControlSettingDestPos);
            // Only the On bitmaps' sizes are used here, so the Off bitmaps are placed by the On
            // bitmaps' width and height.
            pauseMusicButtonDestPos.x = xPos - pauseMusicOnButton.getWidth()/2;
            pauseMusicButtonDestPos.y += pauseControlSetting.getHeight() + yOffset;
            pauseMusicButtonInitialPos = new Point(pauseMusicButtonDestPos.x, pauseMusicButtonDestPos.y - GameManager.screenHeight);

            pauseSFXButtonDestPos = new Point(pauseMusicButtonDestPos);
            pauseSFXButtonDestPos.x = xPos - pauseSFXOnButton.getWidth()/2;
            pauseSFXButtonDestPos.y += pauseMusicOnButton.getHeight() + yOffset;
            pauseSFXButtonInitialPos = new Point(pauseSFXButtonDestPos.x, pauseSFXButtonDestPos.y - GameManager.screenHeight);

            // backBtn sits at the bottom-left corner and resetButton at the bottom-right corner.
            backBtnPos = new Point();
            backBtnPos.x = 0 ;
            backBtnPos.y = GameManager.screenHeight - backBtn.getHeight();

            resetButtonPos = new Point();
            resetButtonPos.x = GameManager.screenWidth - resetButton.getWidth();
            resetButtonPos.y = GameManager.screenHeight - resetButton.getHeight();
        }
    }

    /**
     * Each overlay's bitmaps are loaded only to measure them and are unloaded right afterwards, so
     * only the computed Points remain. The gameplay HUD bitmaps are loaded and kept, because
     * initHUDPositions and later button moves need their sizes. initStaticVariables must have run
     * first to set the anchors and fonts this relies on.
     */
    public static void initializeBitmapPositions() throws IOException {
        loadPauseScreenBitmaps();
        initializePauseScreenPositions();
        // Only the Points survive this unload; the pause bitmaps must be loaded again before they
        // are used.
        unloadPauseScreenBitmaps();
        // career mode: clear screen, survival mode: game over screen
        if(ViewGamePlay.gamePlayMode == Constants.MODE_CAREER){
            // The clear layout is measured with the success message box. In gameplay modes other
            // than career and survival, no clear or game over positions are computed, and those
            // fields keep their old values.
            loadClearScreenBitmaps(false);
            initializeClearScreenPositions();
            unloadClearScreenBitmaps();
        }else if(ViewGamePlay.gamePlayMode == Constants.MODE_SURVIVAL){
            loadGameOverScreenBitmaps();
            initializeGameOverScreenPositions();
            unloadGameOverScreenBitmaps();
        }
        loadGamePlayBitmaps();
        initHUDPositions();
    }

    /**
     * Reads the game-over bitmaps and Game.fontGameplay. The centre column runs name image, name
     * text, score image and score text at 20, 30, 50 and 60 percent height. Show Rank and Post sit
     * on one row and start off the left and right edges, while Restart and Quit start below the
     * screen.
     */
    private static void initializeGameOverScreenPositions(){
        //GameOver Screen Positions
        {
            gameOverBGDestPos = new Point(0,0);
            // The background rests at the origin and starts one screen height above it.
            gameOverBGInitPos = new Point(0,-GameManager.screenHeight);

            gameOverNameImgDestPos = new Point();
            gameOverNameImgDestPos.x = Game.getScreenWidthPercent(50) - gameOverNameImg.getWidth()/2;
            gameOverNameImgDestPos.y = Game.getScreenHeightPercent(20) - gameOverNameImg.getHeight()/2;
            gameOverNameImgInitialPos = new Point(gameOverNameImgDestPos);
            gameOverNameImgInitialPos.y -= GameManager.screenHeight;

            gameOverNameDestPos = new Point();
            // Centred on Game.userName as it is at this moment; if the name changes later, this x
            // stays as it is.
            gameOverNameDestPos.x = Game.getScreenWidthPercent(50) - Game.fontGameplay.getStringWidth(Game.userName)/2;
            gameOverNameDestPos.y = Game.getScreenHeightPercent(30) - Game.fontGameplay.getStringHeight()/2;

            gameOverNameInitialPos = new Point(gameOverNameDestPos);
            gameOverNameInitialPos.y = gameOverNameDestPos.y - GameManager.screenHeight;

            gameOverScoreImgDestPos = new Point();
            gameOverScoreImgDestPos.x = Game.getScreenWidthPercent(50) - gameOverScoreImg.getWidth()/2;
            gameOverScoreImgDestPos.y = Game.getScreenHeightPercent(50) - gameOverScoreImg.getHeight()/2;
            gameOverScoreImgInitialPos = new Point(gameOverScoreImgDestPos);
            gameOverScoreImgInitialPos.y -= GameManager.screenHeight;

            gameOverScoreDestPos = new Point();
            // A fixed sample string sets the first x; resetGameOverScorePosition recentres it on
            // the real score text.
            gameOverScoreDestPos.x = Game.getScreenWidthPercent(50) - Game.fontGameplay.getStringWidth("Score: 10")/2;
            gameOverScoreDestPos.y = Game.getScreenHeightPercent(60) - Game.fontGameplay.getStringHeight()/2;

            gameOverScoreInitialPos = new Point(gameOverScoreDestPos);
            gameOverScoreInitialPos.y = gameOverScoreDestPos.y - GameManager.screenHeight;

            Game.getScreenWidthPercent(1);
            // Show Rank and Post share this row at 38 percent height, each centred on it; Show
            // Rank's column is at 10 percent width.
            int y = Game.getScreenHeightPercent(38);
            int x = 10;

            gameOverPostOnFBDestPos = new Point();
            gameOverPostOnFBDestPos.x = Game.getScreenWidthPercent(90) - gameOverPostOnFB.getWidth()/2;
            gameOverPostOnFBDestPos.y = y - gameOverPostOnFB.getHeight()/2;
            gameOverPostOnFBInitialPos = new Point(gameOverPostOnFBDestPos);
            // Starts one screen width to the right of its resting x.
            gameOverPostOnFBInitialPos.x = GameManager.screenWidth + gameOverPostOnFBDestPos.x;

            gameOverShowRankDestPos = new Point();
            gameOverShowRankDestPos.x = Game.getScreenWidthPercent(x) - gameOverShowRank.getWidth()/2;
            gameOverShowRankDestPos.y = y - gameOverShowRank.getHeight()/2;

            gameOverShowRankInitialPos = new Point(gameOverShowRankDestPos);
            // Starts one screen width to the left of its resting x.
            gameOverShowRankInitialPos.x = gameOverShowRankDestPos.x - GameManager.screenWidth;

            int offset = Game.getScreenWidthPercent(15);

            gameOverRestartDestPos = new Point();
            gameOverRestartDestPos.y = Game.getScreenHeightPercent(82.5f);
            gameOverRestartDestPos.x = offset;
            gameOverRestartInitPos = new Point(gameOverRestartDestPos.x , gameOverRestartDestPos.y + GameManager.screenHeight/3);

            gameOverQuitDestPos = new Point(gameOverRestartDestPos);
            // Mirrors Restart, with each button the same offset from its side. Example: width
            // 1280, offset 192 and a Quit button 200 wide give x = 1280 - 200 - 192 = 888.
            gameOverQuitDestPos.x = GameManager.screenWidth - gameOverQuit.getWidth() -  offset;
            gameOverQuitInitPos = new Point(gameOverQuitDestPos.x , gameOverQuitDestPos.y + GameManager.screenHeight/3);

            gameOverScoreboardDestPos = new Point();
            // The scoreboard is centred at 50 percent width and 40 percent height, and starts one
            // screen height above.
            gameOverScoreboardDestPos.y = Game.getScreenHeightPercent(40) - gameOverScoreboard.getHeight()/2;
            gameOverScoreboardDestPos.x = Game.getScreenWidthPercent(50) - gameOverScoreboard.getWidth()/2;

            gameOverScoreboardInitialPos = new Point();
            gameOverScoreboardInitialPos.y = gameOverScoreboardDestPos.y - GameManager.screenHeight;
            gameOverScoreboardInitialPos.x = gameOverScoreboardDestPos.x;
        }
    }

    /**
     * Recentres the score text on s in the given font, changing only x.
     * initializeGameOverScreenPositions must have run, which happens only in survival mode, so
     * that gameOverScoreDestPos exists. Example: a centre of 640 and text 150 wide give x = 565;
     * gameOverScoreInitialPos keeps its earlier x.
     */
    public static void resetGameOverScorePosition(String s, GameFont font){
        gameOverScoreDestPos.x = Game.getScreenWidthPercent(50) - font.getStringWidth(s)/2;
    }

    /**
     * Reads the HUD bitmaps from loadGamePlayBitmaps and Game.fontGameplay. Order matters: the
     * current control positions are first copied from the defaults, then
     * getPersistantArrowPositions may overwrite them, and only then are the pressed positions
     * centred on the result.
     */
    private static void initHUDPositions(){
        int forwardButtonX = 15;
        int forwardButtonY = 85;
        int jumpButtonX=85;
        int jumpButtonY=85;

        forwardButtonDefaultPos=new Point();
        // Centred at 15 percent width and 85 percent height by subtracting half the button's width
        // and height.
        forwardButtonDefaultPos.x= Game.getScreenWidthPercent(forwardButtonX) - forwardButton.getWidth()/2;
        forwardButtonDefaultPos.y= Game.getScreenHeightPercent(forwardButtonY) - forwardButton.getHeight()/2;

        jumpButtonDefaultPos = new Point();
        jumpButtonDefaultPos.x = Game.getScreenWidthPercent(jumpButtonX) - jumpButton.getWidth()/2;
        jumpButtonDefaultPos.y = Game.getScreenHeightPercent(jumpButtonY) - jumpButton.getHeight()/2;

        forwardButtonPosition = new Point(forwardButtonDefaultPos);
        jumpButtonPosition = new Point(jumpButtonDefaultPos);
        // Must follow the two copies above, because it writes into those Point objects.
        getPersistantArrowPositions();

        forwardButtonPressedPosition = new Point();
        setForwardButtonPressedPosition(forwardButtonPosition);
        jumpButtonPressedPosition = new Point();
        setJumpButtonPressedPosition(jumpButtonPosition);

        topY = Game.getScreenHeightPercent(7);
        rightX = Game.getScreenWidthPercent(90);
        Game.getScreenWidthPercent(2);

        pauseButtonPosition = new Point();
        // Top-right corner: x is the screen width minus the button width.
        pauseButtonPosition.x = GameManager.screenWidth - pauseButton.getWidth();
        pauseButtonPosition.y = 0f;

        int offset = Game.getScreenWidthPercent(2);

        lifePosition = new Point();
        lifePosition.x = Game.getScreenWidthPercent(2);
        // The icon is centred on topY; its count text starts one icon width plus the offset to its
        // right and is centred on topY by the font height.
        lifePosition.y = topY - life.getHeight() / 2;
        msgLifePosition = new Point();
        msgLifePosition.x = lifePosition.x + life.getWidth() + offset;
        msgLifePosition.y = topY - Game.fontGameplay.getStringHeight() / 2;

        gameplayTrophyPos = new Point();
        gameplayTrophyPos.x = Game.getScreenWidthPercent(27);
        gameplayTrophyPos.y = topY - gameplayTrophy.getHeight() / 2;
        msgGameplayTrophyPos = new Point();
        msgGameplayTrophyPos.x = gameplayTrophyPos.x + gameplayTrophy.getWidth() + offset;
        msgGameplayTrophyPos.y = topY - Game.fontGameplay.getStringHeight() / 2;

        // All three star layers are centred on the same point, so layers of different sizes stack.
        int x = Game.getScreenWidthPercent(55);
        starBorderPos = new Point();
        starBorderPos.x = x - starBorder.getWidth() / 2;
        starBorderPos.y = topY - starBorder.getHeight() / 2;

        starBehindPos = new Point();
        starBehindPos.x = x - starBehind.getWidth() / 2;
        starBehindPos.y = topY - starBehind.getHeight() / 2;

        starInsidePos = new Point();
        starInsidePos.x = x - starInside.getWidth() / 2;
        starInsidePos.y = topY - starInside.getHeight()/2;

        // Each pop-up's bottom edge meets the top of its button. The jump pop-up is shifted left
        // of the jump button by twice the forward button's width, and the push pop-up starts just
        // right of the forward button.
        if (LevelInfo.currentLevelID == 1) {
            popUpJumpPos = new Point(jumpButtonPosition.x - forwardButton.getWidth() * 2,
                    jumpButtonPosition.y - popUpJump.getHeight());
            popUpPushPos = new Point(forwardButtonPosition.x + forwardButton.getWidth(),
                    forwardButtonPosition.y - popUpPush.getHeight());
        }
    }

    /**
     * Overrides the control positions with values saved as "x,y" strings under two Storage keys; a
     * missing key leaves the defaults in place. Example: "120.5,600.0" sets x to 120.5 and y to
     * 600.0. A stored string with no comma makes substring(0, -1) throw
     * StringIndexOutOfBoundsException, and a non-numeric part makes Float.parseFloat throw
     * NumberFormatException.
     */
    private static void getPersistantArrowPositions(){
        String str = Storage.readData("ForwardButtonPoints");
        if(str != null){
            Debug.print("Importing stunt button point values");
            // Splits at the first comma: x is the text before it and y is everything after it.
            forwardButtonPosition.x = Float.parseFloat(str.substring(0, str.indexOf(',')));
            forwardButtonPosition.y = Float.parseFloat(str.substring(str.indexOf(',') + 1));
        }

        str = Storage.readData("JumpButtonPoints");
        if(str != null){
            Debug.print("Importing jump button point values");
            jumpButtonPosition.x = Float.parseFloat(str.substring(0, str.indexOf(',')));
            jumpButtonPosition.y = Float.parseFloat(str.substring(str.indexOf(',') + 1));
        }
    }

    /**
     * Writes the current positions in the same "x,y" form that getPersistantArrowPositions splits
     * at the first comma; Java's float-to-string conversion gives text such as "120.5,600.0".
     * initHUDPositions must have run so that both Points exist.
     */
    public static void savePersistantArrowPositions(){
        String str = forwardButtonPosition.x + "," + forwardButtonPosition.y;
        Storage.saveData("ForwardButtonPoints", str);

        str = jumpButtonPosition.x + "," + jumpButtonPosition.y;
        Storage.saveData("JumpButtonPoints", str);
    }

    //  Setter for Forward Button
    public static void setForwardButtonPressedPosition(Point newForwardButtonPosition){
        // Centres the pressed bitmap on the centre of the normal button at the given position, so
        // the two bitmaps may differ in size. Example: position (100, 500) and a 120 by 120 button
        // give a centre of (160, 560), and a 140 by 140 pressed bitmap is placed at (90, 490). It
        // writes into the existing forwardButtonPressedPosition, which must already exist.
        float x = (newForwardButtonPosition.x + forwardButton.getWidth()/2);
        float y = (newForwardButtonPosition.y + forwardButton.getHeight()/2);
        forwardButtonPressedPosition.setValues(x - forwardButtonPressed.getWidth()/2, y - forwardButtonPressed.getHeight()/2);
    }

    //  Setter for Jump Button
    public static void setJumpButtonPressedPosition(Point newJumpButtonPosition){
        // Same centring as the forward setter, using the jump bitmaps and writing into the
        // existing jumpButtonPressedPosition.
        float x=(newJumpButtonPosition.x + jumpButton.getWidth()/2);
        float y=(newJumpButtonPosition.y + jumpButton.getHeight()/2);
        jumpButtonPressedPosition.setValues(x - jumpButtonPressed.getWidth()/2, y - jumpButtonPressed.getHeight()/2);
    }

    /**
     * Order matters: disposeAll needs the fields still set, then setNullAll clears them and frees
     * the package bitmaps and gameplay fonts.
     */
    public static void deallocateBitmaps(){
        disposeAll();
        setNullAll();
    }

    /**
     * Passes every asset field, Points and arrays included, to Disposal.dispose without nulling
     * any of them, so the fields still refer to the disposed objects until setNullAll runs.
     * Overlay bitmaps that were already unloaded are passed as null.
     */
    public static void disposeAll(){
        Disposal.dispose(life);
        Disposal.dispose(lifePosition);
        Disposal.dispose(msgLifePosition);
        Disposal.dispose(gameplayTrophy);
        Disposal.dispose(gameplayTrophyPos);
        Disposal.dispose(msgGameplayTrophyPos);
        Disposal.dispose(starInside);
        Disposal.dispose(starInsidePos);
        Disposal.dispose(starBorder);
        Disposal.dispose(starBorderPos);
        Disposal.dispose(starBehind);
        Disposal.dispose(starBehindPos);
        Disposal.dispose(forwardButton);
        Disposal.dispose(forwardButtonPressed);
        Disposal.dispose(forwardButtonPosition);
        Disposal.dispose(forwardButtonPressedPosition);
        Disposal.dispose(forwardButtonDefaultPos);
        Disposal.dispose(warningSign);
        Disposal.dispose(jumpButton);
        Disposal.dispose(jumpButtonPressed);
        Disposal.dispose(jumpButtonPosition);
        Disposal.dispose(jumpButtonPressedPosition);
        Disposal.dispose(jumpButtonDefaultPos);
        Disposal.dispose(pauseButton);
        Disposal.dispose(pauseButtonPosition);
        Disposal.dispose(popUpJump);
        Disposal.dispose(popUpJumpPos);
        Disposal.dispose(popUpPush);
        Disposal.dispose(popUpPushPos);
        Disposal.dispose(skateBoardSparks);
        Disposal.dispose(pauseRestart);
        Disposal.dispose(pauseRestartInitialPos);
        Disposal.dispose(pauseRestartDestPos);
        Disposal.dispose(pauseResume);
        Disposal.dispose(pauseResumeInitialPos);
        Disposal.dispose(pauseResumeDestPos);
        Disposal.dispose(pauseQuit);
        Disposal.dispose(pauseQuitInitialPos);
        Disposal.dispose(pauseQuitDestPos);
        Disposal.dispose(pauseBoy);
        Disposal.dispose(pauseBoyInitialPos);
        Disposal.dispose(pauseBoyDestinationRightPos);
        Disposal.dispose(pauseMusicOffButton);
        Disposal.dispose(pauseMusicOnButton);
        Disposal.dispose(pauseMusicButtonInitialPos);
        Disposal.dispose(pauseMusicButtonDestPos);
        Disposal.dispose(pauseSFXOffButton);
        Disposal.dispose(pauseSFXOnButton);
        Disposal.dispose(pauseSFXButtonInitialPos);
        Disposal.dispose(pauseSFXButtonDestPos);
        Disposal.dispose(backBtn);
        Disposal.dispose(backBtnPos);
        Disposal.dispose(resetButton);
        Disposal.dispose(resetButtonPos);
        Disposal.dispose(pauseControlSetting);
        Disposal.dispose(pauseControlSettingDestPos);
        Disposal.dispose(pauseControlSettingInitialPos);
        Disposal.dispose(pauseBackground);
        Disposal.dispose(pauseBackgroundInitPos);
        Disposal.dispose(pauseBackgroundDestPos);
        Disposal.dispose(pauseBoyDestinationEnteringPos);
        Disposal.dispose(clearAllTrophiesDestPos);
        Disposal.dispose(clearRestartDestPos);
        Disposal.dispose(clearQuitDestPos);
        Disposal.dispose(clearNextDestPos);
        Disposal.dispose(clearNoFallDestPos);
        Disposal.dispose(clearSmallStarDestPos);
        Disposal.dispose(clearMaxStarsDestPos);
        Disposal.dispose(strAllTrophiesDestPos);
        Disposal.dispose(strNoFallDestPos);
        Disposal.dispose(strMaxStarsDestPos);
        Disposal.dispose(clearBoyBitmap);
        Disposal.dispose(clearBoyDestPos);
        Disposal.dispose(clearBoyInitPos);
        Disposal.dispose(clearBackground);
        Disposal.dispose(clearBackgroundInitialPos);
        Disposal.dispose(clearBackgroundDestPos);
        Disposal.dispose(clearedMsgBox);
        Disposal.dispose(clearedMsgBoxDestPos);
        Disposal.dispose(clearedMsgBoxInitPos);
        Disposal.dispose(clearTrophyLost);
        Disposal.dispose(clearTrophyWon);
        Disposal.dispose(clearRestart);
        Disposal.dispose(clearQuit);
        Disposal.dispose(clearNext);
        Disposal.dispose(clearHeadLost);
        Disposal.dispose(clearHeadWon);
        Disposal.dispose(clearSmallStar);
        Disposal.dispose(clearBigStarWon);
        Disposal.dispose(clearBigStarLost);
        Disposal.dispose(clearAllTrophiesInitPos);
        Disposal.dispose(strAllTrophiesInitPos);
        Disposal.dispose(clearNoFallInitPos);
        Disposal.dispose(strNoFallInitPos);
        Disposal.dispose(clearMaxStarsInitPos);
        Disposal.dispose(strMaxStarsInitPos);
        Disposal.dispose(clearSmallStarInitialPos);
        Disposal.dispose(clearRestartInitialPos);
        Disposal.dispose(clearNextInitialPos);
        Disposal.dispose(clearQuitInitialPos);
        Disposal.dispose(clearSmallStarLose);
        Disposal.dispose(endOfLevelBitmap);
        Disposal.dispose(spawn);
        Disposal.dispose(checkPoint);
        Disposal.dispose(springIdleState);
        Disposal.dispose(springAnimState);
        Disposal.dispose(starBitmap);
        Disposal.dispose(gift1);
        Disposal.dispose(gift2);
        Disposal.dispose(gift3);
        Disposal.dispose(starBlowBitmap);
        Disposal.dispose(trophyBitmap);
        Disposal.dispose(trophyBlowBitmap);
        Disposal.dispose(busBitmap);
        Disposal.dispose(carSkeletonAnim);
        Disposal.dispose(crowSkeletonAnim);
        Disposal.dispose(skaterBitmap);
        Disposal.dispose(fireHydrantSprites);
        Disposal.dispose(barrel_steel);
        Disposal.dispose(barrier);
        Disposal.dispose(stoneSprite);
        Disposal.dispose(cactus_pot);
        Disposal.dispose(cactus_small);
        Disposal.dispose(cart);
        Disposal.dispose(dustBinSprites);
        Disposal.dispose(turtleSprites1);
        Disposal.dispose(turtleSprites2);
        Disposal.dispose(fence);
        Disposal.dispose(garbage_can);
        Disposal.dispose(hay_bale);
        Disposal.dispose(logs_horizontal);
        Disposal.dispose(logs_vertical);
        Disposal.dispose(sign);
        Disposal.dispose(sign_const);
        Disposal.dispose(sign_horn);
        Disposal.dispose(traffic_cone);
        Disposal.dispose(tree);
        Disposal.dispose(trollyBitmap);
        Disposal.dispose(snowmanBitmap);
        Disposal.dispose(spikesBitmap);
        Disposal.dispose(skullBitmap);
        Disposal.dispose(dogSkeletonAnim);
        Disposal.dispose(birdFrontAtlas);
        Disposal.dispose(birdFrontSkeletonData);
        Disposal.dispose(birdBackAtlas);
        Disposal.dispose(birdBackSkeletonData);
        Disposal.dispose(bullAtlas);
        Disposal.dispose(bullSkeletonData);
        Disposal.dispose(boulderSkeletonAnim);
        // tiles from loadTileMap is released here, but not in deallocateMapObjects.
        Disposal.dispose(tiles);

        // The game-over bitmaps and Points are released last, in the same pass.
        Disposal.dispose(gameOverBG);
        Disposal.dispose(gameOverBGDestPos);
        Disposal.dispose(gameOverBGInitPos);
        Disposal.dispose(gameOverQuit);
        Disposal.dispose(gameOverRestart);
        Disposal.dispose(gameOverShowRank);
        Disposal.dispose(gameOverPostOnFB);
        Disposal.dispose(gameOverNameImg);
        Disposal.dispose(gameOverScoreImg);
        Disposal.dispose(gameOverNameImgInitialPos);
        Disposal.dispose(gameOverScoreImgInitialPos);
        Disposal.dispose(gameOverNameImgDestPos);
        Disposal.dispose(gameOverScoreImgDestPos);
        Disposal.dispose(gameOverPostOnFBInitialPos);
        Disposal.dispose(gameOverPostOnFBDestPos);
        Disposal.dispose(gameOverRestartInitPos);
        Disposal.dispose(gameOverRestartDestPos);
        Disposal.dispose(gameOverQuitDestPos);
        Disposal.dispose(gameOverQuitInitPos);
        Disposal.dispose(gameOverNameInitialPos);
        Disposal.dispose(gameOverNameDestPos);
        Disposal.dispose(gameOverScoreDestPos);
        Disposal.dispose(gameOverScoreInitialPos);
        Disposal.dispose(gameOverShowRankDestPos);
        Disposal.dispose(gameOverShowRankInitialPos);
        Disposal.dispose(gameOverScoreboard);
        Disposal.dispose(gameOverScoreboardDestPos);
        Disposal.dispose(gameOverScoreboardInitialPos);
    }

    /**
     * Besides nulling every field that disposeAll released, this unloads the gameplay fonts loaded
     * in initStaticVariables and, at the end, frees the shared bitmap package.
     */
    private static void setNullAll(){
        Game.unloadGameplayFonts();
        life = null;
        lifePosition = null;
        msgLifePosition = null;
        gameplayTrophy = null;
        gameplayTrophyPos = null;
        msgGameplayTrophyPos = null;
        starInside = null;
        starInsidePos = null;
        starBorder = null;
        starBorderPos = null;
        starBehind = null;
        starBehindPos = null;
        forwardButton = null;
        forwardButtonPressed = null;
        forwardButtonPosition = null;
        forwardButtonPressedPosition = null;
        forwardButtonDefaultPos = null;
        jumpButton = null;
        jumpButtonPressed = null;
        jumpButtonPosition = null;
        jumpButtonPressedPosition = null;
        jumpButtonDefaultPos = null;
        warningSign = null;
        pauseButton = null;
        pauseButtonPosition = null;
        popUpJump = null;
        popUpJumpPos = null;
        popUpPush = null;
        popUpPushPos = null;
        skateBoardSparks = null;

        gameOverScoreboard = null;
        gameOverScoreboardDestPos = null;
        gameOverScoreboardInitialPos = null;
        pauseRestart = null;
        pauseRestartInitialPos = null;
        pauseRestartDestPos = null;
        pauseResume = null;
        pauseResumeInitialPos = null;
        pauseResumeDestPos = null;
        pauseQuit = null;
        pauseQuitInitialPos = null;
        pauseQuitDestPos = null;
        pauseBoy = null;
        pauseBoyInitialPos = null;
        pauseBoyDestinationRightPos = null;
        pauseMusicOffButton = null;
        pauseMusicOnButton = null;
        pauseMusicButtonInitialPos = null;
        pauseMusicButtonDestPos = null;
        pauseSFXOffButton = null;
        pauseSFXOnButton = null;
        pauseSFXButtonInitialPos = null;
        pauseSFXButtonDestPos = null;
        backBtn = null;
        backBtnPos = null;
        resetButton = null;
        resetButtonPos = null;
        pauseControlSetting = null;
        pauseControlSettingDestPos = null;
        pauseControlSettingInitialPos = null;
        pauseBackground = null;
        pauseBackgroundInitPos = null;
        pauseBackgroundDestPos = null;
        pauseBoyDestinationEnteringPos = null;
        clearAllTrophiesDestPos = null;
        clearRestartDestPos = null;
        clearQuitDestPos = null;
        clearNextDestPos = null;
        clearNoFallDestPos = null;
        clearSmallStarDestPos = null;
        clearMaxStarsDestPos = null;
        strAllTrophiesDestPos = null;
        strNoFallDestPos = null;
        strMaxStarsDestPos = null;
        clearBoyBitmap = null;
        clearBoyDestPos = null;
        clearBoyInitPos = null;
        clearBackground = null;
        clearBackgroundInitialPos = null;
        clearBackgroundDestPos = null;
        clearedMsgBox = null;
        clearedMsgBoxDestPos = null;
        clearedMsgBoxInitPos = null;
        clearTrophyLost = null;
        clearTrophyWon = null;
        clearRestart = null;
        clearQuit = null;
        clearNext = null;
        clearHeadLost = null;
        clearHeadWon = null;
        clearSmallStar = null;
        clearBigStarWon = null;
        clearBigStarLost = null;
        clearAllTrophiesInitPos = null;
        strAllTrophiesInitPos = null;
        clearNoFallInitPos = null;
        strNoFallInitPos = null;
        clearMaxStarsInitPos = null;
        strMaxStarsInitPos = null;
        clearSmallStarInitialPos = null;
        clearRestartInitialPos = null;
        clearNextInitialPos = null;
        clearQuitInitialPos = null;
        clearSmallStarLose = null;
        endOfLevelBitmap = null;
        spawn = null;
        checkPoint = null;
        springIdleState = null;
        springAnimState = null;
        starBitmap = null;
        gift1 = null;
        gift2 = null;
        gift3 = null;
        starBlowBitmap = null;
        trophyBitmap = null;
        trophyBlowBitmap = null;
        busBitmap = null;
        carSkeletonAnim = null;
        crowSkeletonAnim = null;
        skaterBitmap = null;
        fireHydrantSprites = null;
        barrel_steel = null;
        barrier = null;
        stoneSprite = null;
        cactus_pot = null;
        cactus_small = null;
        cart = null;
        dustBinSprites = null;
        turtleSprites1 = null;
        turtleSprites2 = null;
        fence = null;
        garbage_can = null;
        hay_bale = null;
        logs_horizontal = null;
        logs_vertical = null;
        sign = null;
        sign_const = null;
        sign_horn = null;
        traffic_cone = null;
        tree = null;
        trollyBitmap = null;
        snowmanBitmap = null;
        spikesBitmap = null;
        skullBitmap = null;
        dogSkeletonAnim = null;
        birdFrontAtlas = null;
        birdFrontSkeletonData = null;
        birdBackAtlas = null;
        birdBackSkeletonData = null;
        bullAtlas = null;
        bullSkeletonData = null;
        boulderSkeletonAnim = null;
        tiles = null;

        gameOverBG = null;
        gameOverBGDestPos = null;
        gameOverBGInitPos = null;
        gameOverQuit = null;
        gameOverRestart = null;
        gameOverShowRank = null;
        gameOverPostOnFB = null;
        gameOverNameImg = null;
        gameOverScoreImg = null;
        gameOverNameImgInitialPos = null;
        gameOverScoreImgInitialPos = null;
        gameOverNameImgDestPos = null;
        gameOverScoreImgDestPos = null;
        gameOverPostOnFBInitialPos = null;
        gameOverPostOnFBDestPos = null;
        gameOverRestartInitPos = null;
        gameOverRestartDestPos = null;
        gameOverQuitDestPos = null;
        gameOverQuitInitPos = null;
        gameOverNameInitialPos = null;
        gameOverNameDestPos = null;
        gameOverScoreDestPos = null;
        gameOverScoreInitialPos = null;
        gameOverShowRankDestPos = null;
        gameOverShowRankInitialPos = null;

        // Each value in the package is cast to Bitmap and disposed, then the package is cleared; a
        // value of any other type would throw ClassCastException. This undoes Bitmap.loadPackage
        // from initStaticVariables.
        Object[] objects = Bitmap.resourcePackage.getAllValues();
        for(int i = 0; i < objects.length; i++){
            Bitmap bitmap = (Bitmap)objects[i];
            bitmap.dispose();
        }
        Bitmap.resourcePackage.clear();
    }

    /**
     * Releases only the obstacle assets: spawn, checkPoint, endOfLevelBitmap, the gift and
     * star-blow frames, the trophy assets, warningSign and tiles stay in place until disposeAll.
     * Every asset is disposed before any field is nulled, and the nulled bullAtlas lets IDs 454
     * and 482 load the bull again.
     */
    public static void deallocateMapObjects(){
        Disposal.dispose(springIdleState);
        Disposal.dispose(springAnimState);
        Disposal.dispose(busBitmap);
        Disposal.dispose(carSkeletonAnim);
        Disposal.dispose(crowSkeletonAnim);
        Disposal.dispose(skaterBitmap);
        Disposal.dispose(fireHydrantSprites);
        Disposal.dispose(barrel_steel);
        Disposal.dispose(barrier);
        Disposal.dispose(stoneSprite);
        Disposal.dispose(cactus_pot);
        Disposal.dispose(cactus_small);
        Disposal.dispose(cart);
        Disposal.dispose(dustBinSprites);
        Disposal.dispose(turtleSprites1);
        Disposal.dispose(turtleSprites2);
        Disposal.dispose(fence);
        Disposal.dispose(garbage_can);
        Disposal.dispose(hay_bale);
        Disposal.dispose(logs_horizontal);
        Disposal.dispose(logs_vertical);
        Disposal.dispose(sign);
        Disposal.dispose(sign_const);
        Disposal.dispose(sign_horn);
        Disposal.dispose(traffic_cone);
        Disposal.dispose(tree);
        Disposal.dispose(trollyBitmap);
        Disposal.dispose(snowmanBitmap);
        Disposal.dispose(spikesBitmap);
        Disposal.dispose(skullBitmap);
        Disposal.dispose(dogSkeletonAnim);
        Disposal.dispose(birdFrontAtlas);
        Disposal.dispose(birdFrontSkeletonData);
        Disposal.dispose(birdBackAtlas);
        Disposal.dispose(birdBackSkeletonData);
        Disposal.dispose(bullAtlas);
        Disposal.dispose(bullSkeletonData);
        Disposal.dispose(boulderSkeletonAnim);
        springIdleState = null;
        springAnimState = null;
        busBitmap = null;
        carSkeletonAnim = null;
        crowSkeletonAnim = null;
        skaterBitmap = null;
        fireHydrantSprites = null;
        barrel_steel = null;
        barrier = null;
        stoneSprite = null;
        cactus_pot = null;
        cactus_small = null;
        cart = null;
        dustBinSprites = null;
        turtleSprites1 = null;
        turtleSprites2 = null;
        fence = null;
        garbage_can = null;
        hay_bale = null;
        logs_horizontal = null;
        logs_vertical = null;
        sign = null;
        sign_const = null;
        sign_horn = null;
        traffic_cone = null;
        tree = null;
        trollyBitmap = null;
        snowmanBitmap = null;
        spikesBitmap = null;
        skullBitmap = null;
        dogSkeletonAnim = null;
        birdFrontAtlas = null;
        birdFrontSkeletonData = null;
        birdBackAtlas = null;
        birdBackSkeletonData = null;
        bullAtlas = null;
        bullSkeletonData = null;
        boulderSkeletonAnim = null;
    }
}
