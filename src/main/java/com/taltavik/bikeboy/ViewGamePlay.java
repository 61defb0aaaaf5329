/*
 * Runs one level of play as a single view that switches among sub-screens by the ViewID stored in
 * currentScreen: loading, in-game, pause, control setup, level clear, fail, survival game over and
 * a final screen. The host calls update each frame, then paint for the world and paintGUI for the
 * overlay, and forwards key, pointer, back and lifecycle events, most of which branch on
 * currentScreen. While currentScreen is the loading screen, the second update calls loadLevel,
 * which builds the map, objects, background and sounds and reports progress through
 * setLoadingRectWidth. Menu screens slide their parts between BitmapCacher initial and destination
 * points, and the select methods only set flags that update acts on once a slide ends. Career
 * progress is written into LevelInfo.strLevelData and saved through Storage in ten-level blocks.
 */
package com.taltavik.bikeboy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.GameBackground;
import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameObjectManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.TileMap;
import com.taltavik.gamemanager.Utility;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Debug;
import com.taltavik.platform.Music;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpriteFrame;
import com.taltavik.platform.Storage;

import java.io.IOException;

/**
 * Shares static state with Game, LevelInfo, BitmapCacher, SoundManager and GameObjectManager, and
 * gamePlayMode and the zoom factors are static here too, so those values carry over from one
 * instance of this view to the next.
 */
public class ViewGamePlay extends GameView {
    /**
     * Holds one of the ViewID screen constants; update, paint, paintGUI and the input handlers all
     * choose their branch from it.
     */
    public int currentScreen;
    /**
     * Read in the constructor by initializeTipsAndInfo and later by scoring and painting, so it
     * must be set before the view is built; any value other than MODE_CAREER gets the survival
     * tips and HUD, while handleScoring tests for MODE_SURVIVAL itself.
     */
    public static int gamePlayMode;
    /**
     * Minimum collected-star percentage that earns the star award and turns the HUD star fill
     * gold; the loading tip quotes it, but msgMaxStars is a separate literal that does not follow
     * it.
     */
    private static final int PERCENT_STARS_REQUIRED = 70;
    /**
     * Step passed to Point.approach for the clear, fail and game-over slides, multiplied by
     * timeScale, which update fixes at 1.
     */
    private static final float CLEAR_SCREEN_SPEED = 22;
    /**
     * Step for the pause menu slides, also multiplied by the fixed timeScale of 1.
     */
    private static final float PAUSE_SCREEN_SPEED = 25;
    /**
     * Survival score gained per update per unit of player.speed; at speed 10 the score rises by
     * 0.045 per update, so about 22 updates add one displayed point.
     */
    private static final float SURVIVAL_SCORING_RATE = 0.0045f;

    //Loading screen
    private Bitmap nowLoading;
    private SpriteFrame[] loadingBiker;
    private Bitmap loadingRectCurve;
    private Bitmap outerRectCurve;
    private Point loadingRectCurvePos;
    private Point outerRectCurvePos;
    private boolean isLoadingComplete;
    private boolean isLoadingScreen;
    private int loadingRectX;
    private int loadingRectY;
    private int loadingRectMaxWidth;
    private int loadingRectHeight;
    /**
     * Target fill width in pixels, set by setLoadingRectWidth; loadingRectCurrentWidth eases
     * toward it while the bar is drawn.
     */
    private int loadingRectTargetWidth;
    /**
     * Last percent passed to setLoadingRectWidth; 100 means loadLevel reached its end.
     */
    private int loadingRectRealPercent;
    /**
     * Width actually drawn; both the continue prompt and the tap that starts play require it to
     * equal loadingRectTargetWidth exactly.
     */
    private float loadingRectCurrentWidth = 0;
    /**
     * Cosmetic progress that climbs by itself in updateApparentLoadingRect and is held at 95 until
     * the real percent is 100.
     */
    float loadingRectApparentPercent;
    private float loadingRectApparentWidth;
    private int outerRectX;
    private int outerRectY;
    private int outerRectWidth;
    private int outerRectHeight;
    /**
     * How long a career tip stays up before changeTipIndexBasedOnSeconds picks another: 10 × 1000
     * = 10 000 ms.
     */
    private static final long TIP_INDEX_CHANGE_ms = 10 * 1000;
    /**
     * Index into loadingBiker, chosen at random in initLoadingScreen.
     */
    private int loadingKidIndex = 0;
    /**
     * Easing steps for the fill: the slow one while real progress is below 100, the fast one once
     * it has reached 100.
     */
    private static final float LOADING_SPEED_SLOW = 0.5f;
    private static final float LOADING_SPEED_FAST = 10;
    /**
     * Set after loadLevel has loaded the tile map, tile arrays, object manager and sounds, so
     * later loads on the same instance skip that block; it also raises the apparent bar speed from
     * 0.3 to 1 per frame.
     */
    private boolean loadedCommonResources;
    private GameFont tipMsgFont;
    private GameFont tipWordFont;
    private GameFont continueFont;
    private Bitmap tipScreenBg;
    private int tipIndex;
    /**
     * One row per tip; each inner array holds the lines of that tip, drawn one under another.
     */
    private String strTips[][];
    /**
     * Zero means the tip timer has not started; changeTipIndexBasedOnSeconds stamps it on first
     * use.
     */
    private long tipIndexPrevTime = 0;

    /**
     * Set when loadLevel throws; paintGUI then shows the error text instead of the tip and
     * progress bar.
     */
    public boolean exceptionOccured;

    /**
     * Static, so a zoom survives into the next instance until resetZoom or restoreZoomToDefault
     * sets both factors back to 1; paint passes currentZoomFactor to the background.
     */
    public static float currentZoomFactor = 1;
    public static float targetZoomFactor = 1;

    public GameBackground gameBackground;
    public GameObjectManager gameObjectManager;
    public TileMap map;
    public Player player;

    /**
     * Choose the pressed or normal button images in paintButtons; set by selectForward and
     * selectJump and cleared by the release of the pointer that set them.
     */
    public boolean forwardButtonPressed;
    public boolean jumpButtonPressed;

    /**
     * Level-1 hints drawn over the buttons; each is cleared the first time its button is touched.
     */
    private boolean showPushPopUp;
    private boolean showJumpPopUp;

    /**
     * Set after the survival high-score sound and message first play, so handleScoring does not
     * repeat them while it stays true.
     */
    public boolean playedHighScoreSound;

    public boolean showJumpStuntName = false;
    private Point jumpStuntNamePos;
    /**
     * Counted up by handleJumpStuntDisplay; the stunt-name flag is cleared after more than 2 × 60
     * = 120 updates.
     */
    private int noOfTicks_jumpStuntDisplay;

    public Music gameplayMusic;

    //GamePlay Variables
    private boolean showPause;
    /**
     * These flags, with showPause, are true while a menu screen slides in; the select methods
     * clear them so update moves on to the chosen action.
     */
    private boolean showClearScreen;
    private boolean showGameOverScreen;
    /**
     * Time of the last update that ran while enableDebug is on.
     */
    long debugBeforeTime;

    //Screen Variables
    private float pauseScreenSpeed;
    private float clearScreenSpeed;

    //Pause screen stuff
    private Point pauseBoyCurrentPos;
    private Point pauseBackgroundCurrentPos;
    private Point pauseResumeCurrentPos;
    private Point pauseQuitCurrentPos;
    private Point pauseRestartCurrentPos;
    private Point pauseMusicCurrentPos;
    private Point pauseSFXCurrentPos;
    private Point pauseControlSettingCurrentPos;
    /**
     * Pause menu choices that update reads once showPause is false; selectPause clears all four.
     */
    private boolean selectedResume;
    private boolean selectedRestart;
    private boolean selectedQuit;
    private boolean selectedControllerPositionScreen;

    //cleared screen stuff
    private Point clearBoyCurrentPos;
    private Point clearRestartCurrentPos;
    private Point clearNextCurrentPos;
    private Point clearMaxStarsCurrentPos;
    private Point clearAllTrophiesCurrentPos;
    private Point clearNoFallCurrentPos;
    private Point clearedTextCurrentPos;
    private Point clearQuitCurrentPos;
    private Point clearBackgroundCurrentPos;
    /**
     * Three small-star slots on the clear screen; the first noOfStars_Paint are drawn as won and
     * the rest as lost.
     */
    private Point[] clearSmallStarCurrentPos;
    private Point strMaxStarsCurrentPos;
    private Point strAllTrophiesCurrentPos;
    private Point strNoFallCurrentPos;
    /**
     * Award labels drawn on the clear screen, reset by initStaticVariables on each construction.
     */
    public static String msgMaxStars;
    public static String msgAllTrophies;
    public static String msgNoFall;
    /**
     * Point at BitmapCacher's lost or won award images; showStarsIndividually swaps the won ones
     * in one at a time.
     */
    private Bitmap bigStarBitmap;
    private Bitmap trophyBitmap;
    private Bitmap headBitmap;
    /**
     * Awards earned this level; showStarsIndividually consumes them, setting each back to false as
     * its star is revealed.
     */
    private boolean allTrophies;
    private boolean noFall;
    private boolean maxStars;
    /**
     * noOfStars counts awards earned, from 0 to 3; noOfStars_Paint counts how many of them have
     * been revealed so far.
     */
    private int noOfStars;
    private int noOfStars_Paint;
    private GameFont fontMsgMaxStars;
    private GameFont fontMsgAllTrophies;
    private GameFont fontMsgNoFall;
    /**
     * Time of the last star reveal; savedBeforeTime tells showStarsIndividually to take it on its
     * first call, and processScore_CareerMode clears it.
     */
    private long beforeTime = 0;
    private boolean savedBeforeTime;

    /**
     * Whether the clear screen draws the Next button and accepts taps on it.
     */
    private boolean showNextLvlOption;
    private boolean selectedNextLevel;


    //record screen variables
    private Point gameOverScoreCurrentPos;
    private Point gameOverNameCurrentPos;
    private Point gameOverQuitCurrentPos;
    private Point gameOverRestartCurrentPos;
    private Point gameOverBGCurrentPos;
    private Point gameOverShowRankCurrentPos;
    private Point gameOverScoreImgCurrentPos;
    private Point gameOverNameImgCurrentPos;
    private Point gameOverPostOnFBCurrentPos;
    private Point gameOverScoreboardCurrentPos;
    /**
     * Keeps fetchGameOverScreen from prompting for a name more than once per game over;
     * showGameOver clears it.
     */
    private boolean promptedUserName;

    //check points
    public int checkPointStartX;
    public int checkPointStartY;
    public int checkpointBackgroundX;
    public float checkpointBackgroundY;
    //Button dragging
    private boolean draggingForwardButton;
    private boolean draggingJumpButton;
    /**
     * Pointer that pressed each button, so lifting a different finger does not clear that button's
     * pressed state.
     */
    private int pointerID_forwardButton;
    private int pointerID_jumpButton;

    /**
     * When true, update runs at most once every DEBUG_FRAME_TIME, 500 ms.
     */
    private boolean enableDebug;
    private static final long DEBUG_FRAME_TIME = 500;

    private static final String msg1ControlSetting = "DRAG THE BUTTONS";
    private static final String msg2ControlSetting = "ANYWHERE ON THE SCREEN";
    /**
     * Final-screen images and positions, created by loadFinalScreen for level 40 only.
     */
    private Bitmap bitmapFinalScreen;
    private Point bitmapFinalScreenPos ;
    private Bitmap bitmapBacktoMenu;
    private Point bitmapBacktoMenuPos;
    private Bitmap bitmapPlaySurvival ;
    private Point bitmapPlaySurvivalPos;
    /**
     * Order matters: the tips are built before initLoadingScreen, which draws a random index from
     * strTips.length, and initializeLoadingBar runs before it too, since setLoadingRectWidth(0)
     * scales by loadingRectMaxWidth. gamePlayMode and LevelInfo.currentLevelID must already be
     * set. Nothing level-specific loads here; update drives loadLevel from the loading screen.
     */
    public ViewGamePlay() throws IOException{
        ID = ViewID.VIEW_GAMEPLAY;
        Game.isGamePlayStarted = true;
        initStaticVariables();

        initializeTipsAndInfo();
        initializeLoadingBar();
        initLoadingScreen();

        currentScreen = ViewID.VIEW_LOADING;
        setFonts();

        PlatformService.enableGestures();

    }

    /**
     * Resets the clear-screen labels on every construction and initializes the static state of
     * BitmapCacher and Star before anything draws.
     */
    private void initStaticVariables() throws IOException {
        msgAllTrophies = "All Trophies";
        msgNoFall = "No Fall";
        msgMaxStars = "70%";

        BitmapCacher.initStaticVariables();
        Star.initStatic();

    }



    /**
     * Loads only what the loading screen draws, which unloadLoadingScreen frees when play starts,
     * then sets the fill target to 0 and picks a random tip and biker frame.
     */
    private void initLoadingScreen() throws IOException {
        tipScreenBg = new Bitmap("/Images/GUI/GamePlayView/bg.png");

        loadingBiker = SpriteFrame.extractSpriteFrames("/Images/GUI/GamePlayView/LoadingScreen/loadingkid");
        loadingRectCurve = new Bitmap("/Images/GUI/GamePlayView/LoadingScreen/loadingRectCurve.png");
        outerRectCurve = new Bitmap("/Images/GUI/GamePlayView/LoadingScreen/outerRectCurve.png");
        nowLoading = new Bitmap("/Images/GUI/GamePlayView/LoadingScreen/now_loading.png");

        setLoadingRectWidth(0);
        this.isLoadingComplete = false;

        this.tipIndexPrevTime = 0;
        this.tipIndex = PlatformService.nextInt(strTips.length);
        this.loadingKidIndex = PlatformService.nextInt(4);
    }

    /**
     * Frees the loading-screen bitmaps once play starts and nulls the fields.
     */
    private void unloadLoadingScreen() {
        Disposal.dispose(tipScreenBg);
        Disposal.dispose(loadingBiker);
        Disposal.dispose(loadingRectCurve);
        Disposal.dispose(outerRectCurve);
        Disposal.dispose(nowLoading);

        tipScreenBg = null;
        loadingBiker = null;
        loadingRectCurve = null;
        outerRectCurve = null;
        nowLoading = null;
    }

    /**
     * Copies references to fonts owned by Game; nothing is created here. The award labels start
     * gray and turn green as awards are revealed.
     */
    private void setFonts() {
        tipMsgFont = Game.fontScoreAbout;
        tipWordFont = Game.fontScoreAbout;
        continueFont = Game.fontGameplay;

        fontMsgAllTrophies = Game.fontClearScreenGray;
        fontMsgNoFall = Game.fontClearScreenGray;
        fontMsgMaxStars = Game.fontClearScreenGray;
    }

    /**
     * Runs right after GameObjectManager is created, so the shared message queue draws with the
     * gameplay font.
     */
    private void setMessageQueueFont() {
        GameObjectManager.msgQueue.messageFont = Game.fontGameplay;
    }

