package com.welvenix.location;

class MainRouteCallback implements AppUtils.Callback {
	final MainActivity activity;

	MainRouteCallback(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onCancel() {
		// Cancel drops the saved navigation plan. The other choice restores navigation.
		activity.naviManager.planner.clearNaviPlan();
	}

	@Override
	public boolean onResult(String input, int result) {
		activity.restoreNavigation();
		return false;
	}
}
