/*
 * A pass-through view: on its first update it plays the select sound, sets gameplay to survival
 * mode, selects level info 0 and switches to the gameplay view. Its drawing and input handlers are
 * empty.
 */
package com.taltavik.bikeboy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.GameView;

class ViewStoryToSurvival extends GameView
{
    public ViewStoryToSurvival()
    {
        super();
    }

    public void update(float dt)
    {
        startSurvivalMode();
    }

    public void paintGUI(PolygonSpriteBatch g) {

    }

    public void paint(PolygonSpriteBatch g) {


    }

    public void keyPressed(int keyCode)
    {
    }

    public void keyReleased(int keyCode) {
    }

    public void keyRepeated(int keyCode) {
    }

    public void pointerPressed(int id, int x, int y) {
    }

    public void pointerReleased(int id, int x, int y) {
    }

    public void pointerDragged(int id, int x, int y) {
    }

    public void onBackKey() {
    }

    public void handleSwipe(int direction, int fingerId){

    }

    public void pause() {
    }

    public void resume() {
    }

    public void deallocate() {
    }

    public void accelerometerData(double accX, double accY, double accZ, double timestamp, double deltaT){

    }

    private void startSurvivalMode() {
        Game.playSelectSound();
        ViewGamePlay.gamePlayMode= Constants.MODE_SURVIVAL;
        // Mode and level are set before changeView so they are already in place when the switch
        // happens.
        LevelInfo.setLevelInfo(0);
        Game.changeView(ViewID.VIEW_GAMEPLAY); }

}
