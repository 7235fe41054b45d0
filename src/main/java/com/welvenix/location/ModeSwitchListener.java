/*
 * Cycles the emulation speed level on each button click. It restarts the timer and labels the
 * button with the new level's name.
 */
package com.welvenix.location;

import android.view.View;
import android.widget.Button;

class ModeSwitchListener implements View.OnClickListener {

	final MyEmulateNaviActivity activity;

	ModeSwitchListener(MyEmulateNaviActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The level wraps within 0..2, e.g. 2 becomes 0.
		activity.emuSpeedLevel = (activity.emuSpeedLevel + 1) % 3;
		activity.emuTimer.cancel();
		activity.startEmuTimer();

		// Indexed by level: 0 is medium, 1 is high and 2 is low.
		String[] speedTexts = { "中速", "高速", "低速" };
		Button button = (Button) v;
		button.setText(speedTexts[activity.emuSpeedLevel]);
	}

}
