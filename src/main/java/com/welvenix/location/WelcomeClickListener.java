package com.welvenix.location;

import android.view.View;

/**
 * Skips the welcome delay and moves on right away.
 */
class WelcomeClickListener implements View.OnClickListener {
	
	/** The activity. */
	final WelcomeActivity activity;
	
	/**
	 * Instantiates a new welcome click listener.
	 *
	 * @param activity the activity
	 */
	WelcomeClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// Runs before jumpToNext; keep this order so the timed jump is cancelled before moving on.
		activity.cancelJump();
		activity.jumpToNext();
	}
}
