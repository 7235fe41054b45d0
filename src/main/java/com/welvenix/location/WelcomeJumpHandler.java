package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

/**
 * The Class WelcomeJumpHandler.
 */
class WelcomeJumpHandler extends Handler {

	/** The activity. */
	final WelcomeActivity activity;
	
	
	/**
	 * Instantiates a new welcome jump handler.
	 *
	 * @param activity the activity
	 */
	WelcomeJumpHandler(WelcomeActivity activity) {
		super();
		this.activity = activity;
	}


	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		// The 0 sent by onResume does nothing here.
		case 0:
			break;
		// Any what other than 0, such as the 1 sent by WelcomeDelayRunnable, moves on.
		default:
			activity.jumpToNext();
			break;
		}
	}
}
