package com.welvenix.location;

import android.view.View;

/**
 * Hides the server tips banner and clears the shared userInfo.showTips flag, so the choice is kept
 * outside this view.
 */
class MainNoticeCloseListener implements View.OnClickListener {
	final MainActivity activity;

	MainNoticeCloseListener(MainActivity main_activity) {
		activity = main_activity;
	}

	@Override
	public void onClick(View v) {
		activity.serverTipsLayout.setVisibility(View.GONE);
		MyApplication.userInfo.showTips = false;
	}
}
