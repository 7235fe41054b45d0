package com.welvenix.location;

class NaviStopCallback implements AppUtils.Callback {

	final MyEmulateNaviActivity activity; 
	
	NaviStopCallback(MyEmulateNaviActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onResult(String msg, int level) {
		// Here onResult ends the activity, timer cancelled first; onCancel resumes.
		activity.emuTimer.cancel();
		activity.finish();
		return false;
	}
	
	@Override
	public void onCancel() {
		activity.resumeEmu();
	}

}
