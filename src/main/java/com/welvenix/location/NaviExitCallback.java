/*
 * Dialog callback for the simulation: a result restarts emulation, and cancelling stops the timer
 * and closes the activity.
 */
package com.welvenix.location;

class NaviExitCallback implements AppUtils.Callback {
	final MyEmulateNaviActivity activity;

	NaviExitCallback(MyEmulateNaviActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onResult(String msg, int level) {
		activity.restartEmu();
		return false;
	}

	@Override
	public void onCancel() {
		activity.emuTimer.cancel();
		activity.finish();
	}
}
