package com.welvenix.location;

import android.content.Intent;

class MainDialogCallback implements AppUtils.Callback {
	final MainActivity activity;

	MainDialogCallback(MainActivity mainActivity) {
		activity = mainActivity;
	}

	/**
	 * Cancel opens registration with request code 3. The other choice records that the user is
	 * already registered.
	 */
	@Override
	public void onCancel() {
		// 启动注册界面
		activity.trackToreg();
		Intent intent = new Intent(activity, RegistActivity.class);
		activity.startActivityForResult(intent, 3);
	}

	@Override
	public boolean onResult(String input, int result) {
		// 记下已经注册
		activity.trackHadReg();
		AppUtils.setRegistered(activity);
		return true;
	}
}
