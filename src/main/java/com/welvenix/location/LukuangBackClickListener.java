package com.welvenix.location;

import android.view.View;

/**
 * The back control opens the menu through showMenu instead of closing the screen.
 */
class LukuangBackClickListener implements View.OnClickListener {
	final LukuangShangBaoActivity activity;

	LukuangBackClickListener(LukuangShangBaoActivity shActivity) {
		activity = shActivity;
	}

	@Override
	public void onClick(View v) {
		activity.showMenu();
	}
}
