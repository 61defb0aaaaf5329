/*
 * Shows the global high-score table, fetched from a server on a background thread. The constructor
 * sets the loading state, loads bitmaps, waits for GameManager to report a UUID, then calls
 * downloadScores, which starts a thread running run. That thread posts the stored UUID, user name
 * and top score, parses the pipe-separated reply into names, scores and globalRank, and sets the
 * volatile flags conn, retry and info. paint and pointerPressed read those flags to choose what to
 * draw and which taps to accept.
 */
package com.taltavik.bikeboy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.Point;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Debug;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.Storage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ViewScores extends GameView implements Runnable{

    private String globalRank;
    /**
     * Set together so that one holds at a time: conn while loading, retry after a failed request,
     * info once scores are parsed. They are volatile because the download thread writes them while
     * paint and pointerPressed read them.
     */
    private volatile boolean conn,retry,info;
    /**
     * Each is sized 50; getScores fills the first 30 and paint shows the first 15.
     */
    private String names[], scores[];
    private Bitmap background, yesButton, noButton, backButton;
    private Point yesBtnPoint;


    public ViewScores() {
        super();
        ID=ViewID.VIEW_SCORELIST;

        // Bitmaps load before positions because prepareBitmapPositions reads yesButton's size.
        // checkUUIDStatus runs before downloadScores, so the request starts only after
        // GameManager.isUUIDObtained is true.
        prepareAttributes();
        loadBitmaps();
        prepareBitmapPositions();

        checkUUIDStatus();
        downloadScores();
    }

    private void prepareBitmapPositions() {
        // Anchors Yes to the bottom-right corner, the same rectangle pointerPressed tests against
        // the screen edges.
        yesBtnPoint=new Point(GameManager.screenWidth -yesButton.getWidth(), GameManager.screenHeight -yesButton.getHeight());
    }

    @Override
    public void update(float dt) {


    }
    @Override
    public void paintGUI(PolygonSpriteBatch g) {

    }

    @Override
    public void paint(PolygonSpriteBatch g) {

        Bitmap.drawBitmap(g, background, 0, 0);
        Game.fontScoreAbout.drawString("Global Hi-scores", g, GameManager.screenWidth / 2 - Game.fontScoreAbout.getStringWidth("Global hi-scores") / 2, GameManager.screenHeight / 30);


        // Only one branch draws per frame, checked in the order loading, retry, results. The back
        // button appears while loading so the player can leave before the request ends.
        if (conn)
        {
            Game.fontScoreAbout.drawString("Loading", g, GameManager.screenWidth / 2 - Game.fontScoreAbout.getStringWidth( "Loading" ) / 2, GameManager.screenHeight / 2-Game.fontScoreAbout.getStringHeight()/2);

            Bitmap.drawBitmap(g, backButton, 0, GameManager.screenHeight-backButton.getHeight());
        }

        else if (retry)
        {
            String text="Connection to server failed. Retry?";
            Game.fontScoreAbout.drawString(text, g, GameManager.screenWidth / 2 - Game.fontScoreAbout.getStringWidth(text) / 2, GameManager.screenHeight / 2);

            Bitmap.drawBitmap(g, noButton, 0, GameManager.screenHeight-noButton.getHeight());
            Bitmap.drawBitmap(g, yesButton, yesBtnPoint.x, yesBtnPoint.y);

        }

        else if (info)
        {
            Bitmap.drawBitmap( g, backButton, 0, GameManager.screenHeight-backButton.getHeight());

            // Fifteen rows spaced 25 pixels apart from y=45, so the last row sits at 45+14*25=395.
            // Rank, name and score go in columns at 1/8, 1/6 and 2/3 of the screen width.
            for(int i=0;i<15;i++)
            {
                Game.fontScoreAbout.drawString((i + 1) + ".", g, GameManager.screenWidth / 8, 45+(i *25));
                Game.fontScoreAbout.drawString(names[i], g, GameManager.screenWidth /6, 45+(i*25));
                Game.fontScoreAbout.drawString((scores[i]), g, GameManager.screenWidth*2/3, 45+(i*25));
            }



            Game.fontScoreAbout.drawString("Your rank: "+globalRank, g, GameManager.screenWidth / 2 - Game.fontScoreAbout.getStringWidth("Your rank: "+globalRank) / 2, GameManager.screenHeight -Game.fontScoreAbout.getStringHeight()*2);
        }
    }

    @Override
    public void keyPressed(int keyCode) {

    }

    @Override
    public void keyReleased(int keyCode) {

    }

    @Override
    public void keyRepeated(int keyCode) {

    }

    @Override
    public void pointerPressed(int id, int x,int y) {

        // The bottom-left test runs first in every state, uses strict bounds and takes its size
        // from backButton. In the retry screen, a tap on No, which is drawn in that spot, also
        // goes through goBack.
        if (x > 0 && x < backButton.getWidth() && y >GameManager.screenHeight-backButton.getHeight() && y<GameManager.screenHeight)		{
            goBack();
        }

        else if (retry && x >GameManager.screenWidth -yesButton.getWidth() && x < GameManager.screenWidth && y>GameManager.screenHeight-yesButton.getHeight() && y<GameManager.screenHeight)
        {


            // Yes reacts only while retry is set, so taps in that corner do nothing during loading
            // or once results are shown.
            executeRetryYesButtonAction();

        }


    }

    private void executeRetryYesButtonAction() {
        Game.playSelectSound();
        conn=true;
        retry=false;
        downloadScores();
    }

    private void goBack() {
        Game.playSelectSound();
        Game.changeView(ViewID.VIEW_MENU);
    }

    public void pointerReleased(int id, int x,int y){

    }

    @Override
    public void pointerDragged(int id, int x, int y) {

    }

    @Override
    public void onBackKey() {

    }

    public void pause() {
        Game.pauseMenuMusic();

    }

    @Override
    public void resume() {
        Game.resumeMenuMusic();

    }

    public void deallocate() {
        deallocateBitmaps();

        names=null;
        scores=null;
        globalRank=null;
        yesBtnPoint=null;
    }

    @Override
    public void handleSwipe(int direction, int fingerId) {

    }

    public void accelerometerData(double accX, double accY, double accZ, double timestamp, double deltaT) {

    }


    private void loadBitmaps() {
        backButton = new Bitmap("/Images/GUI/back_button.png");
        yesButton=new Bitmap("yes.png");
        noButton=new Bitmap("no.png");
        background=new Bitmap("/Images/GUI/GamePlayView/bg.png");
    }
    private void deallocateBitmaps() {
        Disposal.dispose(backButton);
        Disposal.dispose(noButton);
        Disposal.dispose(yesButton);
        Disposal.dispose(background);

        backButton=yesButton= noButton = background=null;
    }
    private void prepareAttributes() {
        retry=false;
        conn=true;
        info=false;

        names=new String[50];
        scores=new String[50];
        globalRank="NA";
    }

    private void checkUUIDStatus() {
        // Calls processUUID with a random point on screen each pass until the flag turns true,
        // blocking the caller until then.
        while(GameManager.isUUIDObtained == false)
        {
            GameManager.instance.processUUID( PlatformService.nextInt(GameManager.screenWidth), PlatformService.nextInt(GameManager.screenHeight));
        }
    }

    public void downloadScores()
    {
        // The flags are reset before the thread starts so paint shows Loading at once; each call
        // starts a new thread.
        retry=false;
        info=false;
        conn=true;

        Thread th = new Thread(this);
        th.start();
    }
    @Override
    public void run() {

        loadScoresFromServer();

        // loadScoresFromServer sets retry on a null reply or any exception, so the success flags
        // are set only when parsing completed.
        if(!retry)
        {
            info=true;
            conn=false;
            retry=false;
        }
    }

    private void loadScoresFromServer() {

        // Each value is URL-encoded; a null value is sent as the text null through String.valueOf.
        String postData = "UUID=" + encodeParam(Storage.readData("UUID" )) + "&fname=" + encodeParam(Game.userName) + "&score=" + encodeParam(Storage.readData( "topScore" ));
        String url = "http://www.highscores.example/scores/BmxKid.php";

        Debug.print( "postData: " + postData );

        // Parse errors from getScores, such as a missing '|', reach the catch and have the same
        // effect as a null reply.
        String ret = PlatformService.getStringResponseFromServer (url, postData);

        try
        {
            if(ret!=null)
            {
                getScores(ret);
            }
            else
            {
                retry=true;
                conn=false;
                info=false;

            }
        }
        catch (Exception e)
        {
            retry=true;
            conn=false;
            info=false;
        }
    }

    /**
     * UTF-8 is always available in Java, so the catch exists only for the checked exception and
     * returns the unencoded text.
     */
    private static String encodeParam(Object value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    // Response holds 30 name|score pairs followed by the player's rank, each field ending in '|'
    private void getScores(String ret) {
        // Each field runs from index to the next '|', and index then moves one past it. For
        // "ann|120|...", names[0]="ann", index becomes 4, scores[0]="120", and index becomes 8. A
        // missing '|' makes indexOf return -1, and substring then throws.
        int i = 0, index = 0;

        for (i = 0; i < 30; i++) {
            names[i] = ret.substring(index, ret.indexOf("|", index));
            index = ret.indexOf("|", index) + 1;
            scores[i] = ret.substring(index, ret.indexOf("|", index));
            index = ret.indexOf("|", index) + 1;

        }

        // The field after the 30th pair is the player's rank, which replaces the initial "NA".
        globalRank = ret.substring(index, ret.indexOf("|", index));
    }
}