    /**
     * Career mode gets a list of hints; any other mode gets a one-entry table of point values, so
     * tipIndex is drawn from a length of 1. On level 1 both button hints are switched on.
     */
    private void initializeTipsAndInfo() {
        if(gamePlayMode == Constants.MODE_CAREER){
            strTips = new String[][]{
                    {"Try to collect all trophies in a map"},
                    {"Press jump again in the air to perform", "a trick"},
                    {"Collect at least " + PERCENT_STARS_REQUIRED + "% of stars in a level", "to get an achievement star"},
                    {"Use spring to reach upper areas"},
                    {"Use jump-stunts to give yourself more time in the air"},
                    {"You can change control positions in the pause menu"},
                    {"Watch out for obstacles"},
                    {"Want a greater challenge?", "Try our endless Survival Mode"},
                    {"You can drive on some obstacles", "Like Car or Bus"},
                    {"You can pass through faded obstacles"},
                    {"To get future updates about this game","Like us on Facebook"},
                    {"You can post your Survival scores on FB", "& compete with your friends"},
                    {"Visit www.gamestudio.example for more games"}

            };
        }else{
            strTips = new String[][]{
                    {"STUNT:   10", "STAR:    10", "TROPHY:  100"}

            };
        }

        if(LevelInfo.currentLevelID == 1){
            showJumpPopUp = true;
            showPushPopUp = true;
        }


    }

    /**
     * Lays the bar out from screen percentages: the outer bar spans 10% to 90% of the width at 70%
     * of the height and is 4% high, and the fill is inset 1% of the width on the left and 1% of
     * the height top and bottom. E.g. if 10% and 90% of the width are 80 and 720, the outer bar is
     * 640 wide and the fill can grow to 640 minus 1% of the width.
     */
    private void initializeLoadingBar() {
        loadingRectCurrentWidth = 0;

        outerRectX = Game.getScreenWidthPercent(10);
        outerRectY = Game.getScreenHeightPercent(70);
        outerRectHeight = Game.getScreenHeightPercent(4);
        outerRectWidth = Game.getScreenWidthPercent(90) - outerRectX;

        loadingRectX = outerRectX + Game.getScreenWidthPercent(1);
        loadingRectY = outerRectY + Game.getScreenHeightPercent(1);
        loadingRectTargetWidth = 0;
        loadingRectMaxWidth = outerRectWidth - Game.getScreenWidthPercent(1);
        loadingRectHeight = outerRectHeight - Game.getScreenHeightPercent(2);

        loadingRectCurvePos = new Point();
        // Cap drawn at the fill's leading edge; updateApparentLoadingRect moves it every frame.
        loadingRectCurvePos.x = loadingRectX + loadingRectApparentWidth;
        loadingRectCurvePos.y = loadingRectY;

        outerRectCurvePos = new Point();
        // Cap drawn at the right end of the outer bar.
        outerRectCurvePos.x = outerRectX + outerRectWidth;
        outerRectCurvePos.y = outerRectY;
    }

    /**
     * Creates every Point used by the pause, clear and game-over slides; the screen set-up methods
     * then overwrite them with setValues, so this must run, as it does in loadLevel, before any of
     * those screens opens.
     */
    private void initializeGUICurrentPositions() {
        pauseBoyCurrentPos = new Point();
        pauseResumeCurrentPos = new Point();
        pauseRestartCurrentPos = new Point();
        pauseQuitCurrentPos = new Point();
        pauseControlSettingCurrentPos = new Point();
        pauseBackgroundCurrentPos = new Point();
        pauseMusicCurrentPos = new Point();
        pauseSFXCurrentPos = new Point();

        clearAllTrophiesCurrentPos = new Point();
        strAllTrophiesCurrentPos = new Point();
        clearNoFallCurrentPos = new Point();
        strNoFallCurrentPos = new Point();
        clearMaxStarsCurrentPos = new Point();
        strMaxStarsCurrentPos = new Point();

        clearSmallStarCurrentPos = new Point[3];
        clearSmallStarCurrentPos[0] = new Point();
        clearSmallStarCurrentPos[1] = new Point();
        clearSmallStarCurrentPos[2] = new Point();
        clearRestartCurrentPos = new Point();
        clearNextCurrentPos = new Point();
        clearQuitCurrentPos = new Point();
        clearBoyCurrentPos = new Point();
        clearBackgroundCurrentPos = new Point();
        clearedTextCurrentPos = new Point();

        gameOverBGCurrentPos = new Point();
        gameOverQuitCurrentPos = new Point();
        gameOverRestartCurrentPos = new Point();
        gameOverScoreCurrentPos = new Point();
        gameOverNameCurrentPos = new Point();
        gameOverShowRankCurrentPos = new Point();
        gameOverPostOnFBCurrentPos = new Point();
        gameOverScoreboardCurrentPos = new Point();
        gameOverScoreImgCurrentPos = new Point();
        gameOverNameImgCurrentPos = new Point();
    }

    /**
     * Runs on the update call between PlatformService.startLoadingThread in update and
     * stopLoadingThread at its end, bumping setLoadingRectWidth between stages so the bar has real
     * progress to follow. Any exception is reported with the level ID and sets exceptionOccured,
     * and isLoadingComplete then stays false.
     */
    private void loadLevel() {
        try {
            Debug.print("Loading level...");
            setLoadingRectWidth(1);
            // Score counters are cleared before anything in the load reads them.
            LevelInfo.resetScoreVariables();

            // Shared resources load once per instance; GameObjectManager must exist before its
            // player is taken and before the message font is set.
            if (!loadedCommonResources) {
                BitmapCacher.loadTileMap();
                setLoadingRectWidth(20);
                TileInfo.initializeTileArrays();
                setLoadingRectWidth(30);
                BitmapCacher.initializeBitmapPositions();

                gameObjectManager = new GameObjectManager(this);
                setMessageQueueFont();
                player = gameObjectManager.player;


                SoundManager.loadSounds();
                loadMusic();

                loadedCommonResources = true;
            }

            setLoadingRectWidth(40);
            loadGameplayMusic();
            setLoadingRectWidth(40);

            // The map file name is built from the level number, e.g. level 7 reads
            // /Maps/Levels/newlevel7.dat.
            map = new TileMap(this, LevelInfo.maxTilesX, LevelInfo.maxTilesY);
            map.loadMap("/Maps/Levels/newlevel" + LevelInfo.currentLevelID + ".dat");
            setLoadingRectWidth(45);

            // A background from an earlier load is released before LevelInfo builds the one for
            // this level.
            if (gameBackground != null) {
                gameBackground.deallocate();
                gameBackground = null;
            }
            gameBackground = LevelInfo.getGameBackground(this);


            // Totals come from counting tiles in the loaded map; the HUD and the clear-screen
            // awards compare the collected counts against them.
            LevelInfo.totalStars = map.getNumberOfItemsInMap(TileInfo.STAR_TILE);
            LevelInfo.totalTrophies = map.getNumberOfItemsInMap(TileInfo.TROPHY_TILE);
            // The object types present in the map decide which level-specific bitmaps BitmapCacher
            // loads.
            int[] objects = map.getObjectsInMap();
            setLoadingRectWidth(50);
            setLoadingRectWidth(55);
            initializeGUICurrentPositions();
            setLoadingRectWidth(60);

            BitmapCacher.loadLevelSpecificBitmaps(objects);
            loadFinalScreen();

            setLoadingRectWidth(70);
            // Needs map and player to exist; places the camera and player at the spawn tile and
            // saves the first checkpoint.
            spawnPlayer();
            setLoadingRectWidth(80);
            System.gc();
            setLoadingRectWidth(100);
            // Clearing isLoadingScreen and setting isLoadingComplete stops update from calling
            // loadLevel again; the loading screen itself stays until a tap calls startGame.
            isLoadingScreen = false;
            PlatformService.stopLoadingThread();
            isLoadingComplete = true;
        } catch (Exception e) {
            e.printStackTrace();
            PlatformService.reportError("level: "+LevelInfo.currentLevelID,e);

            exceptionOccured  = true;
        }
    }

    /**
     * Both end-of-level tracks are created together, and only when neither exists yet.
     */
    private void loadMusic() {
        Debug.print("loading end of level musics");
        if (endOfLevelBGMusic == null && endOfLevelBoyMusic == null) {
            endOfLevelBGMusic = new Music(100, "/Audio/Gameplay/endoflevel.wav", 1);
            endOfLevelBoyMusic = new Music(100, "/Audio/Gameplay/endoflevel2.wav", 1);
        }

    }

    /**
     * End-of-level tracks, kept across restarts and released by unloadEndOfLevelMusic.
     */
    Music endOfLevelBGMusic, endOfLevelBoyMusic;

    /**
     * Gated on the sound-effects setting rather than the music setting, and on both tracks being
     * loaded.
     */
    public void playEndOfLevelMusic() {
        if (Game.isSFXEnabled) {
            if (endOfLevelBoyMusic != null && endOfLevelBGMusic != null) {
                endOfLevelBoyMusic.play();
                endOfLevelBGMusic.play();
            }

        }
    }

    /**
     * True while either track is still playing.
     */
    public boolean isEndOfLevelMusicPlaying() {
        return (endOfLevelBGMusic != null && endOfLevelBGMusic.isPlaying())
                || (endOfLevelBoyMusic != null && endOfLevelBoyMusic.isPlaying());
    }

    /**
     * Stops, unloads and nulls each track on its own; a second call finds both fields null and
     * does nothing.
     */
    public void unloadEndOfLevelMusic() {
        if (endOfLevelBGMusic != null) {
            endOfLevelBGMusic.stop();
            endOfLevelBGMusic.unload();
            endOfLevelBGMusic = null;
        }
        if (endOfLevelBoyMusic != null) {
            endOfLevelBoyMusic.stop();
            endOfLevelBoyMusic.unload();
            endOfLevelBoyMusic = null;
        }
    }


    /**
     * Only level 40 loads the final-screen images. The survival button sits 5% of the width from
     * the left edge and the menu button 5% from the right, both 2.08% of the height above the
     * bottom; e.g. on a 480-high screen with a 60-high button and an offset of about 10, y is
     * about 410.
     */
    private void loadFinalScreen() {
        if(LevelInfo.currentLevelID==40){
             bitmapFinalScreen = new Bitmap("/Images/GUI/GamePlayView/ClearScreen/finalscreen.png");
             bitmapBacktoMenu = new Bitmap("/Images/GUI/GamePlayView/ClearScreen/backtomenu.png");
             bitmapPlaySurvival = new Bitmap("/Images/GUI/GamePlayView/ClearScreen/playsurvival");
            bitmapFinalScreenPos= new Point(0, 0);
            int offsetX = Game.getScreenWidthPercent(5);
            int offsetY = Game.getScreenHeightPercent(2.08f);
            bitmapPlaySurvivalPos  =  new Point();
            bitmapPlaySurvivalPos.y = GameManager.screenHeight - bitmapPlaySurvival.getHeight()- offsetY;
            bitmapPlaySurvivalPos.x = offsetX;
            bitmapBacktoMenuPos  =  new Point();
            bitmapBacktoMenuPos.x = GameManager.screenWidth - bitmapBacktoMenu.getWidth() - offsetX;
            bitmapBacktoMenuPos.y = GameManager.screenHeight- bitmapBacktoMenu.getHeight()- offsetY;
        }
    }

    /**
     * Multiplies before dividing so small percents survive the integer math; a max width of 632 at
     * 45% gives 632 * 45 / 100 = 284, truncated from 284.4.
     */
    public void setLoadingRectWidth(int percent) {
        loadingRectRealPercent = percent;
        loadingRectTargetWidth = loadingRectMaxWidth * percent / 100;
    }


    public void update(float deltaTime) throws IOException {

        float timeScale = 1;
        // Debug throttle: any update within 500 ms of the last one that ran returns before doing
        // anything.
        if (enableDebug) {
            if (PlatformService.currentTimeMillis() - debugBeforeTime < DEBUG_FRAME_TIME) {
                return;
            } else {
                this.debugBeforeTime = PlatformService.currentTimeMillis();
            }
        }

        // The first update on the loading screen only starts the platform loading thread and
        // returns, so the loading screen gets painted before the blocking loadLevel call on the
        // next update.
        if (currentScreen == ViewID.VIEW_LOADING) {
            if (!isLoadingComplete) {
                if (!isLoadingScreen) {
                    isLoadingScreen = true;
                    PlatformService.startLoadingThread();
                    return;
                } else {
                    loadLevel();
                }
            }
        }

        // In play: star bob, survival score, stunt-name timer, then every game object.
        if (currentScreen == ViewID.VIEW_GAME) {
            Star.updateYPos();
            handleScoring();

            handleJumpStuntDisplay();
            handleJumpStuntEvent();

            gameObjectManager.updateObjects(timeScale);
        } else if (currentScreen == ViewID.VIEW_PAUSE_MENU) {

            // While showPause the parts slide in; after a choice they slide out, and the action
            // runs once the needed parts are back in place.
            this.pauseScreenSpeed = PAUSE_SCREEN_SPEED * timeScale;

            if (showPause) {
                fetchPauseScreen();
            } else if (selectedRestart) {
                // Restart: the boy first returns to his initial point, then the rest slides out;
                // discardPauseScreen runs on each later update until the background is back, then
                // the level restarts from scratch and play resumes.
                this.pauseBoyCurrentPos = Point.approach(this.pauseBoyCurrentPos, BitmapCacher.pauseBoyInitialPos, pauseScreenSpeed);
                if (pauseBoyCurrentPos.equals(BitmapCacher.pauseBoyInitialPos)) {
                    discardPauseScreen();
                    if (pauseBackgroundCurrentPos.equals(BitmapCacher.pauseBackgroundInitPos)) {

                        restartGame();
                        unloadPauseScreen();
                        reloadGameplayAssets();
                        currentScreen = ViewID.VIEW_GAME;
                    }
                }
            } else if (selectedResume || selectedQuit || selectedControllerPositionScreen) {
                // Resume, quit and control setup send the boy off to the right first; quit leaves
                // as soon as he arrives, control setup switches after one slide-out step, and
                // resume waits for the background to return.
                this.pauseBoyCurrentPos = Point.approach(this.pauseBoyCurrentPos, BitmapCacher.pauseBoyDestinationRightPos, pauseScreenSpeed);
                if (pauseBoyCurrentPos.equals(BitmapCacher.pauseBoyDestinationRightPos)) {
                    if (selectedQuit) {
                        QuitGame();
                    } else if (selectedControllerPositionScreen) {
                        discardPauseScreen();
                        draggingForwardButton = false;
                        currentScreen = ViewID.VIEW_CONTROL_SETUP;

                    } else {
                        discardPauseScreen();
                        if (pauseBackgroundCurrentPos.equals(BitmapCacher.pauseBackgroundInitPos)) {

                            reloadGameplayAssets();
                            unloadPauseScreen();
                            currentScreen = ViewID.VIEW_GAME;
                        }
                    }
                }
            }
        } else if (currentScreen == ViewID.VIEW_CLEAR_SCREEN || currentScreen == ViewID.VIEW_FAIL_SCREEN) {
            // Clear and fail screens share this logic; Next on level 40 opens the final screen
            // instead of going to level 41.
            this.clearScreenSpeed = CLEAR_SCREEN_SPEED * timeScale;
            if (showClearScreen) {
                fetchClearScreen();
            } else if (selectedNextLevel) {
                if(LevelInfo.currentLevelID ==40){
                    currentScreen = ViewID.VIEW_FINAL;
                }else{
                    // Clear-screen bitmaps and sounds are dropped and gameplay sounds reloaded
                    // before the next level's view is requested.
                    unloadClearScreen();
                    reloadGameplayAssets();
                    goToNextLevel();
                }

            } else if (selectedRestart) {
                unloadClearScreen();
                reloadGameplayAssets();
                restartGame();
                currentScreen = ViewID.VIEW_GAME;
            } else if (selectedQuit) {
                QuitGame();
            }
        } else if (currentScreen == ViewID.VIEW_GAME_OVER) {
            // The game-over slide uses the clear-screen speed.
            this.clearScreenSpeed = CLEAR_SCREEN_SPEED * timeScale;
            if (showGameOverScreen) {
                fetchGameOverScreen();
            } else if (selectedQuit) {
                QuitGame();
            } else if (selectedRestart) {
                unloadGameOverScreenBitmaps();
                reloadGameplayAssets();
                restartGame();
                currentScreen = ViewID.VIEW_GAME;
            }
        }
    }

