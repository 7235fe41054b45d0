package com.welvenix.location;

import android.view.View;

class PlayPauseListener implements View.OnClickListener {

	final MyEmulateNaviActivity activity;

	PlayPauseListener(MyEmulateNaviActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Chooses resumeEmu or pauseEmu from the emuPaused flag alone.
		if (activity.emuPaused) {
			activity.resumeEmu();
		} else {
			activity.pauseEmu();
		}
	}
}
