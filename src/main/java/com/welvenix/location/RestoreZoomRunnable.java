/*
 * Restores the activity's zoom level, then calls showLargeAction(false) on it, in that order.
 */
package com.welvenix.location;

class RestoreZoomRunnable implements Runnable {
	final MyNaviSuperActivity activity;
	
	RestoreZoomRunnable(MyNaviSuperActivity myNaviSuperActivity) {
        activity = myNaviSuperActivity;
    }

	@Override
	public void run() {
		activity.restoreZoomLevel();
		activity.showLargeAction(false);
	}
}