    /**
     * Survival only, and not while the player is dying. The first time the score passes a nonzero
     * top score the high-score sound plays and a scrolling message appears; the score then grows
     * with player.speed and is forced to 0 while the player is still in the spawn state.
     */
    private void handleScoring() {
        if (gamePlayMode == Constants.MODE_SURVIVAL) {
            if (!player.isInDieState) {
                if (LevelInfo.survivalScore > Game.topScore && Game.topScore != 0) {
                    if (!playedHighScoreSound) {
                        SoundManager.play_force(Constants.SOUND_HIGH_SCORE);
                        GameObjectManager.msgQueue.messageFont = Game.fontGameplay;

                        printScrollingMessage(Constants.MSG_HIGH_SCORE, "HighScore", Game.getScreenWidthPercent(60), Game.getScreenHeightPercent(50), false, 1200);
                        playedHighScoreSound = true;
                    }

                }

                LevelInfo.survivalScore += SURVIVAL_SCORING_RATE * player.speed;

                if (player.isSpawnState()) {
                    LevelInfo.survivalScore = 0;
                }
            }

        }
    }

    /**
     * Resets the static zoom before switching to the menu view.
     */
    private void QuitGame() {
        resetZoom();
        Game.changeView(ViewID.VIEW_MENU);
    }

    /**
     * Advances LevelInfo to the next level ID and asks Game to change to the gameplay view for it.
     */
    private void goToNextLevel() throws IOException {
        LevelInfo.setLevelInfo(LevelInfo.currentLevelID + 1);
        Game.isGamePlayStarted = true;
        Game.changeView(ViewID.VIEW_GAMEPLAY);
    }

    /**
     * Every part slides toward its destination together; the boy starts moving only once the
     * background has arrived.
     */
    private void fetchPauseScreen() {
        this.pauseBackgroundCurrentPos = Point.approach(this.pauseBackgroundCurrentPos, BitmapCacher.pauseBackgroundDestPos, pauseScreenSpeed);
        this.pauseMusicCurrentPos = Point.approach(this.pauseMusicCurrentPos, BitmapCacher.pauseMusicButtonDestPos, pauseScreenSpeed);
        this.pauseSFXCurrentPos = Point.approach(this.pauseSFXCurrentPos, BitmapCacher.pauseSFXButtonDestPos, pauseScreenSpeed);
        this.pauseResumeCurrentPos = Point.approach(this.pauseResumeCurrentPos, BitmapCacher.pauseResumeDestPos, pauseScreenSpeed);
        this.pauseRestartCurrentPos = Point.approach(this.pauseRestartCurrentPos, BitmapCacher.pauseRestartDestPos, pauseScreenSpeed);
        this.pauseQuitCurrentPos = Point.approach(this.pauseQuitCurrentPos, BitmapCacher.pauseQuitDestPos, pauseScreenSpeed);
        this.pauseControlSettingCurrentPos = Point.approach(this.pauseControlSettingCurrentPos, BitmapCacher.pauseControlSettingDestPos, pauseScreenSpeed);
        if (this.pauseBackgroundCurrentPos.equals(BitmapCacher.pauseBackgroundDestPos)) {
            this.pauseBoyCurrentPos = Point.approach(this.pauseBoyCurrentPos, BitmapCacher.pauseBoyDestinationEnteringPos, pauseScreenSpeed);
        }
    }

    /**
     * First the background, message box, boy, award icons, labels and small stars slide in; the
     * buttons start once the background arrives; the awards are revealed once the quit button
     * arrives.
     */
    private void fetchClearScreen() {
        this.clearBackgroundCurrentPos = Point.approach(this.clearBackgroundCurrentPos, BitmapCacher.clearBackgroundDestPos, clearScreenSpeed);
        this.clearedTextCurrentPos = Point.approach(this.clearedTextCurrentPos, BitmapCacher.clearedMsgBoxDestPos, clearScreenSpeed);

        this.clearBoyCurrentPos = Point.approach(this.clearBoyCurrentPos, BitmapCacher.clearBoyDestPos, clearScreenSpeed);

        this.clearMaxStarsCurrentPos = Point.approach(this.clearMaxStarsCurrentPos, BitmapCacher.clearMaxStarsDestPos, clearScreenSpeed);
        this.strMaxStarsCurrentPos = Point.approach(this.strMaxStarsCurrentPos, BitmapCacher.strMaxStarsDestPos, clearScreenSpeed);
        this.clearAllTrophiesCurrentPos = Point.approach(this.clearAllTrophiesCurrentPos, BitmapCacher.clearAllTrophiesDestPos, clearScreenSpeed);
        this.strAllTrophiesCurrentPos = Point.approach(this.strAllTrophiesCurrentPos, BitmapCacher.strAllTrophiesDestPos, clearScreenSpeed);
        this.clearNoFallCurrentPos = Point.approach(this.clearNoFallCurrentPos, BitmapCacher.clearNoFallDestPos, clearScreenSpeed);
        this.strNoFallCurrentPos = Point.approach(this.strNoFallCurrentPos, BitmapCacher.strNoFallDestPos, clearScreenSpeed);

        for (int i = 0; i < 3; i++) {
            this.clearSmallStarCurrentPos[i] = Point.approach(this.clearSmallStarCurrentPos[i], BitmapCacher.clearSmallStarDestPos[i], clearScreenSpeed);
        }
        if (clearBackgroundCurrentPos.equals(BitmapCacher.clearBackgroundDestPos)) {
            clearRestartCurrentPos = Point.approach(this.clearRestartCurrentPos, BitmapCacher.clearRestartDestPos, clearScreenSpeed);
            clearNextCurrentPos = Point.approach(this.clearNextCurrentPos, BitmapCacher.clearNextDestPos, clearScreenSpeed);
            clearQuitCurrentPos = Point.approach(this.clearQuitCurrentPos, BitmapCacher.clearQuitDestPos, clearScreenSpeed);

            if (clearQuitCurrentPos.equals(BitmapCacher.clearQuitDestPos)) {
                showStarsIndividually();
            }
        }
    }


    /**
     * Slides every part except the boy toward its initial point; callers test the background to
     * know when the slide-out has finished.
     */
    private void discardPauseScreen() {
        this.pauseResumeCurrentPos = Point.approach(this.pauseResumeCurrentPos, BitmapCacher.pauseResumeInitialPos, pauseScreenSpeed);
        this.pauseMusicCurrentPos = Point.approach(this.pauseMusicCurrentPos, BitmapCacher.pauseMusicButtonInitialPos, pauseScreenSpeed);
        this.pauseSFXCurrentPos = Point.approach(this.pauseSFXCurrentPos, BitmapCacher.pauseSFXButtonInitialPos, pauseScreenSpeed);
        this.pauseRestartCurrentPos = Point.approach(this.pauseRestartCurrentPos, BitmapCacher.pauseRestartInitialPos, pauseScreenSpeed);
        this.pauseQuitCurrentPos = Point.approach(this.pauseQuitCurrentPos, BitmapCacher.pauseQuitInitialPos, pauseScreenSpeed);
        this.pauseControlSettingCurrentPos = Point.approach(this.pauseControlSettingCurrentPos, BitmapCacher.pauseControlSettingInitialPos, pauseScreenSpeed);
        this.pauseBackgroundCurrentPos = Point.approach(this.pauseBackgroundCurrentPos, BitmapCacher.pauseBackgroundInitPos, pauseScreenSpeed);
    }

    /**
     * Draws the world only on screens that sit over a running level; loading, idle and final
     * screens skip it.
     */
    public void paint(PolygonSpriteBatch g) {
        if ((currentScreen == ViewID.VIEW_GAME) || (currentScreen == ViewID.VIEW_PAUSE_MENU)
                || (currentScreen == ViewID.VIEW_GAME_OVER) || (currentScreen == ViewID.VIEW_CLEAR_SCREEN)
                || (currentScreen == ViewID.VIEW_CONTROL_SETUP) || (currentScreen == ViewID.VIEW_FAIL_SCREEN)) {
            gameBackground.paint(g, currentZoomFactor);
            // A failure in map or object drawing is reported and caught, so paintGUI still runs
            // for the frame.
            try {
                map.drawMap(g, GameManager.screenWidth, GameManager.screenHeight);
                gameObjectManager.paintObjects(g);
            } catch (Exception ex) {
                PlatformService.reportError("GameObject paint error OR drawMap Error", ex);
                ex.printStackTrace();
            }
        }
    }


    /**
     * Overlay pass drawn after paint. On loading it shows the background, then either the error
     * text or a tip plus, once the fill has caught up with a real 100%, the continue prompt
     * instead of the bar.
     */
    public void paintGUI(PolygonSpriteBatch g) {
        if (currentScreen == ViewID.VIEW_LOADING) {
            Bitmap.drawBitmap(g, tipScreenBg, 0, 0);

            String tipText = null;

            if(exceptionOccured) {
                tipText = drawLoadingErrorMsg(g, tipText);
            }else{
                if(gamePlayMode == Constants.MODE_CAREER) {
                    tipText = drawLoadingTipsCareer(g, tipText);
                }else{
                    tipText = drawLoadingTipsSurvival(g, tipText);
                }
                if (loadingRectRealPercent == 100 && this.loadingRectCurrentWidth == loadingRectTargetWidth) {
                    tipText = drawTouchToContinue(g, tipText);
                } else {
                    tipText = drawLoadingBar(g, tipText);
                }
            }


        } else if (currentScreen == ViewID.VIEW_GAME) {

            paintHUD(g);

        } else if (currentScreen == ViewID.VIEW_PAUSE_MENU) {
            paintPause(g);
        } else if (currentScreen == ViewID.VIEW_GAME_OVER) {
            paintGameOver(g);
        } else if (currentScreen == ViewID.VIEW_CLEAR_SCREEN || currentScreen == ViewID.VIEW_FAIL_SCREEN) {
            paintCleared(g);
        } else if (currentScreen == ViewID.VIEW_CONTROL_SETUP) {
            paintControllerPositions(g);
        }else if(currentScreen == ViewID.VIEW_FINAL){
            paintFinal(g);
        }
    }

    /**
     * Valid only on level 40, where loadFinalScreen created these images and positions.
     */
    private void paintFinal(PolygonSpriteBatch g) {
        Bitmap.drawBitmap(g, bitmapFinalScreen, bitmapFinalScreenPos.x, bitmapFinalScreenPos.y);
        Bitmap.drawBitmap(g, bitmapBacktoMenu, bitmapBacktoMenuPos.x, bitmapBacktoMenuPos.y);
        Bitmap.drawBitmap(g, bitmapPlaySurvival, bitmapPlaySurvivalPos.x, bitmapPlaySurvivalPos.y);
    }

    /**
     * Two centered lines around 20% of the height, then both buttons at their current, possibly
     * dragged, positions plus the back and reset buttons.
     */
    private static void paintControllerPositions(PolygonSpriteBatch g) {
        int y = Game.getScreenHeightPercent(20);

        Game.fontGameplay.drawString(msg1ControlSetting, g, Game.getScreenWidthPercent(50) - Game.fontGameplay.getStringWidth(msg1ControlSetting) / 2, y - Game.fontGameplay.getStringHeight() / 2);
        Game.fontGameplay.drawString(msg2ControlSetting, g, Game.getScreenWidthPercent(50) - Game.fontGameplay.getStringWidth(msg2ControlSetting) / 2, Game.fontGameplay.getStringHeight() + y);

        Bitmap.drawBitmap(g, BitmapCacher.forwardButton, BitmapCacher.forwardButtonPosition.x, BitmapCacher.forwardButtonPosition.y);
        Bitmap.drawBitmap(g, BitmapCacher.jumpButton, BitmapCacher.jumpButtonPosition.x, BitmapCacher.jumpButtonPosition.y);
        Bitmap.drawBitmap(g, BitmapCacher.backBtn, BitmapCacher.backBtnPos.x, BitmapCacher.backBtnPos.y);
        Bitmap.drawBitmap(g, BitmapCacher.resetButton, BitmapCacher.resetButtonPos.x, BitmapCacher.resetButtonPos.y);
    }

    /**
     * The Next button is drawn only when allowed, and the boy only on the fail screen.
     */
    private void paintCleared(PolygonSpriteBatch g) {
        Bitmap.drawBitmap(g, BitmapCacher.clearBackground, clearBackgroundCurrentPos.x, clearBackgroundCurrentPos.y);
        Bitmap.drawBitmap(g, BitmapCacher.clearRestart, clearRestartCurrentPos.x, clearRestartCurrentPos.y);
        if (showNextLvlOption) {
            Bitmap.drawBitmap(g, BitmapCacher.clearNext, clearNextCurrentPos.x, clearNextCurrentPos.y);
        }
        Bitmap.drawBitmap(g, BitmapCacher.clearQuit, clearQuitCurrentPos.x, clearQuitCurrentPos.y);
        Bitmap.drawBitmap(g, BitmapCacher.clearedMsgBox, clearedTextCurrentPos.x, clearedTextCurrentPos.y);

        Bitmap.drawBitmap(g, bigStarBitmap, clearMaxStarsCurrentPos.x, clearMaxStarsCurrentPos.y);
        Bitmap.drawBitmap(g, trophyBitmap, clearAllTrophiesCurrentPos.x, clearAllTrophiesCurrentPos.y);
        Bitmap.drawBitmap(g, headBitmap, clearNoFallCurrentPos.x, clearNoFallCurrentPos.y);

        fontMsgMaxStars.drawString(msgMaxStars, g, strMaxStarsCurrentPos.x, strMaxStarsCurrentPos.y);
        fontMsgAllTrophies.drawString(msgAllTrophies, g, strAllTrophiesCurrentPos.x, strAllTrophiesCurrentPos.y);
        fontMsgNoFall.drawString(msgNoFall, g, strNoFallCurrentPos.x, strNoFallCurrentPos.y);

        // E.g. with noOfStars_Paint = 2, slots 0 and 1 show won stars and slot 2 a lost one.
        int i;
        for (i = 0; i < noOfStars_Paint; i++) {
            Bitmap.drawBitmap(g, BitmapCacher.clearSmallStar, clearSmallStarCurrentPos[i].x, clearSmallStarCurrentPos[i].y);
        }
        for (i = noOfStars_Paint; i < 3; i++) {
            Bitmap.drawBitmap(g, BitmapCacher.clearSmallStarLose, clearSmallStarCurrentPos[i].x, clearSmallStarCurrentPos[i].y);
        }
        if (currentScreen == ViewID.VIEW_FAIL_SCREEN) {
            Bitmap.drawBitmap(g, BitmapCacher.clearBoyBitmap, clearBoyCurrentPos.x, clearBoyCurrentPos.y);
        }
    }

