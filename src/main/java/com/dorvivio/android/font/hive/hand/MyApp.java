/*
 * Holds an in-memory launch counter for the app process, starting at zero, which FontPreview reads
 * and increments.
 */
package com.dorvivio.android.font.hive.hand;

import android.app.Application;

public class MyApp extends Application {

	private int launchCount;
	
	  public int getLaunchCount() {
	        return launchCount;
	    }
	 
	    public void setLaunchCount(int launchCount) {
	        this.launchCount = launchCount;
	    }
	
	
}
