package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

class LocationNameHandler extends Handler {
	final MainActivity activity;

	LocationNameHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			String city = msg.obj.toString();
			// An empty city keeps the previous currentCity, which the navigation restriction check
			// reads.
			if (!city.equals("")) {
				MyLocationManager.currentCity = city;
				activity.checkOfflineMapOnCityChange();
			}
		}
	}
}
