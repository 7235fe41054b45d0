package com.welvenix.location;

class MainRouteCallback implements AppUtils.Callback {
	final MainActivity activity;

	MainRouteCallback(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onConfirm() {
		// Confirm drops the saved start point. The other choice restores navigation.
		activity.naviManager.startPoint.clear();
	}

	@Override
	public boolean onResult(String input, int result) {
		activity.restoreNavigation();
		return false;
	}
}