    /**
     * The score is drawn truncated to an int; the name and score text are drawn before their label
     * images.
     */
    private void paintGameOver(PolygonSpriteBatch g) {
        Bitmap.drawBitmap(g, BitmapCacher.gameOverBG, gameOverBGCurrentPos.x, gameOverBGCurrentPos.y);

        Bitmap.drawBitmap(g, BitmapCacher.gameOverScoreboard, gameOverScoreboardCurrentPos.x, gameOverScoreboardCurrentPos.y);

        Game.fontGameplay.drawString(Game.userName, g, gameOverNameCurrentPos.x, gameOverNameCurrentPos.y);
        Game.fontGameplay.drawString("" + ((int)LevelInfo.survivalScore), g, gameOverScoreCurrentPos.x, gameOverScoreCurrentPos.y);
        Bitmap.drawBitmap(g, BitmapCacher.gameOverNameImg, gameOverNameImgCurrentPos.x, gameOverNameImgCurrentPos.y);
        Bitmap.drawBitmap(g, BitmapCacher.gameOverScoreImg, gameOverScoreImgCurrentPos.x, gameOverScoreImgCurrentPos.y);


        Bitmap.drawBitmap(g, BitmapCacher.gameOverShowRank, gameOverShowRankCurrentPos.x, gameOverShowRankCurrentPos.y);

        Bitmap.drawBitmap(g, BitmapCacher.gameOverPostOnFB, gameOverPostOnFBCurrentPos.x, gameOverPostOnFBCurrentPos.y);

        Bitmap.drawBitmap(g, BitmapCacher.gameOverRestart, gameOverRestartCurrentPos.x, gameOverRestartCurrentPos.y);

        Bitmap.drawBitmap(g, BitmapCacher.gameOverQuit, gameOverQuitCurrentPos.x, gameOverQuitCurrentPos.y);
    }

    /**
     * Music and SFX buttons take on or off images from the current Game flags; the header shows
     * the level number in career mode and SURVIVAL otherwise, centered near 10% of the height.
     */
    private void paintPause(PolygonSpriteBatch g) {
        Bitmap.drawBitmap(g, BitmapCacher.pauseBackground, pauseBackgroundCurrentPos.x, pauseBackgroundCurrentPos.y);
        Bitmap.drawBitmap(g, BitmapCacher.pauseBoy, pauseBoyCurrentPos.x, pauseBoyCurrentPos.y);
        if (Game.isMusicEnabled) {
            Bitmap.drawBitmap(g, BitmapCacher.pauseMusicOnButton, pauseMusicCurrentPos.x, pauseMusicCurrentPos.y);
        } else {
            Bitmap.drawBitmap(g, BitmapCacher.pauseMusicOffButton, pauseMusicCurrentPos.x, pauseMusicCurrentPos.y);
        }

        if (Game.isSFXEnabled) {
            Bitmap.drawBitmap(g, BitmapCacher.pauseSFXOnButton, pauseSFXCurrentPos.x, pauseSFXCurrentPos.y);
        } else {
            Bitmap.drawBitmap(g, BitmapCacher.pauseSFXOffButton, pauseSFXCurrentPos.x, pauseSFXCurrentPos.y);
        }

        Bitmap.drawBitmap(g, BitmapCacher.pauseResume, pauseResumeCurrentPos.x, pauseResumeCurrentPos.y);
        Bitmap.drawBitmap(g, BitmapCacher.pauseRestart, pauseRestartCurrentPos.x, pauseRestartCurrentPos.y);
        Bitmap.drawBitmap(g, BitmapCacher.pauseQuit, pauseQuitCurrentPos.x, pauseQuitCurrentPos.y);
        Bitmap.drawBitmap(g, BitmapCacher.pauseControlSetting, pauseControlSettingCurrentPos.x, pauseControlSettingCurrentPos.y);
        if(gamePlayMode == Constants.MODE_CAREER ){
            Game.fontGameplay.drawString("LEVEL: " + LevelInfo.currentLevelID, g, Game.getScreenWidthPercent(50) - Game.fontGameplay.getStringWidth("LEVEL: " + LevelInfo.currentLevelID) / 2, Game.getScreenHeightPercent(10) - Game.fontGameplay.getStringHeight());

        }else{
            Game.fontGameplay.drawString("SURVIVAL", g, Game.getScreenWidthPercent(50) - Game.fontGameplay.getStringWidth("SURVIVAL") / 2, Game.getScreenHeightPercent(10) - Game.fontGameplay.getStringHeight());

        }
    }




    /**
     * Career HUD: lives, gold at the maximum; the star gauge; trophies, gold when all are
     * collected. Survival HUD: the score at 3% of the width and the high score centered at 70%,
     * which shows the current score once it passes the saved one.
     */
    private void paintHUD(PolygonSpriteBatch g) {

        paintButtons(g);
        Bitmap.drawBitmap(g, BitmapCacher.pauseButton, BitmapCacher.pauseButtonPosition.x, BitmapCacher.pauseButtonPosition.y);

        if (gamePlayMode == Constants.MODE_CAREER) {

            Bitmap.drawBitmap(g, BitmapCacher.life, BitmapCacher.lifePosition.x, BitmapCacher.lifePosition.y);
            if (LevelInfo.noOfLives == LevelInfo.MAX_NO_OF_LIVES) {
                Game.fontGameplay.drawString("x" + LevelInfo.noOfLives, g, (int) BitmapCacher.msgLifePosition.x, (int) BitmapCacher.msgLifePosition.y, 253, 223, 0, 255);
            } else {
                Game.fontGameplay.drawString("x" + LevelInfo.noOfLives, g, (int) BitmapCacher.msgLifePosition.x, (int) BitmapCacher.msgLifePosition.y);
            }
            Bitmap.drawBitmap(g, BitmapCacher.starBorder, BitmapCacher.starBorderPos.x, BitmapCacher.starBorderPos.y);
            Bitmap.drawBitmap(g, BitmapCacher.starBehind, BitmapCacher.starBehindPos.x, BitmapCacher.starBehindPos.y);
            // Skipped when the level has no stars, which also keeps the divisions below from
            // dividing by zero. For a 60-pixel image and 5 of 20 stars, 60*5/20 = 15 rows are
            // drawn, starting 45 rows down both on screen and in the source image.
            if (LevelInfo.totalStars != 0) {
                int rColor, gColor, bColor;
                // Gold once the collected share reaches the award threshold, blue before that.
                if (Game.getPercentage(LevelInfo.currentNoOfStars, LevelInfo.totalStars) >= PERCENT_STARS_REQUIRED) {
                    rColor = 253;
                    gColor = 223;
                    bColor = 0;
                } else {
                    rColor = 67;
                    gColor = 192;
                    bColor = 255;
                }
                // star fill grows upward in proportion to the collected stars
                Bitmap.drawBitmap(g, BitmapCacher.starInside, (int) BitmapCacher.starInsidePos.x, (int) BitmapCacher.starInsidePos.y+BitmapCacher.starInside.getHeight() - BitmapCacher.starInside.getHeight()* LevelInfo.currentNoOfStars / LevelInfo.totalStars,
                        0, BitmapCacher.starInside.getHeight()-BitmapCacher.starInside.getHeight()*LevelInfo.currentNoOfStars / LevelInfo.totalStars,
                        BitmapCacher.starInside.getWidth(), BitmapCacher.starInside.getHeight()*LevelInfo.currentNoOfStars / LevelInfo.totalStars,
                        rColor, gColor, bColor, 255, 0F, 0F, 0F, 1F, 1F);
            }
            Bitmap.drawBitmap(g, BitmapCacher.gameplayTrophy, BitmapCacher.gameplayTrophyPos.x, BitmapCacher.gameplayTrophyPos.y);
            // Gold when every trophy is collected, which includes 0/0 in a level without trophies.
            if (LevelInfo.currentNoOfTrophies == LevelInfo.totalTrophies) {
                Game.fontGameplay.drawString(LevelInfo.currentNoOfTrophies + "/" + LevelInfo.totalTrophies, g, (int) BitmapCacher.msgGameplayTrophyPos.x, (int) BitmapCacher.msgGameplayTrophyPos.y, 253, 223, 0, 255);
            } else {
                Game.fontGameplay.drawString(LevelInfo.currentNoOfTrophies + "/" + LevelInfo.totalTrophies, g, BitmapCacher.msgGameplayTrophyPos.x, BitmapCacher.msgGameplayTrophyPos.y);
            }
        } else {

            int y = Game.getScreenHeightPercent(5);

            Game.fontGameplay.drawString("" + ((int)LevelInfo.survivalScore), g, Game.getScreenWidthPercent(3), y - Game.fontGameplay.getStringHeight()/2);

            if (LevelInfo.survivalScore <= Game.topScore) {
                Game.fontScoreAbout.drawString("HI-Score: " + Game.topScore, g, Game.getScreenWidthPercent(70) - Game.fontScoreAbout.getStringWidth("HI-Score: " + Game.topScore) / 2, y-Game.fontScoreAbout.getStringHeight()/2,1.5f,1);
            } else {
                Game.fontScoreAbout.drawString("HI-Score: " + ((int)LevelInfo.survivalScore), g, Game.getScreenWidthPercent(70) - Game.fontScoreAbout.getStringWidth("HI-Score: " + ((int)LevelInfo.survivalScore)) / 2, y-Game.fontScoreAbout.getStringHeight()/2,1.5f,1);
            }
        }
        // The message queue draws last so scrolling messages sit above the HUD.
        GameObjectManager.msgQueue.paint(g);
        paintDebugInfo(g);
    }

    /**
     * Pressed images use their own positions, which selectPause copies from the current button
     * positions.
     */
    private void paintButtons(PolygonSpriteBatch g) {
        if (forwardButtonPressed) {
            Bitmap.drawBitmap(g, BitmapCacher.forwardButtonPressed, BitmapCacher.forwardButtonPressedPosition.x, BitmapCacher.forwardButtonPressedPosition.y);
        } else {
            Bitmap.drawBitmap(g, BitmapCacher.forwardButton, BitmapCacher.forwardButtonPosition.x, BitmapCacher.forwardButtonPosition.y);
        }

        if (jumpButtonPressed) {
            Bitmap.drawBitmap(g, BitmapCacher.jumpButtonPressed, BitmapCacher.jumpButtonPressedPosition.x, BitmapCacher.jumpButtonPressedPosition.y);
        } else {
            Bitmap.drawBitmap(g, BitmapCacher.jumpButton, BitmapCacher.jumpButtonPosition.x, BitmapCacher.jumpButtonPosition.y);
        }

        if (showPushPopUp) {
            Bitmap.drawBitmap(g, BitmapCacher.popUpPush, BitmapCacher.popUpPushPos.x, BitmapCacher.popUpPushPos.y);
        }

        if (showJumpPopUp) {
            Bitmap.drawBitmap(g, BitmapCacher.popUpJump, BitmapCacher.popUpJumpPos.x, BitmapCacher.popUpJumpPos.y);
        }
    }

    /**
     * The prompt text depends on touch support; it is centered horizontally at the bar's y
     * position, taking the bar's place.
     */
    private String drawTouchToContinue(PolygonSpriteBatch g, String tipText) {
        if (!PlatformService.isTouchSupported())
            tipText = "Press to continue";
        else
            tipText = "Touch to continue";

        int x = Game.getScreenWidthPercent(50) - continueFont.getStringWidth(tipText) / 2;
        int y = loadingRectY - continueFont.getStringHeight() / 2;
        continueFont.drawString(tipText, g, x, y);
        return tipText;
    }


    /**
     * Shows "Please wait..." only while the apparent percent is held at 95. Draws the outer cap,
     * gray track, fill cap and blue fill, easing the fill toward its target, then the biker on top
     * of the bar at the fill's leading edge.
     */
    private String drawLoadingBar(PolygonSpriteBatch g, String tipText) {
        if (loadingRectApparentPercent == 95) {
            tipText = "Please wait...";
            tipMsgFont.drawString(tipText, g, Game.getScreenWidthPercent(50) - tipMsgFont.getStringWidth(tipText) / 2, loadingRectY - 20 - tipMsgFont.getStringHeight() / 2);
        }
        updateApparentLoadingRect();
        Bitmap.drawBitmap(g, outerRectCurve, outerRectCurvePos.x, outerRectCurvePos.y);
        Bitmap.fillColor(g, outerRectX, outerRectY, outerRectWidth, outerRectHeight, 211, 211, 211);//Light gray
        Bitmap.drawBitmap(g, loadingRectCurve, loadingRectCurvePos.x - 1, loadingRectCurvePos.y);
        // Until the real percent reaches 100 the fill eases with step 0.5; after that with step
        // 10.
        if (loadingRectRealPercent < 100) {
            loadingRectCurrentWidth = Utility.approach(loadingRectCurrentWidth, loadingRectTargetWidth, LOADING_SPEED_SLOW);
        } else {
            loadingRectCurrentWidth = Utility.approach(loadingRectCurrentWidth, loadingRectTargetWidth, LOADING_SPEED_FAST);
        }
        Bitmap.fillColor(g, loadingRectX, loadingRectY, (int) loadingRectCurrentWidth, loadingRectHeight, 0, 128, 255);   //Dodger blue.

        // Half the sprite width is subtracted so the sprite's middle sits over the end of the
        // fill; a fill of 200 and a sprite 64 wide give x = loadingRectX + 168.
        int x = loadingRectX + (int) loadingRectCurrentWidth - 50 * loadingBiker[loadingKidIndex].bitmap.getWidth() / 100;
        int y = loadingRectY - loadingBiker[loadingKidIndex].bitmap.getHeight() - Game.getScreenHeightPercent(0);
        Bitmap.drawBitmap(g, loadingBiker[loadingKidIndex].bitmap, x, y);
        return tipText;
    }


    /**
     * Survival lists the scoring table under a "SURVIVAL: " label, with lines starting at 18% +
     * 10% = 28% of the width.
     */
    private String drawLoadingTipsSurvival(PolygonSpriteBatch g, String tipText) {

        tipText = "SURVIVAL: ";
        int y_for_tip = 30;
        tipWordFont.drawString(tipText, g, Game.getScreenWidthPercent(10), Game.getScreenHeightPercent(y_for_tip) - tipWordFont.getStringHeight() / 2);

        int xOffset = Game.getScreenWidthPercent(18);
        for (int i = 0; i < strTips[tipIndex].length; i++) {
            String loadingTip = strTips[tipIndex][i].toUpperCase();
            int yOffset = Game.getScreenHeightPercent(3);
            int xTip = xOffset + Game.getScreenWidthPercent(10);
            int yTip = Game.getScreenHeightPercent(y_for_tip) - tipMsgFont.getStringHeight() / 2 + (tipMsgFont.getStringHeight() + yOffset) * i;
            tipMsgFont.drawString(loadingTip, g, xTip, yTip);
        }
        return tipText;
    }

