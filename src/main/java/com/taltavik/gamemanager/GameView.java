/*
 * Abstract contract that each screen implements. GameManager forwards frame updates, painting
 * (world then GUI), pause and resume, key and pointer input, swipes and the back key to whichever
 * view is current. It catches any exception, including the IOException that update may throw.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import java.io.IOException;

// The blueprint for the different views in the game
public abstract class GameView {
	public int ID;
	
	// Generic functions
	public abstract void update(float deltaTimeFactor) throws IOException;
	public abstract void paint(PolygonSpriteBatch g);
	public abstract void paintGUI(PolygonSpriteBatch g);
	public abstract void pause();
	public abstract void resume();
	
	// Input handle functions
	public abstract void keyPressed(int keyCode);
	public abstract void keyReleased(int keyCode);
	public abstract void keyRepeated(int keyCode);
	public abstract void pointerDragged(int id, int x,int y);
	public abstract void pointerPressed(int id, int x,int y);
	public abstract void pointerReleased(int id, int x,int y);
	public abstract void handleSwipe(int mode, int screen);
	
	// Misc functions
	public abstract void deallocate();
	public abstract void onBackKey();
}
