package com.welvenix.location;

/**
 * Handles the exit confirmation. The positive choice sets result code 1 and finishes MainActivity,
 * and cancel does nothing.
 */
class MainExitCallback implements AppUtils.Callback {
	final MainActivity activity;

	MainExitCallback(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onCancel() {
		// 无需处理
	}

	@Override
	public boolean onResult(String input, int result) {
		activity.setResult(1);
		activity.finish();
		return false;
	}
}
