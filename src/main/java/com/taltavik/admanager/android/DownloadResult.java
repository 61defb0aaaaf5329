/*
 * Carries a worker thread's ad and finished flag to its polling waiter.
 */
package com.taltavik.admanager.android;

class DownloadResult { 
	public volatile boolean isFinished;
	public volatile Ad ad;
}
