/*
 * Connects the exit-navigation dialog to MyNaviActivity. A confirm marks the near-arrival notice
 * as given, then moves straight to the satisfaction question. onResult always returns false.
 */
package com.welvenix.location;

class ExitNaviCallback implements AppUtils.Callback {
    final MyNaviActivity activity;

    ExitNaviCallback(MyNaviActivity myNaviActivity) {
        activity = myNaviActivity;
    }

    /**
     * Sets nearArrivalNotified before asking for satisfaction; cancel does nothing.
     */
    public boolean onResult(String result, int score) {
        activity.nearArrivalNotified = true;
        activity.askSatisfaction();

        return false;
    }

	public void onCancel() {
	}
}
