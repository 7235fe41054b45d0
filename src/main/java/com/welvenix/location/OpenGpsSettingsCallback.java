/*
 * On confirmation, opens the system location-source settings from the route-plan screen with
 * request code 0. Cancelling does nothing, and both parameters are ignored.
 */
package com.welvenix.location;

import android.content.Intent;

class OpenGpsSettingsCallback implements AppUtils.Callback {
    final MyNaviRoutePlanActivity activity;

    OpenGpsSettingsCallback(MyNaviRoutePlanActivity myNaviRoutePlanActivity) {
        activity = myNaviRoutePlanActivity;
    }

    public boolean onResult(String result, int score) {
        final Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent, 0);
        return false;
    }

	public void onCancel() {
	}
}