    /**
     * Career shows one tip at a time under "TIP: ", with lines starting at 20% of the width and
     * the tip rotated by changeTipIndexBasedOnSeconds.
     */
    private String drawLoadingTipsCareer(PolygonSpriteBatch g, String tipText) {
        int y_for_tip = 30;
        tipText = "TIP: ";
        tipWordFont.drawString(tipText, g, Game.getScreenWidthPercent(10), Game.getScreenHeightPercent(y_for_tip) - tipWordFont.getStringHeight() / 2);

        int xOffset = Game.getScreenWidthPercent(10);
        changeTipIndexBasedOnSeconds();

        for (int i = 0; i < strTips[tipIndex].length; i++) {
            String loadingTip = strTips[tipIndex][i].toUpperCase();
            int yOffset = Game.getScreenHeightPercent(3);
            int xTip = xOffset + Game.getScreenWidthPercent(10);
            // Each line sits one font height plus 3% of the screen height below the previous one.
            int yTip = Game.getScreenHeightPercent(y_for_tip) - tipMsgFont.getStringHeight() / 2 + (tipMsgFont.getStringHeight() + yOffset) * i;
            tipMsgFont.drawString(loadingTip, g, xTip, yTip);
        }
        return tipText;
    }
    /**
     * Fills the screen white and centers three lines at 40%, 50% and 60% of the height; the
     * returned text is the last line drawn.
     */
    private static String drawLoadingErrorMsg(PolygonSpriteBatch g, String tipText) {
        Bitmap.fillColor(g,0,0,GameManager.screenWidth,GameManager.screenHeight,255,255,255);

        tipText = "Bmx Kid has encountered a problem";
        GameFont gameFont_normal = Game.fontScoreAbout;
        gameFont_normal.drawString(g,tipText, GameManager.screenWidth/2 - gameFont_normal.getStringWidth(tipText)/2, Game.getScreenHeightPercent(40) - gameFont_normal.getStringHeight()/2);
        tipText = "Please exit and restart the game";
        gameFont_normal.drawString(g,tipText, GameManager.screenWidth/2 - gameFont_normal.getStringWidth(tipText)/2, Game.getScreenHeightPercent(50) - gameFont_normal.getStringHeight()/2);
        tipText = "We are sorry for the inconvenience";
        gameFont_normal.drawString(g,tipText, GameManager.screenWidth/2 - gameFont_normal.getStringWidth(tipText)/2, Game.getScreenHeightPercent(60) - gameFont_normal.getStringHeight()/2);

        return tipText;
    }



    /**
     * Stops rotating once the apparent percent reaches 100. The first call starts the timer; after
     * more than 10 s a new random index is drawn and the timer restarts.
     */
    private void changeTipIndexBasedOnSeconds() {
        if (loadingRectApparentPercent != 100) {//No need to change tip if loading was already complete
            if (tipIndexPrevTime == 0) {
                this.tipIndexPrevTime = PlatformService.currentTimeMillis();
            }
            if (PlatformService.currentTimeMillis() - tipIndexPrevTime > TIP_INDEX_CHANGE_ms) {
                this.tipIndex = PlatformService.nextInt(strTips.length);
                this.tipIndexPrevTime = PlatformService.currentTimeMillis();
            }
        }
    }

    /**
     * The apparent bar climbs 0.3 per frame before the common resources are loaded and 1 per frame
     * after; from 0 it reaches 95 in about 317 slow frames, then waits there until the real
     * percent is 100 and jumps to 100.
     */
    private void updateApparentLoadingRect() {
        float loadingRectSpeed;
        if (!loadedCommonResources) {
            loadingRectSpeed = 0.3f;
        } else {
            loadingRectSpeed = 1;
        }
        this.loadingRectApparentPercent += loadingRectSpeed;
        // the apparent progress stops at 95% until the real loading has finished
        this.loadingRectApparentPercent = Utility.clamp(this.loadingRectApparentPercent, 0, 95);
        if (loadingRectApparentPercent == 95 && loadingRectRealPercent == 100) {
            this.loadingRectApparentPercent = loadingRectRealPercent;
        }
        this.loadingRectApparentWidth = loadingRectApparentPercent * loadingRectMaxWidth / 100;
        // The fill cap follows the eased fill width, not the apparent width.
        this.loadingRectCurvePos.x = loadingRectX + loadingRectCurrentWidth;
    }


    /**
     * Only key code 105 acts, and only during play, pressing forward as the button does.
     */
    public void keyPressed(int keyID) {
        if (currentScreen == ViewID.VIEW_GAME) {
            //forward
            if (keyID == 105) {
                selectForward();
                forwardButtonPressed = true;
            }
        }
    }


    /**
     * Key codes 105 and 104 both release the forward button.
     */
    public void keyReleased(int keyID) {

        if (currentScreen == ViewID.VIEW_GAME) {


            if (keyID == 105) {
                forwardButtonPressed = false;
            }
            if (keyID == 104) {
                forwardButtonPressed = false;
            }
        }
    }


    public void keyRepeated(int keyID) {
    }

    /**
     * Places the stunt label at 75% of the width and 20% of the height on first use and restarts
     * its display timer; the stunt number does not change what happens here.
     */
    public void printJumpStuntName(int jumpStuntNumber) {

        if (jumpStuntNamePos == null) {
            jumpStuntNamePos = new Point(Game.getScreenWidthPercent(75), Game.getScreenHeightPercent(20));
        }

        this.noOfTicks_jumpStuntDisplay = 0;
        this.showJumpStuntName = true;

        switch (jumpStuntNumber) {
            default:
                break;
        }
    }

    /**
     * Counts updates while the name is shown and hides it once the count exceeds
     * JUMP_STUNT_NAME_DISPLAY * 60 = 120.
     */
    private void handleJumpStuntDisplay() {
        if (this.showJumpStuntName) {
            this.noOfTicks_jumpStuntDisplay++;
            if (this.noOfTicks_jumpStuntDisplay > JUMP_STUNT_NAME_DISPLAY * 60) {
                this.noOfTicks_jumpStuntDisplay = 0;
                this.showJumpStuntName = false;
            }
        }
    }

    private void handleJumpStuntEvent() {
    }

    private static final float JUMP_STUNT_NAME_DISPLAY = 2;

    /**
     * Touch dispatch by screen. In play the pause area is tested first; forward and jump are then
     * tested separately, so one touch presses both if their areas overlap.
     */
    public void pointerPressed(int pointerID, int x, int y) {
        if (currentScreen == ViewID.VIEW_GAME) {
            // The pause area reaches one button height left of and above the image and out to
            // twice its width and height; a 40x40 button at (700, 10) reacts to x in (660, 780)
            // and y in (-30, 90). The menu itself opens on release.
            if ((x > BitmapCacher.pauseButtonPosition.x - BitmapCacher.pauseButton.getHeight()) && (y > BitmapCacher.pauseButtonPosition.y - BitmapCacher.pauseButton.getHeight()) && (x < BitmapCacher.pauseButtonPosition.x + BitmapCacher.pauseButton.getWidth() * 2) && (y < BitmapCacher.pauseButtonPosition.y + BitmapCacher.pauseButton.getHeight() * 2)) {
                selectedPause = true;
            } else {
                // Tested at the button's current position, which control setup may have moved,
                // with half its width passed as the extra argument to isPointInsideBitmap.
                if (Bitmap.isPointInsideBitmap(x, y, BitmapCacher.forwardButton, BitmapCacher.forwardButtonPosition.x, BitmapCacher.forwardButtonPosition.y, BitmapCacher.forwardButton.getWidth() / 2)) {
                    selectForward();
                    pointerID_forwardButton = pointerID;
                    if(showPushPopUp){
                        showPushPopUp = false;
                    }
                }
                if (Bitmap.isPointInsideBitmap(x, y, BitmapCacher.jumpButton, BitmapCacher.jumpButtonPosition.x, BitmapCacher.jumpButtonPosition.y, BitmapCacher.jumpButton.getWidth() / 2)) {
                    selectJump();
                    pointerID_jumpButton = pointerID;
                    if(showJumpPopUp){
                        showJumpPopUp = false;
                    }
                }

                // debug code
                pointerPressDebug(x, y);
            }
        } else if(currentScreen == ViewID.VIEW_LOADING){
            // A tap starts play only when the continue prompt would be showing: real progress 100
            // and the fill at its target.
            if (loadingRectRealPercent == 100) {
                if (loadingRectCurrentWidth == loadingRectTargetWidth) {
                    startGame();
                }
            }
        } else if (currentScreen == ViewID.VIEW_PAUSE_MENU) {
            // The music and SFX buttons are hit-tested with their "on" images whichever state is
            // drawn.
            if (Bitmap.isPointInsideBitmap(x, y, BitmapCacher.pauseResume, pauseResumeCurrentPos.x, pauseResumeCurrentPos.y)) {
                selectResume();
            } else if (Bitmap.isPointInsideBitmap(x, y, BitmapCacher.pauseMusicOnButton, pauseMusicCurrentPos.x, pauseMusicCurrentPos.y)) {
                selectMusicToggle();
            } else if (Bitmap.isPointInsideBitmap(x, y, BitmapCacher.pauseSFXOnButton, pauseSFXCurrentPos.x, pauseSFXCurrentPos.y)) {
                selectSFXToggle();
            } else if (Bitmap.isPointInsideBitmap(x, y, BitmapCacher.pauseRestart, pauseRestartCurrentPos.x, pauseRestartCurrentPos.y)) {
                selectRestartFromCheckPoint();
            } else if (Bitmap.isPointInsideBitmap(x, y, BitmapCacher.pauseQuit, pauseQuitCurrentPos.x, pauseQuitCurrentPos.y)) {
                selectMainMenu();
            } else if (Bitmap.isPointInsideBitmap(x, y, BitmapCacher.pauseControlSetting, pauseControlSettingCurrentPos.x, pauseControlSettingCurrentPos.y)) {
                selectControlSetting();
            }else{
                pointerPressDebug(x, y);
            }
        } else if (currentScreen == ViewID.VIEW_GAME_OVER) {
            if (Bitmap.isPointInsideBitmap(x, y, BitmapCacher.gameOverRestart, gameOverRestartCurrentPos.x, gameOverRestartCurrentPos.y)) {
                selectRestartGame();
            } else if (Bitmap.isPointInsideBitmap(x, y, BitmapCacher.gameOverQuit, gameOverQuitCurrentPos.x, gameOverQuitCurrentPos.y)) {
                selectMainMenu();
            } else if (Bitmap.isPointInsideBitmap(x, y, BitmapCacher.gameOverShowRank, gameOverShowRankCurrentPos.x, gameOverShowRankCurrentPos.y)) {
                selectShowRank();
            } else if (Bitmap.isPointInsideBitmap(x, y, BitmapCacher.gameOverPostOnFB, gameOverPostOnFBCurrentPos.x, gameOverPostOnFBCurrentPos.y)) {
                selectPostOnFB();
            }else if (((x>gameOverNameImgCurrentPos.x) && (y>gameOverNameImgCurrentPos.y)&&(x<gameOverNameImgCurrentPos.x+BitmapCacher.gameOverNameImg.getWidth())&&(y<gameOverNameImgCurrentPos.y+Game.getScreenHeightPercent(27.7f))) ) {
                // The tappable name area is the label image's width by 27.7% of the screen height,
                // measured from the label's top-left.
                Debug.print("select change name");
                selectChangeName();
            }else {
                pointerPressDebug(x, y);
            }
        } else if (currentScreen == ViewID.VIEW_CLEAR_SCREEN || currentScreen == ViewID.VIEW_FAIL_SCREEN) {
            if (Bitmap.isPointInsideBitmap(x, y, BitmapCacher.clearRestart, clearRestartCurrentPos.x, clearRestartCurrentPos.y)) {
                selectRestartGame();
            } else if (Bitmap.isPointInsideBitmap(x, y, BitmapCacher.clearNext, clearNextCurrentPos.x, clearNextCurrentPos.y) && showNextLvlOption) {
                selectNextLevel();
            } else if (Bitmap.isPointInsideBitmap(x, y, BitmapCacher.clearQuit, clearQuitCurrentPos.x, clearQuitCurrentPos.y)) {
                selectMainMenu();
            } else {
                pointerPressDebug(x, y);
            }
        } else if (currentScreen == ViewID.VIEW_CONTROL_SETUP) {
            // Back and reset are checked first; the same touch can then also start dragging a
            // button.
            if (Bitmap.isPointInsideBitmap(x, y, BitmapCacher.backBtn, BitmapCacher.backBtnPos.x, BitmapCacher.backBtnPos.y)) {
                goBackToPauseFromControllerSettingScreen();
            } else if (Bitmap.isPointInsideBitmap(x, y, BitmapCacher.resetButton, BitmapCacher.resetButtonPos.x, BitmapCacher.resetButtonPos.y)) {
                resetControllerPositions();
            }

            // Starting a drag records the owning pointer; pointerDragged ignores any other.
            if (Bitmap.isPointInsideBitmap(x, y, BitmapCacher.forwardButton, BitmapCacher.forwardButtonPosition.x, BitmapCacher.forwardButtonPosition.y)) {
                draggingForwardButton = true;
                pointerID_forwardButton = pointerID;
            }

            if (Bitmap.isPointInsideBitmap(x, y, BitmapCacher.jumpButton, BitmapCacher.jumpButtonPosition.x, BitmapCacher.jumpButtonPosition.y)) {
                draggingJumpButton = true;
                pointerID_jumpButton = pointerID;
            }

            // debug code
            pointerPressDebug(x, y);

        }else if(currentScreen == ViewID.VIEW_IDLE){
            // Idle screen: any tap starts play.
            startGame();
        }
        else if(currentScreen == ViewID.VIEW_FINAL){
           // The survival choice stops all sounds and the music before leaving; the menu choice
           // leaves directly.
           if( Bitmap.isPointInsideBitmap(x, y, bitmapPlaySurvival, bitmapPlaySurvivalPos.x, bitmapPlaySurvivalPos.y)){
                SoundManager.stopAll();
                stopGamePlayMusic();
               Game.changeView(ViewID.VIEW_JUMPER_HELP);
           }else  if( Bitmap.isPointInsideBitmap(x, y, bitmapBacktoMenu, bitmapBacktoMenuPos.x, bitmapBacktoMenuPos.y)){
               Game.changeView(ViewID.VIEW_MENU);
           }
        }
    }

    /**
     * Ignored once the level has ended. In the spawn state jump raises speed like forward;
     * otherwise the player jumps.
     */
    private void selectJump() {
        if (!LevelInfo.endOfLevel) {
            if (player.isSpawnState()) {
                player.increaseSpeed();
            } else {
                player.doJump();
            }

            jumpButtonPressed = true;
        }
    }

    private boolean pointerPressDebug(int x, int y) {
        return false;
    }

    private void paintDebugInfo(PolygonSpriteBatch g) {
    }

    /**
     * Puts both buttons back at their defaults; they are saved only when the player leaves control
     * setup.
     */
    private void resetControllerPositions() {
        BitmapCacher.forwardButtonPosition.setValues(BitmapCacher.forwardButtonDefaultPos);
        BitmapCacher.jumpButtonPosition.setValues(BitmapCacher.jumpButtonDefaultPos);
    }

    public void restoreZoomToDefault() {
        currentZoomFactor = targetZoomFactor = 1;
    }

    public void resetZoom() {
        currentZoomFactor = 1;
        targetZoomFactor = 1;
    }


