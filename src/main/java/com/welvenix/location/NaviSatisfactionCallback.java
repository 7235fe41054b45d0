package com.welvenix.location;

import android.content.Intent;

class NaviSatisfactionCallback implements AppUtils.Callback {
    final MyNaviActivity activity;

    NaviSatisfactionCallback(MyNaviActivity myNaviActivity) {
        activity = myNaviActivity;
    }

	/**
	 * Records dissatisfaction, opens the feedback screen, then finishes with result code 4.
	 * Setting naviEnded stops LocationHandler from processing further fixes.
	 */
	public boolean onResult(String result, int score) {
        activity.trackNaviNotSatisfy();
        activity.naviEnded = true;
        final Intent intent = new Intent(activity, SendNotSatisfyActivity.class);
        activity.startActivity(intent);
        activity.setResult(4);
        activity.finish();
        return false;
	}

	/**
	 * Records satisfaction and finishes with the same result code 4.
	 */
	public void onCancel() {
        activity.trackNaviSatisfy();
        activity.naviEnded = true;
        activity.setResult(4);
        activity.finish();
	}
}
