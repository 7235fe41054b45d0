/*
 * Turns camera following back on, zeroes the touch time set by the map listeners, and redraws the
 * car marker at once.
 */
package com.welvenix.location;

import android.view.View;

class ResetFollowClickListener implements View.OnClickListener {
	final MyNaviActivity activity;
	
	ResetFollowClickListener(MyNaviActivity myNaviActivity) {
		activity = myNaviActivity;
	}

	@Override
	public void onClick(View v) {
		activity.cameraFollow = true;
		activity.lastCameraTouchTime = 0;
		activity.updateCarMarker();
	}
}
