package com.welvenix.location;

import android.view.View;

/**
 * The report control opens the report menu through showMenu.
 */
class LukuangReportClickListener implements View.OnClickListener {
	final LukuangShangBaoActivity activity;

	LukuangReportClickListener(LukuangShangBaoActivity shActivity) {
		activity = shActivity;
	}

	@Override
	public void onClick(View v) {
		activity.showMenu();
	}
}
