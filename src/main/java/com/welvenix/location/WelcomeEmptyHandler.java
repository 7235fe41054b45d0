package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

/**
 * The Class WelcomeEmptyHandler.
 */
class WelcomeEmptyHandler extends Handler {
	
	/** The activity. */
	final WelcomeActivity activity;
	
	
	/**
	 * Instantiates a new welcome empty handler.
	 *
	 * @param activity the activity
	 */
	WelcomeEmptyHandler(WelcomeActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
	}
}
