package com.taltavik.admanager.android;

/*
 * This wraps provider name and time out
 */
class AdServerProperties  { 
	
	public String name;
	/**
	 * Seconds downloadAdByNameNewThread waits for this provider before moving on.
	 */
	public int timeoutSecs;
	public  AdServerProperties(String _name, int seconds) {
		name = _name;
		timeoutSecs = seconds;
	}
}
