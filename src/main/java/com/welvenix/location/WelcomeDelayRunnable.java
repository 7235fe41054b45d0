package com.welvenix.location;

/**
 * Posts the message that moves on from the welcome screen.
 */
class WelcomeDelayRunnable implements Runnable {

	/** The activity. */
	final WelcomeActivity activity;
	
	/**
	 * Instantiates a new welcome delay runnable.
	 *
	 * @param activity the activity
	 */
	WelcomeDelayRunnable(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Any what other than 0 makes WelcomeJumpHandler call jumpToNext; 0 does nothing.
		activity.messageHandler.sendEmptyMessage(1);
	}
}