    /**
     * Saves the dragged button positions, then reopens the pause menu from the start of its
     * slide-in.
     */
    private void goBackToPauseFromControllerSettingScreen() {
        BitmapCacher.savePersistantArrowPositions();
        selectPause();
    }
    /**
     * Clearing showPause starts the slide-out; update switches to control setup once the boy
     * reaches the right.
     */
    private void selectControlSetting() {
        Game.playSelectSound();

        showPause = false;
        selectedControllerPositionScreen = true;

    }

    /**
     * Posts the survival score, truncated to an int, through PlatformService.
     */
    private void selectPostOnFB() {
        Game.playSelectSound();

        PlatformService.postScoreToFacebook((int)LevelInfo.survivalScore,"http://www.gamestudio.example/fbPost/score_feed.php");
    }

    /**
     * Null input is ignored and longer input is cut to 8 characters, e.g. "Alexander" becomes
     * "Alexande". The name is kept only if it is not blank and differs from the current one
     * ignoring case; the current score is then saved, becomes the top score, and the name is
     * re-centered.
     */
    private void selectChangeName() {
        Game.playSelectSound();
        String newUsername = PlatformService.getUserInput("Enter your name [max 8 letters]");

        if(newUsername != null){
            if(newUsername.length() > 8){
                newUsername = newUsername.substring(0,8);
            }
            if( !Game.userName.trim().toLowerCase().equals(newUsername.toLowerCase())   && !newUsername.trim().equals("") ){
                Game.userName = newUsername;
                Game.saveUsername();

                Game.saveScore((int)LevelInfo.survivalScore);
                Game.topScore = (int)LevelInfo.survivalScore;

                resetUsernamePosition();
            }
        }
    }

    private void selectShowRank() {
        Game.playSelectSound();
        resetZoom();
        Game.changeView(ViewID.VIEW_SCORELIST);
    }
    /**
     * Same flow as selectChangeName, but it asks only while the name is still "player".
     */
    private void promptEnterName() {
        if(Game.userName.equals("player")){
            String newUsername = PlatformService.getUserInput("Enter your name [max 8 letters]");

            if(newUsername != null){
                if(newUsername.length() > 8){
                    newUsername = newUsername.substring(0,8);
                }
                if( !Game.userName.trim().toLowerCase().equals(newUsername.toLowerCase())   && !newUsername.trim().equals("") ){
                    Game.userName = newUsername;
                    Game.saveUsername();

                    Game.saveScore((int)LevelInfo.survivalScore);
                    Game.topScore = (int)LevelInfo.survivalScore;

                    resetUsernamePosition();
                }
            }
        }
    }

    /**
     * Centered at 55% of the width and 50% of the height; earlier messages stay.
     */
    public void printGo(){
        printScrollingMessage(Constants.MSG_GO, Constants.strGo, Game.getScreenWidthPercent(55), Game.getScreenHeightPercent(50), false);
    }

    /**
     * Runs from the loading-screen tap. Frees the loading assets and resets both progress values
     * and the bar layout so a later load starts from empty, then starts the music and puts the
     * player in the spawn idle state.
     */
    private void startGame() {
        resetZoom();
        printGo();
        unloadLoadingScreen();
        currentScreen = ViewID.VIEW_GAME;
        loadingRectApparentPercent = 0;
        loadingRectRealPercent = 0;
        initializeLoadingBar();
        playGamePlayMusic();
        player.imageSet.setState(Constants.PLAYER_STATE_SPAWN_IDLE,true,-1);
    }

    /**
     * The pause menu opens only when both press and release fall in the pause area; forward and
     * jump clear only for the pointer that pressed them.
     */
    public void pointerReleased(int pointerID, int x, int y) {

        if (currentScreen == ViewID.VIEW_GAME) {
            if (selectedPause && ((x > BitmapCacher.pauseButtonPosition.x - BitmapCacher.pauseButton.getHeight()) && (y > BitmapCacher.pauseButtonPosition.y - BitmapCacher.pauseButton.getHeight()) && (x < BitmapCacher.pauseButtonPosition.x + BitmapCacher.pauseButton.getWidth() * 2) && (y < BitmapCacher.pauseButtonPosition.y + BitmapCacher.pauseButton.getHeight() * 2))) {
                selectedPause = false;
                selectPause();
            }


            if (forwardButtonPressed && pointerID == pointerID_forwardButton) {
                forwardButtonPressed = false;
            }

            if (jumpButtonPressed && pointerID == pointerID_jumpButton) {
                jumpButtonPressed = false;
            }


        }else  if (currentScreen == ViewID.VIEW_CONTROL_SETUP) {
            // Pointer IDs are reset to 0 on release, while the dragging flags clear only if the
            // release point is on the button.
            if (pointerID == pointerID_forwardButton) {
                pointerID_forwardButton = 0;
            }
            if (pointerID == pointerID_jumpButton) {
                pointerID_jumpButton = 0;
            }


            if (Bitmap.isPointInsideBitmap(x, y, BitmapCacher.forwardButton, BitmapCacher.forwardButtonPosition.x, BitmapCacher.forwardButtonPosition.y)) {
                draggingForwardButton = false;
            }

            if (Bitmap.isPointInsideBitmap(x, y, BitmapCacher.jumpButton, BitmapCacher.jumpButtonPosition.x, BitmapCacher.jumpButtonPosition.y)) {
                draggingJumpButton = false;
            }


        }

    }

    /**
     * Clamps the pointer so the button's center stays on screen, then stores the top-left corner;
     * a 100-wide button dragged to x = 20 is clamped to 50, giving a left edge of 0.
     */
    @Override
    public void pointerDragged(int pointerID, int x, int y) {
        if (currentScreen == ViewID.VIEW_CONTROL_SETUP) {
            if (draggingForwardButton && pointerID == pointerID_forwardButton) {
                if (x < BitmapCacher.forwardButton.getWidth() / 2) {
                    x = BitmapCacher.forwardButton.getWidth() / 2;
                } else if (x > GameManager.screenWidth - BitmapCacher.forwardButton.getWidth() / 2) {
                    x = GameManager.screenWidth - BitmapCacher.forwardButton.getWidth() / 2;
                }

                if (y < BitmapCacher.forwardButton.getHeight() / 2) {
                    y = BitmapCacher.forwardButton.getHeight() / 2;
                } else if (y > GameManager.screenHeight - BitmapCacher.forwardButton.getHeight() / 2) {
                    y = GameManager.screenHeight - BitmapCacher.forwardButton.getHeight() / 2;
                }
                BitmapCacher.forwardButtonPosition.setValues(x - BitmapCacher.forwardButton.getWidth() / 2, y - BitmapCacher.forwardButton.getHeight() / 2);
            }

            if (draggingJumpButton && pointerID == pointerID_jumpButton) {
                if (x < BitmapCacher.jumpButton.getWidth() / 2) {
                    x = BitmapCacher.jumpButton.getWidth() / 2;
                } else if (x > GameManager.screenWidth - BitmapCacher.jumpButton.getWidth() / 2) {
                    x = GameManager.screenWidth - BitmapCacher.jumpButton.getWidth() / 2;
                }

                if (y < BitmapCacher.jumpButton.getHeight() / 2) {
                    y = BitmapCacher.jumpButton.getHeight() / 2;
                } else if (y > GameManager.screenHeight - BitmapCacher.jumpButton.getHeight() / 2) {
                    y = GameManager.screenHeight - BitmapCacher.jumpButton.getHeight() / 2;
                }
                BitmapCacher.jumpButtonPosition.setValues(x - BitmapCacher.jumpButton.getWidth() / 2, y - BitmapCacher.jumpButton.getHeight() / 2);
            }
        }
    }

    /**
     * Play opens the pause menu, pause resumes, clear and game over act like quit, control setup
     * returns to pause and the final screen goes to the menu; other screens ignore the key.
     */
    public void onBackKey() {

        if (currentScreen == ViewID.VIEW_GAME) {
            selectPause();
        } else if (currentScreen == ViewID.VIEW_PAUSE_MENU) {
            selectResume();
        } else if (currentScreen == ViewID.VIEW_CLEAR_SCREEN) {
            selectMainMenu();
        } else if (currentScreen == ViewID.VIEW_GAME_OVER) {
            selectMainMenu();
        } else if (currentScreen == ViewID.VIEW_CONTROL_SETUP) {
            goBackToPauseFromControllerSettingScreen();
        }else if(currentScreen == ViewID.VIEW_FINAL){
            Game.changeView(ViewID.VIEW_MENU);
        }
    }

    public void handleSwipe(int direction, int pointerId) {
        if(currentScreen == ViewID.VIEW_GAME){
            if(player.isInDieState){
            }
        }
    }

    /**
     * Pauses the music on every call, and opens the pause menu only when in play.
     */
    public void pause() {

        pauseGamePlayMusic();
        if(currentScreen == ViewID.VIEW_GAME){
            selectPause();
        }else if(currentScreen == ViewID.VIEW_PAUSE_MENU){

        }else if(currentScreen == ViewID.VIEW_GAME_OVER){

        } else if(currentScreen == ViewID.VIEW_LOADING){

        }
    }

    /**
     * Music resumes on every screen except loading.
     */
    public void resume() {
        if (currentScreen != ViewID.VIEW_LOADING) {
            resumeGamePlayMusic();
        }
    }


    /**
     * Tears down in order: images held here, score state, gestures, level objects, sounds, tile
     * arrays, cached bitmaps and end-of-level music, then resets the flags.
     */
    public void deallocate() {
        dispose();

        LevelInfo.resetScoreVariables();
        PlatformService.disableGestures();
        deallocateGameplayViewAttributes();
        SoundManager.stopAll();
        SoundManager.removeAll();
        TileInfo.deallocateTileArrays();

        BitmapCacher.deallocateBitmaps();
        unloadEndOfLevelMusic();

        Game.isGamePlayStarted = false;
        Game.showAd = true;
        loadedCommonResources = false;
    }

    private void dispose() {
        Disposal.dispose(trophyBitmap);
        Disposal.dispose(headBitmap);
        Disposal.dispose(bigStarBitmap);
        Disposal.dispose(bitmapBacktoMenu);
        Disposal.dispose(bitmapPlaySurvival);
        Disposal.dispose(bitmapFinalScreen);
        Disposal.dispose(tipScreenBg);
        Disposal.dispose(nowLoading);
        Disposal.dispose(loadingBiker);
        Disposal.dispose(loadingRectCurve);
        Disposal.dispose(outerRectCurve);
    }

    /**
     * Expects gameObjectManager, gameBackground and map to exist, as after a successful loadLevel;
     * nulls every slide position and font reference and releases the gameplay music.
     */
    private void deallocateGameplayViewAttributes() {
        gameObjectManager.deallocate();
        gameObjectManager = null;

        gameBackground.deallocate();
        gameBackground = null;

        map.deallocate();
        map = null;

        currentZoomFactor = 1;
        targetZoomFactor = 1;
        trophyBitmap = null;
        headBitmap = null;
        bigStarBitmap = null;

        pauseBoyCurrentPos = null;
        pauseBackgroundCurrentPos = null;
        pauseResumeCurrentPos = null;
        pauseRestartCurrentPos = null;
        pauseQuitCurrentPos = null;
        pauseControlSettingCurrentPos = null;
        pauseMusicCurrentPos = null;
        pauseSFXCurrentPos = null;
        clearAllTrophiesCurrentPos = null;
        strAllTrophiesCurrentPos = null;
        clearNoFallCurrentPos = null;
        strNoFallCurrentPos = null;
        clearMaxStarsCurrentPos = null;
        strMaxStarsCurrentPos = null;
        clearSmallStarCurrentPos = null;
        clearRestartCurrentPos = null;
        clearNextCurrentPos = null;
        clearQuitCurrentPos = null;
        clearBackgroundCurrentPos = null;
        clearedTextCurrentPos = null;
        clearBoyCurrentPos = null;
        gameOverBGCurrentPos = null;
        gameOverQuitCurrentPos = null;
        gameOverRestartCurrentPos = null;
        gameOverScoreCurrentPos = null;
        gameOverNameCurrentPos = null;
        tipScreenBg = null;
        gameOverShowRankCurrentPos = null;
        gameOverScoreImgCurrentPos = null;
        gameOverScoreboardCurrentPos = null;
        gameOverNameImgCurrentPos = null;
        player = null;
        gameOverPostOnFBCurrentPos = null;
        deallocateGamePlayMusic();

        tipMsgFont = null;
        tipWordFont = null;
        continueFont = null;
        fontMsgAllTrophies = null;
        fontMsgNoFall = null;
        fontMsgMaxStars = null;
        nowLoading = null;
        bitmapFinalScreen = null;
        bitmapFinalScreenPos = null;
        bitmapBacktoMenu = null;
        bitmapPlaySurvival = null;
        bitmapPlaySurvivalPos = null;
        bitmapBacktoMenuPos = null;
        loadingBiker = null;
        loadingRectCurve = null;
        outerRectCurve = null;
        loadingRectCurvePos = null;
        outerRectCurvePos = null;
    }

    public void accelerometerData(double x, double y, double z, double xAtRest, double yAtRest) {

    }


    /**
     * Marks forward as pressed even after the level ends, but raises speed only before that.
     */
    private void selectForward() {

        forwardButtonPressed = true;
        if (!LevelInfo.endOfLevel) {
            player.increaseSpeed();

        }
    }

    /**
     * Set when a press lands in the pause area; pointerReleased opens the menu only while it is
     * still set.
     */
    private boolean selectedPause;

    /**
     * Ignored at the end of a level. Stops and unloads sounds, loads the pause bitmaps, clears old
     * choices and puts every part at its initial point; the pressed-button images move to the
     * current button positions so they match any dragged layout.
     */
    private void selectPause() {
        if (!LevelInfo.endOfLevel) {
            Game.playSelectSound();


            unloadGamePlayAssets();

            loadPauseAssets();
            showPause = true;
            this.selectedRestart = false;
            this.selectedResume = false;
            this.selectedQuit = false;
            this.selectedControllerPositionScreen = false;


            this.pauseBoyCurrentPos.setValues(BitmapCacher.pauseBoyInitialPos);
            this.pauseResumeCurrentPos.setValues(BitmapCacher.pauseResumeInitialPos);
            this.pauseMusicCurrentPos.setValues(BitmapCacher.pauseMusicButtonInitialPos);
            this.pauseSFXCurrentPos.setValues(BitmapCacher.pauseSFXButtonInitialPos);
            this.pauseRestartCurrentPos.setValues(BitmapCacher.pauseRestartInitialPos);
            this.pauseQuitCurrentPos.setValues(BitmapCacher.pauseQuitInitialPos);
            this.pauseControlSettingCurrentPos.setValues(BitmapCacher.pauseControlSettingInitialPos);


            BitmapCacher.setForwardButtonPressedPosition(BitmapCacher.forwardButtonPosition);
            BitmapCacher.setJumpButtonPressedPosition(BitmapCacher.jumpButtonPosition);


            this.pauseBackgroundCurrentPos.setValues(BitmapCacher.pauseBackgroundInitPos);
            this.currentScreen = ViewID.VIEW_PAUSE_MENU;
        }
    }

    /**
     * Music resumes at once, while the pause parts slide out over the next updates.
     */
    private void selectResume() {
        Game.playSelectSound();

        resumeGamePlayMusic();
        this.showPause = false;
        this.selectedResume = true;
    }


