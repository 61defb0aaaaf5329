package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

// The framework for individual game objects
public abstract class GameObject{
	public int ID;
	public Point position; // world position
	public Point velocity;
	public int shrinkPercentX,shrinkPercentY; // percentage by which actual width,height of an image is to be shrinked
	public ImageSet imageSet;
	/**
	 * Objects whose collisionRect is null are skipped by collision detection.
	 */
	public CollisionRect collisionRect=null;
	public float rotation=0,scale=1;

	public GameObject(){
		
	}
	public abstract void updateObject(float deltaTimeFactor);
	public abstract void paintObject(PolygonSpriteBatch g);
	public abstract void animationEvent(int eventFrame, float frameDelta, String eventName);
	public abstract void animationStateComplete(int state);
	
	/**
	 * GameObjectManager.detectCollision ignores the returned value.
	 */
	public abstract boolean onCollision(GameObject otherObject);
}
