/*
 * Offers a choice between the normal and Christmas level sets, drawn over a background with a
 * title and a back button. The constructor loads bitmaps and then computes positions from their
 * sizes. paint draws each bitmap at its position cast to int, and pointerPressed hit-tests the
 * same positions with isPointInsideBitmap. Choosing a set records it with
 * ViewLevelSelect.setChristmasLevels before changing to view 204, while the back button goes to
 * the menu view.
 */
package com.taltavik.bikeboy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.Point;
import com.taltavik.platform.Bitmap;

public class ViewWorldSelect extends GameView {
    private Bitmap bitmapBackButton;
    private Point bitmapBackPos;
    private Bitmap bitmapLevelSelect;

    private Bitmap bitmapLevelSelectBG;
    private Point bitmapLevelSelectPos;
    private Point bitmapLevelSelectBGPos;


    private Bitmap normalLevelsBtn, christmasLevelsBtn;
    private Point normalLevelsBtnPos, christmasLevelsBtnPos;



    public ViewWorldSelect() {
        super();
        ID=209;

        loadBitmaps();
        // Positions depend on bitmap sizes, so loading must come first.
        initializeBitmapPositions();
    }

    private void loadBitmaps() {
        bitmapBackButton = new Bitmap("/Images/GUI/back_button.png");
        bitmapLevelSelect = new Bitmap("/Images/GUI/LevelSelectView/select_level.png");
        bitmapLevelSelectBG = new Bitmap( "/Images/GUI/GamePlayView/bg.png" );
        normalLevelsBtn = new Bitmap("/Images/GUI/LevelSelectView/normallevels.png");
        christmasLevelsBtn = new Bitmap("/Images/GUI/LevelSelectView/christmaslevels.png");

    }
    private void initializeBitmapPositions() {

        bitmapLevelSelectPos = new Point(GameManager.screenWidth / 2 - bitmapLevelSelect.getWidth() / 2, Game.getScreenHeightPercent( 7.0f ));
        bitmapLevelSelectBGPos= new Point(0,0);
        bitmapBackPos=new Point(0, GameManager.screenHeight -bitmapBackButton.getHeight());


        // The two buttons are centered on vertical lines at 30% and 70% of the screen width and on
        // the horizontal midline. For an 800-wide screen and a 200-wide button, normal x = 240-100
        // = 140 and Christmas x = 560-100 = 460.
        float percentX=30f;
        float percentY=50f;

        normalLevelsBtnPos=new Point(0,0);
        normalLevelsBtnPos.x=GameManager.screenWidth*percentX/100;
        normalLevelsBtnPos.x-=normalLevelsBtn.getWidth()/2;
        normalLevelsBtnPos.y=GameManager.screenHeight*percentY/100-normalLevelsBtn.getHeight()/2;

        christmasLevelsBtnPos=new Point(0,0);
        christmasLevelsBtnPos.x=GameManager.screenWidth*(100-percentX)/100;
        christmasLevelsBtnPos.x-=christmasLevelsBtn.getWidth()/2;
        christmasLevelsBtnPos.y=GameManager.screenHeight*percentY/100-christmasLevelsBtn.getHeight()/2;

    }

    @Override
    public void update(float dt) {}

    @Override
    public void paint(PolygonSpriteBatch g) {
        Bitmap.drawBitmap(g, bitmapLevelSelectBG, (int) bitmapLevelSelectBGPos.x, (int) bitmapLevelSelectBGPos.y);
        Bitmap.drawBitmap(g, bitmapLevelSelect, (int) bitmapLevelSelectPos.x, (int) bitmapLevelSelectPos.y);
        Bitmap.drawBitmap(g, bitmapBackButton, (int) bitmapBackPos.x, (int) bitmapBackPos.y);

        Bitmap.drawBitmap(g, normalLevelsBtn, (int) normalLevelsBtnPos.x, (int) normalLevelsBtnPos.y);
        Bitmap.drawBitmap(g, christmasLevelsBtn, (int) christmasLevelsBtnPos.x, (int) christmasLevelsBtnPos.y);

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
    public void pointerPressed(int id, int x, int y) {
        // Back is tested first, then Christmas, then normal, so where rectangles overlap the
        // earlier test wins. An expansion factor of 0 means exact bitmap bounds.
        if(isPointInsideBitmap( bitmapBackButton, bitmapBackPos, x,y,0))
        {
            Game.changeView(ViewID.VIEW_MENU);
        }

        else if(isPointInsideBitmap( christmasLevelsBtn, christmasLevelsBtnPos, x,y,0))
        {
            // The flag is set before the view change so it is in place when view 204 is shown.
            ViewLevelSelect.setChristmasLevels(true);
            Game.changeView( 204);
        }

        else if(isPointInsideBitmap( normalLevelsBtn, normalLevelsBtnPos, x,y,0))
        {
            ViewLevelSelect.setChristmasLevels(false);
            Game.changeView( 204);
        }
    }

    @Override
    public void pointerReleased(int id, int x, int y) {

    }

    @Override
    public void pointerDragged(int id, int x, int y) {

    }

    @Override
    public void onBackKey() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void deallocate() {

        bitmapBackButton=null;
        bitmapLevelSelectBG=null;
        normalLevelsBtn=null;
        christmasLevelsBtn =null;

        bitmapLevelSelect=null;
        bitmapLevelSelectPos=null;

    }

    @Override
    public void paintGUI(PolygonSpriteBatch g) {

    }

    @Override
    public void handleSwipe(int direction, int fingerId) {

    }

    /**
     * Tests whether (x, y) lies in the bitmap's rectangle, edges included, grown on each side by
     * expansionFactor times the bitmap's width or height. With a 100x50 bitmap at (10,20) and a
     * factor of 0.1, the box spans x 0 to 120 and y 15 to 75.
     */
    public static boolean isPointInsideBitmap(Bitmap bitmap, Point bitmapPosition, int x, int y, float expansionFactor) {
        float bitmapTopEdge = bitmapPosition.y-(expansionFactor*bitmap.getHeight());
        float bitmapLeftEdge = bitmapPosition.x-(expansionFactor*bitmap.getWidth());

        float bitmapBottomEdge = bitmapPosition.y + bitmap.getHeight() + (expansionFactor*bitmap.getHeight());
        float bitmapRightEdge = bitmapPosition.x + bitmap.getWidth() + (expansionFactor*bitmap.getWidth());
        return ((x >= bitmapLeftEdge) && (x <= bitmapRightEdge)) && ((y >= bitmapTopEdge) && (y <= bitmapBottomEdge));
    }
}
