package com.welvenix.location;

class NaviResumeCallback implements AppUtils.Callback {
	final MyEmulateNaviActivity activity;

	NaviResumeCallback(MyEmulateNaviActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onResult(String msg, int level) {
		// onResult resumes; onCancel cancels the timer and closes the activity.
		activity.resumeEmu();
		return false;
	}
	
	@Override
	public void onCancel() {
		activity.emuTimer.cancel();
		activity.finish();
	}
}
