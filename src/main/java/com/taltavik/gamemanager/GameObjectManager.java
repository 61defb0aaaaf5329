/*
 * Runs one gameplay frame's objects. A Player and a Sparks are owned directly, other objects sit
 * in a static list, and messages go through a static queue. updateObjects steps, in order, the
 * player, each listed object, the sparks and the queue, then tests the player against the list.
 * paintObjects draws the list first, so the player and then the sparks appear on top.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.bikeboy.Constants;
import com.taltavik.bikeboy.Game;
import com.taltavik.bikeboy.Player;
import com.taltavik.bikeboy.SoundManager;
import com.taltavik.bikeboy.Sparks;
import com.taltavik.bikeboy.ViewGamePlay;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.PlatformService;

public class GameObjectManager {
	public static ArrayList gameObjectVector;
	public Player player;
	public Sparks sparks;
	public static MessageQueue msgQueue;
	public ViewGamePlay gamePlayView;
	public static boolean resetObjects,removeThisObject;
	public GameObjectManager(ViewGamePlay gamePlayView){
		this.gamePlayView=gamePlayView;
		gameObjectVector=new ArrayList();
		player=new Player(gamePlayView);
		sparks=new Sparks(gamePlayView,player);
		initStaticVariables();
		msgQueue=new MessageQueue();
		msgQueue.messageFont=Game.fontGameplay;
	}
	
	public static void initStaticVariables(){
		GameObjectManager.resetObjects=false;
		GameObjectManager.removeThisObject=false;
	}

	public void updateObjects(float deltaTimeFactor) {
		try{
			player.updateObject(deltaTimeFactor);	
			GameObject obj;
			// Before each object's update the static removeThisObject flag is cleared, and the
			// object sets it during its own update to ask for removal. The index is then stepped
			// back so the element that shifted into slot i is not skipped.
			for(int i=0;i<gameObjectVector.size();++i){
				obj=(GameObject)gameObjectVector.elementAt(i);
				GameObjectManager.removeThisObject=false;
				obj.updateObject(deltaTimeFactor);
				if(GameObjectManager.removeThisObject){
					gameObjectVector.removeElement(obj);
					--i;	
				}
			}
			if(resetObjects){
				resetObjects=false;
			}
			sparks.updateObject(deltaTimeFactor);
			// The grind sound is stopped once sparks go inactive, so it doesn't outlive them.
			if(!sparks.isActive&&SoundManager.isPlaying(Constants.SOUND_GRIND)){
				SoundManager.stop(Constants.SOUND_GRIND);
			}
			msgQueue.update();
			detectCollision();
		}catch(Exception e){
			PlatformService.reportError("GameObject error",e);
			e.printStackTrace();
		}
	}

	public void paintObjects(PolygonSpriteBatch g) {
		GameObject obj;
		for(int i=0;i<gameObjectVector.size();++i){
			obj=(GameObject)gameObjectVector.elementAt(i);
			obj.paintObject(g);
		}
		player.paintObject(g);
		sparks.paintObject(g);
	}

	public void detectCollision(){
		GameObject obj1,obj2;
		// Only the player is tested against listed objects, and only the player's onCollision is
		// called, with its result ignored.
		obj1=player;
		for(int j=0;j<gameObjectVector.size();++j){
			obj2=(GameObject)gameObjectVector.elementAt(j);
			if(obj1!=obj2&&obj1.collisionRect!=null&&obj2.collisionRect!=null){
				if(collision(obj1,obj2)){
					obj1.onCollision(obj2);
				}
			}			
		}
	}

	private static boolean collision(GameObject obj1,GameObject obj2){
		// Strict comparisons mean edges that only touch don't count. A right edge of 10 against a
		// left edge of 10 is not a hit, but 11 against 10 is.
		if(obj1.collisionRect.right>obj2.collisionRect.left&&
				obj1.collisionRect.left<obj2.collisionRect.right &&
				obj1.collisionRect.bottom>obj2.collisionRect.top &&
				obj1.collisionRect.top<obj2.collisionRect.bottom){
			return true;
		}
		return false;
	}

	public void activateSparks(float sparkX,float sparkY,int slopeAngle,float velY) {
		sparks.activate(sparkX,sparkY,slopeAngle,velY);
	}

	public void deallocate() {
		// The static list and queue become null here, so static callers need a new manager before
		// using them again.
		gameObjectVector.removeAllElements();
		gameObjectVector=null;
		msgQueue.deallocate();
		msgQueue=null;
		player=null;
		sparks=null;

	}

	public static void removeOtherObjects(){
		while(gameObjectVector.size()>0){
			gameObjectVector.removeElementAt(0);
		}
	}

}
