package com.welvenix.location;

/**
 * Handles the update check result unless the activity is closing. Code 0 passes the update info to
 * c_2.a. Codes 1 and 3 show a timed "up to date" or "timeout" tip, and other codes only close the
 * loading dialog.
 */
class UpdateResponseListener implements com.umeng.update.k_2 {
	final MainActivity activity;

	UpdateResponseListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void a(int returnCode, com.umeng.update.o_2 updateInfo) {
		// A finishing activity gets no dialog changes at all, and the loading dialog is not
		// dismissed.
		if (activity.isFinishing()) {
			AppUtils.logDebug("update", "onupdate returned activity isfinishing!");
			return;
		}
		// Dismissed before the switch, so every remaining code closes the loading dialog.
		AppUtils.dismissDialog(activity.loadingDialog);
		switch (returnCode) {
		case 0:
			com.umeng.update.c_2.a(activity, updateInfo);
			break;
		case 1:
			AppUtils.showTimedTipsDialog(activity.tipsDialog, activity,
					"已经是最新版本", true, 5 * 1000);
			break;
		case 3:
			AppUtils.showTimedTipsDialog(activity.tipsDialog, activity,
					"连接服务器超时", true, 5 * 1000);
			break;
		default:
			break;

		}
	}
}
