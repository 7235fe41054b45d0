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
			String name = msg.obj.toString();
			// An empty name keeps the previous district, which the navigation restriction check
			// reads.
			if (!name.equals("")) {
				MyLocationManager.currentDistrict = name;
				activity.runInBackgroundTask();
			}
		}
	}
}
