/*
 * Builds the map from the saved state only once, guarded by navigationStarted, but dismisses the
 * loading dialog on every run.
 */
package com.welvenix.location;

class StartupRunnable implements Runnable {
	final MyNaviSuperActivity activity;
	
	StartupRunnable(MyNaviSuperActivity myNaviSuperActivity) {
        activity = myNaviSuperActivity;
    }

	@Override
	public void run() {
		if (!activity.navigationStarted) {
			activity.initMap(activity.savedState);
			activity.navigationStarted = true;
		}

		AppUtils.dismissDialog(activity.loadingDialog);
	}
}
