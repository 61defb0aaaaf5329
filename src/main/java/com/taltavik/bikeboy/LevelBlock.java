package com.taltavik.bikeboy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.Point;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Debug;

import java.io.IOException;

/**
 * Handles placement of the single level block in the level select screen.
 */
class LevelBlock {

	public Point blockPosition;			// Block Position
	public Point[] starPositions;		// Star Positions
	public Point StringPosition;		// Number Positions
	public byte levelID;
	public String strLevelID;
	
	public boolean isLocked;
	private boolean levelCleared;
	public byte noOfStars;
	
	public static Bitmap bitmapOpenBlock;
	public static Bitmap bitmapLockedBlock;
	public static Bitmap bitmapStar;
	private static Bitmap bitmapBlockStarBlack;
	private static GameFont levelNumberFont;

	/**
	 * Constructor
	 * 
	 * @param pos : block position
	 * @param lvlID : level no
	 * @param status : block status
	 */
	public LevelBlock(Point pos, byte lvlID, byte status) {
		levelID = lvlID;
		blockPosition = pos;
		// IDs above 30 are shown relative to 30, e.g. 35 shows "5".
		strLevelID = "" + ((lvlID > 30) ? (byte) (lvlID - 30) : lvlID);
		evaluateStatus(status);
		initializeStarPositions();
		initializeStringPositions();
	}

	/**
	 * Evaluates block status
	 * 
	 * @param status : block status
	 */
	private void evaluateStatus(byte status) {
		// Status 0 is locked. 1 to 3 is cleared with that many stars. 4 is open but not cleared. 5
		// is cleared with no stars. Any other value leaves the block unlocked with 0 stars.
		if (status == 0) {
			isLocked = true;
		}
		else if (status > 0 && status < 4) {
			isLocked = false;
			levelCleared = true;
			noOfStars = status;
		}
		else if (status == 4) {
			isLocked = false;
			noOfStars = 0;
		}
		else if (status == 5) {
			isLocked = false;
			levelCleared = true;
			noOfStars = 0;
		}
		
		// Levels 1 and 2 are always unlocked, whatever their status.
		if (levelID == 1 || levelID == 2) {
			isLocked = false;
		}
		
	}

	/**
	 * Updates horizontal position of the block
	 * 
	 * @param dx : delta x
	 */
	public void updateX(float dx) {
		blockPosition.x += dx;
		StringPosition.x += dx;
		for (int i = 0; i < 3; i++) {
			starPositions[i].x += dx;
		}
		
	}
	
	/**
	 * Initializes the star positions
	 */
	private void initializeStarPositions() {
		// loadBitmaps() must run before any block is constructed, since positions use the static
		// bitmaps and font.
		starPositions = new Point[3];
		float starXPreOffset = blockPosition.x +  + Game.getScreenWidthPercent(1);
		// The gap is 4 percent of the locked block width. With a block 100 wide and a star 20
		// wide, the gap is 4 and the stars sit at +0, +24 and +48.
		int starXPostOffset = (bitmapLockedBlock.getWidth() * 4) / 100;
		float starY = blockPosition.y + (bitmapLockedBlock.getHeight() * 70) / 100;
		
		for (int i = 0; i < 3; i++) {
			starPositions[i] = new Point();
			starPositions[i].x = (bitmapStar.getWidth() + starXPostOffset) * i + starXPreOffset;
			starPositions[i].y = starY;
		}
	}

	/**
	 * Places the string in center
	 */
	private void initializeStringPositions() {
		StringPosition = new Point(blockPosition);
		StringPosition.x += (bitmapOpenBlock.getWidth() / 2 - levelNumberFont.getStringWidth(strLevelID) / 2);
		// Places the text a full string height above the vertical centre.
		StringPosition.y += (bitmapOpenBlock.getHeight() / 2 - levelNumberFont.getStringHeight());
		
	}
	
	/**
	 * Draws the block
	 * 
	 * @param g : canvas
	 */
	public void drawLevelBlock(PolygonSpriteBatch g) {
		if (isLocked) {
			Bitmap.drawBitmap(g, bitmapLockedBlock, (int) blockPosition.x, (int) blockPosition.y);
		}
		else {
			Bitmap.drawBitmap(g, bitmapOpenBlock, (int) blockPosition.x, (int) blockPosition.y);
			
			// Level Number in font
			levelNumberFont.drawString(strLevelID, g, (int) StringPosition.x, (int) StringPosition.y);
			
			
			if (levelCleared) {
				// Earned stars come first and the rest are drawn as lost, so status 5 shows three
				// lost stars.
				for (int i = 0; i < noOfStars; i++) {
					Bitmap.drawBitmap(g, bitmapStar, (int) starPositions[i].x, (int) starPositions[i].y);
				}
				for (int j = noOfStars; j < 3; j++) {
					Bitmap.drawBitmap(g, bitmapBlockStarBlack, (int) starPositions[j].x, (int) starPositions[j].y);
				}
			}
		}
	}
	
	
	/**
	 * Positions the star and number.
	 */
	public void resetFontAndStarPositions() {
		// Recomputes only x values; y positions are left unchanged.
		StringPosition.x	= blockPosition.x + bitmapOpenBlock.getWidth() / 2 - levelNumberFont.getStringWidth(strLevelID) / 2;
		float starXPreOffset = blockPosition.x +  + Game.getScreenWidthPercent(1);
		int starXPostOffset = (bitmapLockedBlock.getWidth() * 4) / 100;
		for (int i = 0; i < 3; i++) {
			starPositions[i].x = (bitmapStar.getWidth() + starXPostOffset) * i + starXPreOffset;
		}
	}
	
	
	/**
	 * Prints the level block properties
	 */
	public void print() {
		Debug.print(toString());
	}
	
	@Override
	public String toString() {
		return "levelID: " + levelID + ", Position: " + blockPosition.toString() + ", isLocked: " + isLocked;
	}
	
	public void deallocate() {
		StringPosition = null;
		blockPosition = null;
		starPositions = null;
		strLevelID = null;
		// levelNumberFont is static, so this clears it for every block. loadBitmaps() must run
		// again before any block is built or drawn.
		levelNumberFont = null;
	}


	/**
	 * Loads Bitmaps that are used only in level select screen.
	 * @throws IOException
	 */
	public static void loadBitmaps() throws IOException {
		bitmapStar = new Bitmap("/Images/GUI/LevelSelectView/block_star.png");
		bitmapLockedBlock = new Bitmap("/Images/GUI/LevelSelectView/locked_block.png");
		bitmapOpenBlock = new Bitmap("/Images/GUI/LevelSelectView/level_block.png");
		bitmapBlockStarBlack = new Bitmap("/Images/GUI/LevelSelectView/block_star_lost.png");
		levelNumberFont = new GameFont("/Images/GUI/LevelSelectView/levelselectfont");
	}

	/**
	 * Deallocate bitmaps when no longer needed.
	 */
	public static void deallocateBitmaps() {
		// The font is not cleared here; deallocate() clears it.
		bitmapLockedBlock = null;
		bitmapOpenBlock = null;
		bitmapStar = null;
		bitmapBlockStarBlack = null;
	}


} // end class
