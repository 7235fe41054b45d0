package com.welvenix.location;

class NaviResumeCallback implements AppUtils.Callback {
	final MyEmulateNaviActivity activity;

	NaviResumeCallback(MyEmulateNaviActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onResult(String msg, int level) {
		// onResult resumes; onConfirm cancels the timer and closes the activity.
		activity.resumeEmu();
		return false;
	}
	
	@Override
	public void onConfirm() {
		activity.emuTimer.cancel();
		activity.finish();
	}
}
