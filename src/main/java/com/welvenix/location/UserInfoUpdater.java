package com.welvenix.location;

/**
 * A Runnable that calls feedbackAgent.updateUserInfo() on whatever thread runs it.
 */
class UserInfoUpdater implements Runnable {
	final MainActivity activity;

	UserInfoUpdater(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.feedbackAgent.updateUserInfo();
	}
}
