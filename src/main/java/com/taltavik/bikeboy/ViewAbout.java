/*
 * An about screen that scrolls two parallel text columns upward over a centred background. It
 * returns to the menu on the back button, the back key, or a tap near the lower-left corner.
 * headings and credits share one row grid anchored at textTopY: update lowers textTopY each frame
 * unless a finger is down and wraps it back to the screen bottom, pointerDragged shifts it by half
 * of each drag step, and paintGUI draws every row from it. Pause and resume hand off to the menu
 * music, and deallocate disposes both bitmaps and drops the references.
 */
package com.taltavik.bikeboy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.Point;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Music;

public class ViewAbout extends GameView {
    public ViewAbout() {
        // Field initializers run before this body, so startY ends at 2 and textTopY at screen
        // height, starting the text just below the bottom edge.
        startY = 2;
        textTopY = GameManager.screenHeight;
        ID = 206;
        back = new Bitmap("/Images/GUI/back_button.png");
        aboutScreen = new Bitmap("/Images/GUI/GamePlayView/bg.png");
        backBtnPoint = new Point(0, GameManager.screenHeight - back.getHeight());
        headingFont = Game.fontHeading;
        whiteFont = Game.fontScoreAbout;
    }

    Music aboutMusic;
    Point backBtnPoint;
    GameFont headingFont, whiteFont;
    int xPos;
    int startY = 1;
    int yPos, yPos1;
    int textTopY = 0;
    /**
     * Pixels the text rises per update while no touch is held.
     */
    int move = 1;
    /**
     * Set on press and cleared on release; it freezes the automatic scroll while the user drags.
     */
    boolean isTouchHold = false;
    int previousMagnitude = 0;
    Bitmap back, aboutScreen;

    /**
     * Row i of headings lines up with row i of credits, so a non-empty heading is paired with an
     * empty credit row and the reverse.
     */
    String headings[][] = {
            {"BMX KID"}, {""}, {""}, {""},
            {"Copyright 2015"}, {"Sample Studio"}, {""}, {""},
            {"Info and Support"}, {""}, {""}, {""},
            {"Privacy Policy"}, {""}, {""},

            {"Disclaimer"}, {""}, {""}, {""},
            {""}, {""}, {""}, {""},
            {""}, {""},
            {"Credits"}, {""}, {"Project Lead"}, {""},
            {""}, {""}, {"Programmer"}, {""},
            {""}, {"Artist"}, {""}, {""}, {""},
            {""}, {""}, {"Level Design"},
            {""}, {""}, {""}, {"Animation"}, {""}, {""},
            {"Quality Assurance"}, {""}, {""}, {""},
            {"Like us on Facebook"}, {"facebook.com/SampleStudio"}, {""}, {""},
            {"Thanks for playing!"}
    };

    String credits[][] = {
            {""}, {""}, {"Version 1.1.0"}, {""},
            {""}, {""}, {""}, {""},
            {""}, {"www.samplestudio.example"}, {"support@samplestudio.example"}, {""},
            {""}, {"www.samplestudio.example/privacy"},
            {""}, {""}, {"This software is provided without"},
            {"warranty of any kind. Developer"}, {"will not be liable to any damages or"}, {"loss relating to your use of this"},
            {"software. Visit www.samplestudio.example"}, {"for more details."},
            {""}, {""}, {""}, {""}, {""}, {""},
            {"Alex Morgan"}, {"Jordan Lee"}, {""}, {""},
            {"Casey Brooks"}, {""}, {""},
            {"Taylor Reed"}, {"Jordan Lee"}, {"Riley Hayes"}, {"Sam Carter"}, {""}, {""},
            {"Riley Hayes"}, {"Sam Carter"}, {""},{""}, {"Jordan Lee"}, {""}, {""},
            {"Alex Morgan"}, {"Jordan Lee"},
    };

    @Override
    public void update(float dt) {
        if (!isTouchHold)
            textTopY -= move;

        // Wraps to the bottom once textTopY drops below total rows times one line height; * 2 / 2
        // cancels. Example: 60 rows at height 20 wraps at -1200.
        if (textTopY <= -((headings.length + credits.length) * 2 / 2 * headingFont.getStringHeight())) {
            textTopY = GameManager.screenHeight;
        }
    }

