/*
 * A queued on-screen text item with a lifetime, a position and a scroll speed. Its creation time
 * is stamped when it is built.
 */
package com.taltavik.gamemanager;

import com.taltavik.platform.PlatformService;

public class Message{
	public String message;
	public int delayInMilliSeconds;
	public Point centerPosition;
	public Point scrollSpeedInPixel;
	public boolean removePreviousMsg;
	public long creationTime;
	public int ID;
	public Message(String _message,int _delayInMilliSeconds,Point _centerPosition,Point _scrollSpeedInPixel,boolean _removePreviousMsg,int ID){
		message=_message;
		delayInMilliSeconds=_delayInMilliSeconds;
		centerPosition=_centerPosition;
		// The centre is multiplied by 1000 on the Point object passed in, so the caller's Point
		// changes too, and (120, 40) becomes (120000, 40000).
		centerPosition.x*=1000;
		centerPosition.y*=1000;
		scrollSpeedInPixel=_scrollSpeedInPixel;
		removePreviousMsg=_removePreviousMsg;
		creationTime=PlatformService.currentTimeMillis();
		this.ID=ID;
	}
}
