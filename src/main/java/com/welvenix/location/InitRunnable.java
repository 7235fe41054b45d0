package com.welvenix.location;

class InitRunnable implements Runnable {
	final MyNaviSuperActivity activity;
	
	InitRunnable(MyNaviSuperActivity myNaviSuperActivity) {
        activity = myNaviSuperActivity;
    }

	@Override
	public void run() {
		activity.restoreZoomLevel();
		activity.showLargeAction(false);
	}
}