    /**
     * The flag flips before the select sound plays; enabling calls playCurrentlyPausedSounds,
     * disabling stops every sound, and Game.parentSoundToggle runs last.
     */
    private void selectSFXToggle() {
        Game.isSFXEnabled = !Game.isSFXEnabled;

        Game.playSelectSound();

        if (Game.isSFXEnabled) {
            playCurrentlyPausedSounds();
        } else {
            pauseCurrentlyPlayingSounds();
        }

        Game.parentSoundToggle();

    }

    private void playCurrentlyPausedSounds() {
    }

    /**
     * The select sound plays before the flag flips; enabling starts the track with play and
     * disabling stops it.
     */
    private void selectMusicToggle() {
        Game.playSelectSound();

        Game.isMusicEnabled = !Game.isMusicEnabled;

        if (Game.isMusicEnabled) {
            playGamePlayMusic();
        } else {
            stopGamePlayMusic();
        }

        Game.parentSoundToggle();
    }


    /**
     * Sets selectedRestart, which update turns into a full restartGame after the slide-out.
     */
    private void selectRestartFromCheckPoint() {
        Game.playSelectSound();
        resumeGamePlayMusic();
        this.selectedRestart = true;
        this.showPause = false;
    }

    /**
     * Clears the show flags of all three menu screens, so whichever is open stops sliding in and
     * update takes its quit branch.
     */
    private void selectMainMenu() {
        Game.playSelectSound();
        this.selectedQuit = true;
        this.showPause = false;
        this.showClearScreen = false;
        this.showGameOverScreen = false;
    }

    private void selectRestartGame() {
        Game.playSelectSound();
        this.selectedRestart = true;
        this.showClearScreen = false;
        this.showGameOverScreen = false;
    }


    /**
     * Resets the background, picks a new random track, removes other objects, restarts the map,
     * recounts star and trophy totals, clears button state and respawns the player with a GO
     * message.
     */
    private void restartGame() throws IOException {
        this.gameBackground.backgroundX = 0;
        reloadGameplayMusic();
        GameObjectManager.removeOtherObjects();
        if (gamePlayMode == Constants.MODE_SURVIVAL) {
            gameBackground.setDefaultBG();
        }
        SoundManager.stop(Constants.SOUND_FAIL_SCREEN);
        playGamePlayMusic();
        this.map.restart();

        LevelInfo.resetScoreVariables();
        LevelInfo.totalStars = map.getNumberOfItemsInMap(TileInfo.STAR_TILE);
        LevelInfo.totalTrophies = map.getNumberOfItemsInMap(TileInfo.TROPHY_TILE);
        forwardButtonPressed = false;
        jumpButtonPressed = false;
        spawnPlayer();
        playGamePlayMusic();
        printGo();
    }

    /**
     * The camera, background and score are restored first. The checkpoint tile is then looked up
     * on screen, falling back to the spawn tile, and "GO!!" is printed only in the spawn fallback.
     * With neither on screen, the player is spawned as at the start of the level.
     */
    public void reloadFromCheckPoint() {
        // Objects from the previous attempt are removed before the camera is moved back.
        GameObjectManager.removeOtherObjects();
        restoreCheckpointInfo();

        Point checkPointTileScreenPosition = map.getRequestedTileFromScreen(TileInfo.CHECKPOINT_TILE);
        if (checkPointTileScreenPosition == null) {
            Debug.print("== CHECKPOINT TILE NOT FOUND. CHECKING FOR SPAWN TILE ==");
            checkPointTileScreenPosition = map.getRequestedTileFromScreen(TileInfo.SPAWN_TILE);
            printGo();
            if (checkPointTileScreenPosition == null) {
                Debug.print("== CHECKPOINT OR SPAWN TILE NOT FOUND ==");
                // Neither is on screen, so the player respawns at the spawn tile found in the map.
                spawnPlayer();
                return;
            }
        }

        // Keeps the camera between 0 and worldMaxY; with worldMaxY 2000 and a 480-high screen,
        // startY may go up to 1520.
        if (this.map.startY < 0) {
            this.map.startY = 0;
        } else if (this.map.startY + GameManager.screenHeight > this.map.worldMaxY) {
            this.map.startY = this.map.worldMaxY - GameManager.screenHeight;
        }

        player.initVariables();
        // The player stands one tile left of the found tile, with its position half the collision
        // height above the tile's lower edge.
        player.position.x = checkPointTileScreenPosition.x - Constants.TILE_WIDTH;
        player.position.y = checkPointTileScreenPosition.y + Constants.TILE_HEIGHT - player.collisionRect.getHeight() / 2;
        // Four frame updates run before the collision rectangle is recomputed from the player's
        // state.
        for (int i = 0; i < 4; i++) {
            player.updateFrame();
        }
        player.collisionRect.calcCollisionRect(player, player.shrinkPercentX, player.shrinkPercentY);

        GameObjectManager.removeOtherObjects();
        this.map.restart();
    }

    /**
     * Puts the camera and background back to the saved checkpoint and restores the score snapshot
     * taken by saveCheckpoint.
     */
    private void restoreCheckpointInfo() {
        this.map.restart();
        this.map.startX = this.checkPointStartX;
        this.map.startY = this.checkPointStartY;
        this.gameBackground.backgroundX = this.checkpointBackgroundX;
        this.gameBackground.backgroundY = this.checkpointBackgroundY;
        LevelInfo.restoreScoreVariables();
    }


    /**
     * Places the camera so the spawn tile sits RIGHT_LIMIT_default from the left and
     * BELOW_LIMIT_default from the top, clamped to the world, then puts the player one tile left
     * of it in screen space and saves that as the first checkpoint. Spawn x 300 with a limit of
     * 400 clamps startX to 0, so the player stands at screen x 300 minus TILE_WIDTH. Without a
     * spawn tile only a warning is printed.
     */
    private void spawnPlayer() {
        Point spawnTileWorldPosition = this.map.getRequestedTileFromWorld(TileInfo.SPAWN_TILE);
        if (spawnTileWorldPosition == null) {
            Debug.print("===================== WARNING: SPAWN TILE NOT FOUND =============================");
        } else {
            this.map.startX = (int) spawnTileWorldPosition.x - (int) Player.RIGHT_LIMIT_default;
            if (this.map.startX < 0) {
                this.map.startX = 0;
            }
            this.map.startY = (int) spawnTileWorldPosition.y - player.BELOW_LIMIT_default;
            if (this.map.startY < 0) {
                this.map.startY = 0;
            } else if (this.map.startY + GameManager.screenHeight > this.map.worldMaxY) {
                this.map.startY = this.map.worldMaxY - GameManager.screenHeight;
            }

            player.initVariables();
            player.position.x = spawnTileWorldPosition.x - this.map.startX - Constants.TILE_WIDTH;
            player.position.y = spawnTileWorldPosition.y - this.map.startY + Constants.TILE_HEIGHT - player.collisionRect.getHeight() / 2;
            saveCheckpoint(player.position.x, player.position.y);
            player.collisionRect.calcCollisionRect(player, player.shrinkPercentX, player.shrinkPercentY);
        }
    }

    /**
     * Turns the player's screen position into world units and backs off 3 tiles left and 4 up,
     * clamped at 0; screen x 200 with startX 1000 and 32-wide tiles gives 1000 + 200 - 96 = 1104.
     * Background offsets and the LevelInfo score variables are saved with it.
     */
    public void saveCheckpoint(float playerScreenPosX, float playerScreenPosY) {
        Debug.print("Saving checkpoint: ");
        Debug.print("x: " + playerScreenPosX);
        Debug.print("y: " + playerScreenPosY);
        Debug.print(" map.startX: " + this.map.startX);
        Debug.print("map.startY: " + this.map.startY);

        this.checkPointStartX = (int) (playerScreenPosX - 3 * Constants.TILE_WIDTH + this.map.startX);
        if (this.checkPointStartX < 0) {
            this.checkPointStartX = 0;
        }
        this.checkPointStartY = (int) (playerScreenPosY - 4 * Constants.TILE_HEIGHT + this.map.startY);
        if (this.checkPointStartY < 0) {
            this.checkPointStartY = 0;
        }
        Debug.print("checkPointStartX: " + this.checkPointStartX);
        Debug.print("checkPointStartY: " + this.checkPointStartY);

        this.checkpointBackgroundX = this.gameBackground.backgroundX;
        this.checkpointBackgroundY = this.gameBackground.backgroundY;
        LevelInfo.saveScoreVariables();
    }




    /**
     * Centers the text on (x, y) using fontGameplay metrics and scrolls it with velocity (0,
     * -700); this overload passes 1000 as the delay.
     */
    public static void printScrollingMessage(int ID, String msg, float x, float y, boolean removePreviousMsg) {
        Point pos = new Point((x - Game.fontGameplay.getStringWidth(msg) / 2), (y-Game.fontGameplay.getStringHeight()/2));
        Point scrollspeed = new Point(0, -700);
        GameObjectManager.msgQueue.addMessage(msg, 1000, pos, scrollspeed, removePreviousMsg, ID);
    }
    /**
     * Same, with the delay given by the caller, e.g. 1200 for the high-score message.
     */
    public static void printScrollingMessage(int ID, String msg, float x, float y, boolean removePreviousMsg, int delay) {
        Point pos = new Point((x - Game.fontGameplay.getStringWidth(msg) / 2), (y - Game.fontGameplay.getStringHeight() / 2));
        Point scrollspeed = new Point(0, -700);
        GameObjectManager.msgQueue.addMessage(msg, delay, pos, scrollspeed, removePreviousMsg, ID);
    }

    /**
     * Update acts on this once the slide-in has been stopped.
     */
    private void selectNextLevel() {
        Game.playSelectSound();
        this.selectedNextLevel = true;

        this.showClearScreen = false;
    }


    /**
     * Truncates the score to a whole number, stores it as the top score if it beats the old one,
     * positions the score and name text and opens the game-over screen.
     */
    public void processScoreSurvival() {
        LevelInfo.survivalScore = (int)LevelInfo.survivalScore;
        Debug.print("Score: " + LevelInfo.survivalScore);
        if(LevelInfo.survivalScore > Game.topScore){

            Game.topScore = (int)LevelInfo.survivalScore;
            Game.saveScore(Game.topScore);
        }
        BitmapCacher.resetGameOverScorePosition(""+(int)LevelInfo.survivalScore, Game.fontGameplay);
        resetUsernamePosition();

        showGameOver();

    }

    /**
     * Centers the name at 50% of the width using its current text.
     */
    private void resetUsernamePosition() {
        BitmapCacher.gameOverNameDestPos.x = Game.getScreenWidthPercent(50) - Game.fontGameplay.getStringWidth(Game.userName)/2;
    }
    /**
     * Swaps gameplay sounds for clear-screen sounds, starts with the lost icons, counts awards for
     * all trophies, the star threshold and no lives lost, saves progress, then decides the Next
     * button and opens the clear screen.
     */
    public void processScore_CareerMode() {
        noOfStars = 0;
        showNextLvlOption = false;
        savedBeforeTime = false;
        unloadGamePlayAssets();
        loadClearScreenBitmaps(false);
        SoundManager.loadClearScreenSounds();
        this.bigStarBitmap = BitmapCacher.clearBigStarLost;
        this.trophyBitmap = BitmapCacher.clearTrophyLost;
        this.headBitmap = BitmapCacher.clearHeadLost;

        if (LevelInfo.currentNoOfTrophies == LevelInfo.totalTrophies) {
            allTrophies = true;
            noOfStars++;
        } else {
            allTrophies = false;
            fontMsgAllTrophies = Game.fontClearScreenGray;
        }

        // At 70% or more of the stars, e.g. 14 of 20, the award is earned; 13 of 20 is 65% and is
        // not.
        if (Game.getPercentage(LevelInfo.currentNoOfStars, LevelInfo.totalStars) >= PERCENT_STARS_REQUIRED) {
            maxStars = true;
            noOfStars++;
        } else {
            maxStars = false;
            fontMsgMaxStars = Game.fontClearScreenGray;
        }



        // The no-fall award needs every life still in hand.
        if (LevelInfo.noOfLives == LevelInfo.MAX_NO_OF_LIVES) {
            noFall = true;
            noOfStars++;
        } else {
            noFall = false;
            fontMsgNoFall = Game.fontClearScreenGray;
        }
        this.noOfStars_Paint = 0;

        Debug.print("Stars: " + noOfStars);

        makeChangesInPersistantData();

        // Level 40 always offers Next, which leads to the final screen, and being checked first it
        // keeps the next test from reading the position after level 40; otherwise Next is hidden
        // while the next level's digit is '0'.
        if (LevelInfo.currentLevelID == 40) {
            showNextLvlOption = true;
        } else if (LevelInfo.strLevelData.charAt(LevelInfo.currentLevelID + 1) == '0') {
                showNextLvlOption = false;

        } else {
            showNextLvlOption = true;
        }

        initializeClearScreenValues();

        currentScreen = ViewID.VIEW_CLEAR_SCREEN;
    }

    /**
     * One digit per level in strLevelData. The new digit is the award count, or 5 when none were
     * earned, and it replaces the old one if that was 4 or 5 or lower than the count: old '2' with
     * 3 awards becomes '3', old '3' with 1 award stays. The next two levels change from '0' to
     * '4', and each changed ten-level block is saved under "s" plus its block number.
     */
    private void makeChangesInPersistantData() {
        Debug.print("making Changes In Persistant Data");
        char c;
        int currentLevelStatus = Integer.parseInt("" + LevelInfo.strLevelData.charAt(LevelInfo.currentLevelID));
        int newlevelstatus = noOfStars;
        if (newlevelstatus == 0) {
            newlevelstatus = 5;
        }
        //Saving
        if (currentLevelStatus == 4 || currentLevelStatus == 5 ||currentLevelStatus < noOfStars) {
            // Adding 48 turns 0 to 9 into the characters '0' to '9'.
            c = (char) (newlevelstatus + 48);
            LevelInfo.strLevelData.setCharAt(LevelInfo.currentLevelID, c);
        }

        if (LevelInfo.currentLevelID + 1 <= 40 && LevelInfo.strLevelData.charAt(LevelInfo.currentLevelID + 1) == '0') {
            c = '4';
            LevelInfo.strLevelData.setCharAt(LevelInfo.currentLevelID + 1, c);

            // A level in another block than the current one needs its own save; clearing level 19
            // unlocks 20 and 21, so block "s2" is saved as well as "s1".
            if ((LevelInfo.currentLevelID / 10) != ((LevelInfo.currentLevelID + 1) / 10)) {
                String keyNextLevel = "s" + ((LevelInfo.currentLevelID + 1) / 10);
                String valueNextLevel = getSubStringToSave(LevelInfo.currentLevelID + 1);
                Storage.saveData(keyNextLevel, valueNextLevel);
            }
        }

        if (LevelInfo.currentLevelID + 2 <= 40 && LevelInfo.strLevelData.charAt(LevelInfo.currentLevelID + 2) == '0') {
            c = '4';
            LevelInfo.strLevelData.setCharAt(LevelInfo.currentLevelID + 2, c);

            if ((LevelInfo.currentLevelID / 10) != ((LevelInfo.currentLevelID + 2) / 10)) {
                String keyNextLevel = "s" + ((LevelInfo.currentLevelID + 2) / 10);
                String valueNextLevel = getSubStringToSave(LevelInfo.currentLevelID + 2);
                Storage.saveData(keyNextLevel, valueNextLevel);
            }
        }
        // The current level's block is always saved.
        String key = "s" + (LevelInfo.currentLevelID / 10);
        String value = getSubStringToSave(LevelInfo.currentLevelID);
        Storage.saveData(key, value);
    }

