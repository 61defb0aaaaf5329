/*
 * Builds a bitmap font from a text sprite sheet and draws strings with it. The constructor reads
 * "<name>.sprites" and, for each entry, takes the name and the x, y, w, h, fx and fy values. It
 * cuts that rectangle out of "<name>.png" and stores it under the character's name. The metrics of
 * the "B" glyph, or of "3" when "B" can't be read, set the space width, the line height and the
 * baseline. Width measurement and every drawString overload walk a string one character at a time.
 * They add each glyph's fx as the horizontal advance, and a character with no glyph advances by
 * the space width.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.LoadResources;

import java.io.IOException;

public class GameFont{
	/**
	 * Maps each one-character name to its FontSprite, and lookups use String.valueOf of a single
	 * char.
	 */
	public DictionaryKeyValue gameFonts=new DictionaryKeyValue();
	/**
	 * Each is set from the reference glyph: spaceWidth and fontHeight are its bitmap size and
	 * referenceCharOffsetY is its fy, which drawString uses as the baseline.
	 */
	public int spaceWidth,fontHeight,referenceCharOffsetY;
	
	public GameFont(String referenceName) throws IOException{
		int tempI=0,fontsCount=0;
		String xnbFileData=LoadResources.loadFileAsString(referenceName+".sprites");
		// Counts the "<spr" tags so the loop below knows how many entries to parse, and the search
		// starts at index 1.
		while((tempI=xnbFileData.indexOf("<spr",(tempI+1)))!=-1){
			fontsCount++;
		}				
		Bitmap spriteBitmap=new Bitmap(referenceName+".png",true);
		int charNameStartI=0;
		int charNameEndI=0;
		String charName;

		for(tempI=0; tempI<fontsCount; ++tempI){
			charNameStartI=xnbFileData.indexOf("<spr name=\"",charNameEndI)+11;
			// The name ends at the last quote before the next "x=", so a name may itself contain
			// quote characters.
			charNameEndI=xnbFileData.lastIndexOf('\"',xnbFileData.indexOf("x=",charNameStartI));
			charName=xnbFileData.substring(charNameStartI,charNameEndI);
			// An empty name is stored under the double-quote key, and a name made only of
			// whitespace is skipped, since spaces are drawn from spaceWidth rather than from a
			// glyph.
			if(charName.equals("")) {
				charName="\""; 
			}else if(charName.trim().equals("")) {
				continue;
			}
			// Each search starts from the previous attribute's position, so the attributes must
			// appear in the order x, y, w, h, fx, fy.
			charNameStartI=xnbFileData.indexOf("x=\"",charNameStartI)+3;
			charNameEndI=xnbFileData.indexOf("\"", charNameStartI);
			int tempX=Integer.parseInt(xnbFileData.substring(charNameStartI,charNameEndI));
			
			charNameStartI=xnbFileData.indexOf("y=\"",charNameStartI)+3;
			charNameEndI=xnbFileData.indexOf("\"", charNameStartI);
			int tempY=Integer.parseInt(xnbFileData.substring(charNameStartI,charNameEndI));
			
			charNameStartI=xnbFileData.indexOf("w=\"",charNameStartI)+3;
			charNameEndI=xnbFileData.indexOf("\"", charNameStartI);
			int tempWidth=Integer.parseInt(xnbFileData.substring(charNameStartI,charNameEndI));
			
			charNameStartI=xnbFileData.indexOf("h=\"",charNameStartI)+3;
			charNameEndI=xnbFileData.indexOf("\"", charNameStartI);
			int tempHeight=Integer.parseInt(xnbFileData.substring(charNameStartI,charNameEndI));
			
			charNameStartI=xnbFileData.indexOf("fx=\"",charNameStartI)+4;
			charNameEndI=xnbFileData.indexOf("\"", charNameStartI);
			int tempFx=Integer.parseInt(xnbFileData.substring(charNameStartI,charNameEndI));
			
			charNameStartI=xnbFileData.indexOf("fy=\"",charNameStartI)+4;
			charNameEndI=xnbFileData.indexOf("\"", charNameStartI);
			int tempFy=Integer.parseInt(xnbFileData.substring(charNameStartI,charNameEndI));
			
			// An entry of zero width or height gets no glyph, so that character draws as a space.
			if(tempWidth==0||tempHeight==0){
				continue;
			}
			FontSprite fontSprite=new FontSprite();
			fontSprite.bitmap=(Bitmap.getImageRegion(spriteBitmap,tempX,tempY,tempWidth,tempHeight));
			fontSprite.fx=tempFx;
			fontSprite.fy=tempFy;
			gameFonts.put(charName,fontSprite);
		}

		// A missing "B" surfaces here as a NullPointerException, which switches to "3" for the
		// same three metrics.
		try{// set font height and space width
			spaceWidth=((FontSprite)gameFonts.get("B")).bitmap.getWidth();
			fontHeight=((FontSprite)gameFonts.get("B")).bitmap.getHeight();
			referenceCharOffsetY=((FontSprite)gameFonts.get("B")).fy;
		}catch(NullPointerException e){//if there is no B thanks to Special Fonts then look for 3
			spaceWidth=((FontSprite)gameFonts.get("3")).bitmap.getWidth();
			fontHeight=((FontSprite)gameFonts.get("3")).bitmap.getHeight();
			referenceCharOffsetY=((FontSprite)gameFonts.get("3")).fy;
		}
	}

	/**
	 * The returned array has one slot per char, and a slot is null where the font has no glyph for
	 * that character.
	 */
	public FontSprite[] getFontString(String stringToProcess){
		FontSprite[] fontSprites=new FontSprite[stringToProcess.length()];
		for(int i=0; i<stringToProcess.length(); i++){
			fontSprites[i]=(FontSprite)gameFonts.get(String.valueOf(stringToProcess.charAt(i)));			
		}
		return fontSprites;
	}
	
	/**
	 * Measures advances, not bitmap widths; if "A" has fx 12, "B" is 10 wide and the space
	 * character has no glyph, "A A" measures 12 + 10 + 12 = 34.
	 */
	public int getStringWidth(String str){
		int strWidth=0;
		FontSprite fontSprite;
		for(int i=0; i<str.length(); i++){
			fontSprite=(FontSprite)gameFonts.get(String.valueOf(str.charAt(i)));
			if(fontSprite==null){
				strWidth+=spaceWidth;
			}else{
				strWidth+=fontSprite.fx;
			}
		}
		return strWidth;
	}
	
	public int getStringHeight(){
		return fontHeight;
	}
	
 	public void drawString(String str, PolygonSpriteBatch g,int x,int y, int tintColorR,int tintColorG,int tintColorB,int tintColorA) {

		int xOffset=0;
		FontSprite[] msgFont=getFontString(str);
		for(int j=0;j<msgFont.length;j++){
			if(msgFont[j]==null){
				xOffset+=spaceWidth;
			}else{
				FontSprite sprite=msgFont[j];
				// Subtracting the reference fy aligns glyphs on a shared baseline; with B's fy 10,
				// a glyph with fy 14 drawn at y 100 lands at 104.
				Bitmap.drawBitmap(g,sprite.bitmap,x+xOffset,sprite.fy+y-referenceCharOffsetY,tintColorR,tintColorG,tintColorB,tintColorA);
				xOffset+=msgFont[j].fx;				
			}
		}
	}

 	public void drawString(String str, PolygonSpriteBatch g,int x,int y) {
 		drawString(str,g,x,y,255,255,255,255);
	}
	
 	/**
 	 * The float coordinates are cast to int, which truncates toward zero, so 10.9 draws at 10.
 	 */
 	public void drawString(String str, PolygonSpriteBatch g, float x, float y){
 		this.drawString(str,g, (int)x, (int)y);
 	}
 	public void drawString(PolygonSpriteBatch g,String str,float x, float y){
 		this.drawString(str,g,(int)x,(int)y);
 	}

    /**
     * alpha runs from 0 to 1 here, so 1 draws the text opaque.
     */
    public void drawString(String string, PolygonSpriteBatch g, float x, float y, float scale, float alpha) {
        // The 0..1 alpha becomes a 0..255 value here; 0.5 gives 127.5, which the next overload
        // truncates to 127.
        this.drawString(string,g, x, y,scale,255,255,255, alpha*255);
    }

    /**
     * The text is scaled about (x, y) through the batch's transform, which is restored after.
     * alpha is truncated to int and used as the alpha tint, on the same scale as the default 255.
     */
    public void drawString(String string, PolygonSpriteBatch g, float x, float y, float scale,int r,int gr,int b, float alpha) {
        // The original matrix is kept so it can be restored after drawing. Translating before
        // scaling keeps (x, y) as the fixed point while each glyph's offset from it is multiplied
        // by scale.
        Matrix4 transform = g.getTransformMatrix().cpy();
        g.setTransformMatrix(transform.cpy().translate(x, y, 0).scale(scale, scale, 1));
        this.drawString(string,g, 0, 0,r,gr,b, (int)alpha);
        g.setTransformMatrix(transform);
    }

}