    @Override
    public void paintGUI(PolygonSpriteBatch g) {
        Bitmap.drawBitmap(g, aboutScreen, GameManager.screenWidth / 2 - aboutScreen.getWidth() / 2, GameManager.screenHeight / 2 - aboutScreen.getHeight() / 2);

        for (int i = 0; i < headings.length; i++) {
            if(headings == null)
                return;

            // Rows step by 1.5 times the heading font height from textTopY. For example, height 20
            // and textTopY 100 put row 4 at 100 + 30 * 4 = 220.
            yPos1 = (headingFont.getStringHeight() * 3 / 2) * i + textTopY;
            // Screens narrower than 200 use the plain drawString call; wider screens use the
            // overload with the extra values 174, 49, 38, 255.
            if (GameManager.screenWidth < 200) {
                headingFont.drawString(headings[i][0].toUpperCase(), g,
                        GameManager.screenWidth / 2 - headingFont.getStringWidth(headings[i][0].toUpperCase()) / 2, yPos1);
            } else {
                headingFont.drawString(headings[i][0].toUpperCase(), g,
                        GameManager.screenWidth / 2 - headingFont.getStringWidth(headings[i][0].toUpperCase()) / 2, yPos1, 174, 49, 38, 255);
            }
        }
        for (int i = 0; i < credits.length; i++) {
            if(credits == null)
                return;

            // Uses the heading font height for spacing so each credit row shares its heading row's
            // y.
            int posY = (headingFont.getStringHeight() * 3 / 2) * i + textTopY;
            if (GameManager.screenWidth < 200) {
                whiteFont.drawString(credits[i][0].toUpperCase(), g,
                        GameManager.screenWidth / 2 - whiteFont.getStringWidth(credits[i][0].toUpperCase()) / 2, posY);
            } else {
                whiteFont.drawString(credits[i][0].toUpperCase(), g,
                        GameManager.screenWidth / 2 - whiteFont.getStringWidth(credits[i][0].toUpperCase()) / 2, posY);
            }

        }
        // Drawn last so the back button sits over any text scrolling past it.
        Bitmap.drawBitmap(g, back, 0, GameManager.screenHeight - back.getHeight());
    }

    @Override
    public void paint(PolygonSpriteBatch g) {
    }

    @Override
    public void keyPressed(int keyCode) {
    // Key code 101 is handled the same as the back button.
    if (keyCode == 101) {
            executeBackButtonAction();
        }
    }

    @Override
    public void keyReleased(int key) {

    }

    @Override
    public void keyRepeated(int key) {

    }

    @Override
    public void pointerPressed(int pointerID, int x, int y) {
        // The hit area covers 150% of the button's width and height from the lower-left corner. A
        // 100 by 80 button accepts x from 1 to 149 and y from screen height minus 119 to screen
        // height minus 1.
        if (x > 0 && x < back.getWidth() + back.getWidth() * 50 / 100 &&
                y > GameManager.screenHeight - (back.getHeight() + back.getHeight() * 50 / 100) && y < GameManager.screenHeight) {
            executeBackButtonAction();
        }

        // Records the press point as the drag origin, even when the back button fired.
        xPos = x;
        yPos = y;
        isTouchHold = true;
        previousMagnitude = 0;
    }

    @Override
    public void pointerReleased(int pointerID, int x, int y) {
        isTouchHold = false;
    }

    @Override
    public void pointerDragged(int pointerID, int x, int y) {
        // Only the vertical change counts, halved by integer division. A 41-pixel drag down moves
        // the text 20 pixels down, and the stored point advances so each event adds only its own
        // step.
        textTopY += (y - yPos) / 2;
        xPos = x;
        yPos = y;
    }

    public void processSelectorPosition() {

    }

    public void executeBackButtonAction() {
        Game.changeView(ViewID.VIEW_MENU);
        Game.playSelectSound();
    }

    public void accelerometerData(double accelx, double accely, double accelz, double factor, double rotationFactor) {

    }

    @Override
    public void onBackKey() {
        executeBackButtonAction();
    }

    @Override
    public void handleSwipe(int swipe, int pointerId)
    {

    }
    /**
     * Pausing and resuming act on the shared menu music through Game, not on aboutMusic.
     */
    @Override
    public void pause() {
        pauseAboutMusic();
    }

    @Override
    public void resume() {
        resumeAboutMusic();
    }

    private void pauseAboutMusic() {
        Game.stopMenuMusic();
    }

    private void resumeAboutMusic() {
        Game.resumeMenuMusic();
    }

    /**
     * Does nothing when aboutMusic is null; otherwise it stops and unloads the music before
     * clearing the reference.
     */
    private void deallocateAboutMusic() {
        if (aboutMusic != null) {
            aboutMusic.stop();
            aboutMusic.unload();
            aboutMusic = null;
        }
    }

    @Override
    public void deallocate() {
        // The bitmaps are disposed before their fields are nulled, because Disposal needs the
        // references to them.
        Disposal.dispose(back);
        Disposal.dispose(aboutScreen);
        back = null;
        aboutScreen = null;
        deallocateAboutMusic();
        headings = null;
        credits = null;
        backBtnPoint = null;
        whiteFont = null;
        headingFont = null;
    }
}
