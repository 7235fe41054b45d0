/*
 * Dialog callback for the navigation screen: any confirmation opens the system location-source
 * settings with request code 0, whatever the input, and cancel does nothing.
 */
package com.welvenix.location;

import android.content.Intent;

class LocationSettingsCallback implements AppUtils.Callback {
    final MyNaviActivity activity;

    LocationSettingsCallback(MyNaviActivity myNaviActivity) {
        activity = myNaviActivity;
    }

    public boolean onResult(String input, int result) {
        final Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent, 0);
        return false;
    }

	public void onCancel() {
	}
}