    /**
     * Returns the ten-character block holding levelID, e.g. 23 gives positions 20 to 29; 40 and
     * above give the single character at 40, and negative IDs an empty string.
     */
    private String getSubStringToSave(int levelID) {
        if (levelID >= 0 && levelID <= 9) {
            return LevelInfo.strLevelData.toString().substring(0, 10);
        } else if (levelID >= 10 && levelID <= 19) {
            return LevelInfo.strLevelData.toString().substring(10, 20);
        } else if (levelID >= 20 && levelID <= 29) {
            return LevelInfo.strLevelData.toString().substring(20, 30);
        } else if (levelID >= 30 && levelID <= 39) {
            return LevelInfo.strLevelData.toString().substring(30, 40);

        } else if (levelID >= 40) {
            return LevelInfo.strLevelData.toString().substring(40, 41);
        } else {
            return "";
        }
    }

    /**
     * Every 500 ms reveals one more award, in the order stars, trophies, no fall, playing the star
     * sound for the first two and the three-star sound for the third. With stars and no fall
     * earned, the big star turns green at 0.5 s and the head at 1 s; later steps push the count
     * past 2 and are clamped back.
     */
    private void showStarsIndividually() {

        if (!savedBeforeTime) {
            this.beforeTime = PlatformService.currentTimeMillis();
            savedBeforeTime = true;
        }

        if ((PlatformService.currentTimeMillis() - this.beforeTime) > 500) {
            noOfStars_Paint++;
            if (noOfStars_Paint > noOfStars) {
                noOfStars_Paint = noOfStars;
            } else {
                if (maxStars == true) {
                    this.bigStarBitmap = BitmapCacher.clearBigStarWon;
                    fontMsgMaxStars = Game.fontClearScreenGreen;
                    maxStars = false;
                } else if (allTrophies) {
                    this.trophyBitmap = BitmapCacher.clearTrophyWon;
                    fontMsgAllTrophies = Game.fontClearScreenGreen;
                    allTrophies = false;
                } else if (noFall == true) {
                    this.headBitmap = BitmapCacher.clearHeadWon;
                    fontMsgNoFall = Game.fontClearScreenGreen;
                    noFall = false;
                }

                if (noOfStars_Paint < 3) {
                    SoundManager.play_force(Constants.SOUND_STAR);
                } else if (noOfStars_Paint == 3) {
                    SoundManager.play(Constants.SOUND_3_STARS);
                }
                beforeTime = PlatformService.currentTimeMillis();
            }
        }
    }


    /**
     * Puts every game-over part at its initial point for the slide-in.
     */
    private void setGameOverScreenPositions() {
        this.gameOverBGCurrentPos.setValues(BitmapCacher.gameOverBGInitPos);
        this.gameOverScoreCurrentPos.setValues(BitmapCacher.gameOverScoreInitialPos);
        this.gameOverNameCurrentPos.setValues(BitmapCacher.gameOverNameInitialPos);

        this.gameOverBGCurrentPos.setValues(BitmapCacher.gameOverBGInitPos);
        this.gameOverRestartCurrentPos.setValues(BitmapCacher.gameOverRestartInitPos);
        this.gameOverQuitCurrentPos.setValues(BitmapCacher.gameOverQuitInitPos);

        this.gameOverPostOnFBCurrentPos.setValues(BitmapCacher.gameOverPostOnFBInitialPos);
        this.gameOverShowRankCurrentPos.setValues(BitmapCacher.gameOverShowRankInitialPos);
        this.gameOverNameImgCurrentPos.setValues(BitmapCacher.gameOverNameImgInitialPos);
        this.gameOverScoreImgCurrentPos.setValues(BitmapCacher.gameOverScoreImgInitialPos);
        this.gameOverScoreboardCurrentPos.setValues(BitmapCacher.gameOverScoreboardInitialPos);
    }




    /**
     * Resets slide positions and choices for the clear or fail screen and places the award labels
     * for the current fonts; a NullPointerException here is reported with the level ID and caught.
     */
    public void initializeClearScreenValues() {
        Debug.print("initializeClearScreenValues");
        try{
            this.showClearScreen = true;
            this.selectedRestart = false;
            this.selectedNextLevel = false;
            this.clearBackgroundCurrentPos.setValues(BitmapCacher.clearBackgroundInitialPos);
            this.clearBoyCurrentPos.setValues(BitmapCacher.clearBoyInitPos);
            this.clearAllTrophiesCurrentPos.setValues(BitmapCacher.clearAllTrophiesInitPos);
            this.strAllTrophiesCurrentPos.setValues(BitmapCacher.strAllTrophiesInitPos);
            this.clearNoFallCurrentPos.setValues(BitmapCacher.clearNoFallInitPos);
            this.strNoFallCurrentPos.setValues(BitmapCacher.strNoFallInitPos);
            this.clearMaxStarsCurrentPos.setValues(BitmapCacher.clearMaxStarsInitPos);
            this.strMaxStarsCurrentPos.setValues(BitmapCacher.strMaxStarsInitPos);
            this.clearSmallStarCurrentPos[0].setValues(BitmapCacher.clearSmallStarInitialPos[0]);
            this.clearSmallStarCurrentPos[1].setValues(BitmapCacher.clearSmallStarInitialPos[1]);
            this.clearSmallStarCurrentPos[2].setValues(BitmapCacher.clearSmallStarInitialPos[2]);
            this.clearRestartCurrentPos.setValues(BitmapCacher.clearRestartInitialPos);
            this.clearNextCurrentPos.setValues(BitmapCacher.clearNextInitialPos);
            this.clearQuitCurrentPos.setValues(BitmapCacher.clearQuitInitialPos);
            this.clearedTextCurrentPos.setValues(BitmapCacher.clearedMsgBoxInitPos);

            BitmapCacher.resetClearStringDestPos(fontMsgMaxStars, fontMsgAllTrophies, fontMsgNoFall);
        }catch (NullPointerException ex){
            PlatformService.reportError("Level: "+LevelInfo.currentLevelID,ex);
            ex.printStackTrace();
        }

    }


    /**
     * Unloads gameplay sounds, loads the game-over bitmaps, clears choices and the name-prompt
     * flag, then shows the screen.
     */
    public void showGameOver() {
        unloadGamePlayAssets();
        loadGameOverScreenBitmaps();
        this.showGameOverScreen = true;
        this.selectedQuit = false;
        this.selectedRestart = false;
        this.promptedUserName = false;

        setGameOverScreenPositions();
        this.currentScreen = ViewID.VIEW_GAME_OVER;
    }

    /**
     * Background, scoreboard, name, score and their labels slide first; restart and quit follow
     * once the background arrives; rank and post buttons, and the one-time name prompt, follow
     * once quit arrives.
     */
    private void fetchGameOverScreen() {
        this.gameOverBGCurrentPos = Point.approach(this.gameOverBGCurrentPos, BitmapCacher.gameOverBGDestPos, clearScreenSpeed);
        this.gameOverScoreboardCurrentPos = Point.approach(gameOverScoreboardCurrentPos, BitmapCacher.gameOverScoreboardDestPos,clearScreenSpeed);
        this.gameOverNameCurrentPos = Point.approach(this.gameOverNameCurrentPos, BitmapCacher.gameOverNameDestPos, clearScreenSpeed);
        this.gameOverScoreCurrentPos = Point.approach(this.gameOverScoreCurrentPos, BitmapCacher.gameOverScoreDestPos, clearScreenSpeed);
        this.gameOverNameImgCurrentPos = Point.approach(this.gameOverNameImgCurrentPos, BitmapCacher.gameOverNameImgDestPos, clearScreenSpeed);
        this.gameOverScoreImgCurrentPos = Point.approach(this.gameOverScoreImgCurrentPos, BitmapCacher.gameOverScoreImgDestPos, clearScreenSpeed);


        if (gameOverBGCurrentPos.equals(BitmapCacher.gameOverBGDestPos)) {
            gameOverRestartCurrentPos = Point.approach(this.gameOverRestartCurrentPos, BitmapCacher.gameOverRestartDestPos, clearScreenSpeed);
            gameOverQuitCurrentPos = Point.approach(this.gameOverQuitCurrentPos, BitmapCacher.gameOverQuitDestPos, clearScreenSpeed);

            if (gameOverQuitCurrentPos.equals(BitmapCacher.gameOverQuitDestPos)) {

                this.gameOverShowRankCurrentPos = Point.approach(this.gameOverShowRankCurrentPos, BitmapCacher.gameOverShowRankDestPos, clearScreenSpeed);
                this.gameOverPostOnFBCurrentPos = Point.approach(this.gameOverPostOnFBCurrentPos, BitmapCacher.gameOverPostOnFBDestPos, clearScreenSpeed);
                if(!promptedUserName){
                    promptEnterName();
                    promptedUserName = true;
                }
            }
        }


    }

    /**
     * These music controls act only when the music setting is on and a track exists.
     */
    public void pauseGamePlayMusic() {
        if (Game.isMusicEnabled) {
            if(gameplayMusic!= null){
                gameplayMusic.pause();
            }
        }
    }

    public void resumeGamePlayMusic() {
        if (Game.isMusicEnabled) {
            if(gameplayMusic!= null){
                gameplayMusic.resume();
            }
        }
    }
    public void playGamePlayMusic() {
        if (Game.isMusicEnabled) {
            if(gameplayMusic!= null){
                gameplayMusic.play();

            }
        }
    }

    /**
     * Frees the track and nulls the field, whereas stopGamePlayMusic only stops it.
     */
    private void deallocateGamePlayMusic() {
        if(gameplayMusic!= null){
            gameplayMusic.stop();
            gameplayMusic.unload();
            gameplayMusic = null;
        }
    }

    private void stopGamePlayMusic() {
        if(gameplayMusic!= null){
            gameplayMusic.stop();
        }
    }

    /**
     * Replaces the track with one chosen by PlatformService.nextInt(1, 4); the field is
     * overwritten rather than nulled in between.
     */
    private void reloadGameplayMusic(){
        if(gameplayMusic!= null){
            gameplayMusic.stop();
            gameplayMusic.unload();
        }
        instantiateGamePlayMusic(PlatformService.nextInt(1, 4));
    }

    /**
     * The first gameplay session gets track 1 unless ViewLevelSelect.showChristmasLevels is set;
     * later loads free any old track and pick at random, or track 4 when that flag is set.
     */
    private void loadGameplayMusic(){
        if(Game.firstSession_gamePlayMusic && !ViewLevelSelect.showChristmasLevels){
            instantiateGamePlayMusic(1);
            Game.firstSession_gamePlayMusic = false;
        }else{

            if(gameplayMusic!= null){
                gameplayMusic.stop();
                gameplayMusic.unload();
                gameplayMusic = null;
            }

            if(!ViewLevelSelect.showChristmasLevels){
                instantiateGamePlayMusic(PlatformService.nextInt(1, 4));
            }else{
                instantiateGamePlayMusic(4);
            }
        }
    }

    /**
     * A level with LevelInfo.isPlayingChristmasLevel set always uses track 4, whatever was asked;
     * the file name comes from the number, e.g. track 2 loads gameplay2.ogg.
     */
    private void instantiateGamePlayMusic(int trackNumber) {
        Debug.print("trackNumber: " + trackNumber);
        if(LevelInfo.isPlayingChristmasLevel){
            trackNumber = 4;
        }
        gameplayMusic = new Music(100, "/Audio/Gameplay/Music/gameplay" + trackNumber + ".ogg", -1);
    }

    /**
     * Stops every sound outright rather than pausing it.
     */
    private void pauseCurrentlyPlayingSounds() {
        SoundManager.stopAll();
    }

    /**
     * Changes the background bitmap according to the given tile x.
     */
    public void changeBackground(int tileX) throws IOException {
        // Only the listed tile columns give a background name; any other value leaves bgNum null
        // and skips the change, though the debug message prints in every case.
        String bgNum = null;

        switch (tileX) {
            case 2347 :
                bgNum = "9";
                break;
            case 4717 :
                bgNum = "8";
                break;
            case 6806 :
                bgNum = "5";
                break;
            case 8812 :
                bgNum = "12";
                break;
            case 9962 :
                bgNum = "2";
                break;
        }
        Debug.print(" ERROR === NULL BG: tileX" + tileX);
        if(bgNum != null) {
            gameBackground.changeBitmap("Images/Backgrounds/" + bgNum);
        }
    }

    /**
     * Positive rotation shows stunt 6, negative stunt 7, and zero shows nothing.
     */
    public void printJumpStuntName_trackRot(float rotationDirection) {

        if(rotationDirection > 0) {
            printJumpStuntName(6);

        } else if(rotationDirection < 0) {
            printJumpStuntName(7);
        }
    }

    /**
     * Runs when leaving play for a menu screen; reloadGameplayAssets restores the gameplay sounds
     * on the way back.
     */
    public void unloadGamePlayAssets() {
        SoundManager.stopAll();
        SoundManager.unloadAll();
    }

    public void reloadGameplayAssets() {
        SoundManager.reloadGamePlaySounds();
    }

    public void loadPauseAssets() {
        BitmapCacher.loadPauseScreenBitmaps();
    }

    public void unloadPauseScreen() {
        BitmapCacher.unloadPauseScreenBitmaps();
    }

    public void loadClearScreenBitmaps(boolean isFailScreen) {
        BitmapCacher.loadClearScreenBitmaps(isFailScreen);
    }

    /**
     * Removes every loaded sound along with the clear-screen bitmaps.
     */
    public void unloadClearScreen() {
        SoundManager.removeAll();
        BitmapCacher.unloadClearScreenBitmaps();
    }

    public void loadGameOverScreenBitmaps() {
        BitmapCacher.loadGameOverScreenBitmaps();
    }

    public void unloadGameOverScreenBitmaps() {
        BitmapCacher.unloadGameOverScreenBitmaps();
    }

    /**
     * Loads the fail sound and the fail variant of the clear bitmaps, shows every award lost in
     * gray, stops the music, plays the fail sound at once and reuses the clear-screen layout under
     * VIEW_FAIL_SCREEN.
     */
    public void setFailedScreen() {
        noOfStars = 0;
        showNextLvlOption = false;
        unloadGamePlayAssets();
        SoundManager.loadFailScreenSound();
        // parameter is to decide which bitmap should be loaded - clearBigStar or failedBigStar
        loadClearScreenBitmaps(true);
        this.bigStarBitmap = BitmapCacher.clearBigStarLost;
        this.trophyBitmap = BitmapCacher.clearTrophyLost;
        this.headBitmap = BitmapCacher.clearHeadLost;

        stopGamePlayMusic();
        SoundManager.play_force(Constants.SOUND_FAIL_SCREEN);

        fontMsgAllTrophies = fontMsgNoFall = fontMsgMaxStars = Game.fontClearScreenGray;
        showNextLvlOption = false;
        initializeClearScreenValues();
        currentScreen = ViewID.VIEW_FAIL_SCREEN;
    }
}
