package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.model.LatLng;

/**
 * The Class WelcomeLocationHandler.
 */
class WelcomeLocationHandler extends Handler {
	
	/** The activity. */
	final WelcomeActivity activity;
	
	
	/**
	 * Instantiates a new welcome location handler.
	 *
	 * @param activity the activity
	 */
	WelcomeLocationHandler(WelcomeActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Only what 0 carries a LocationInfo in obj; other codes are ignored.
		if (msg.what == 0) {
			LocationInfo info = (LocationInfo)msg.obj;
			AppUtils.logDebug("showXianXing", "get loction");
			// only the first location fix is used
			if (activity.lastLatLng == null) {
				// lastLatLng doubles as the shown flag; once set, later fixes skip reverseGeocode.
				activity.lastLatLng = new LatLng(info.getLatitude(), info.getLongitude());
				activity.geocodeHelper.reverseGeocode(activity.lastLatLng, null);
			}
		}
	}
}
