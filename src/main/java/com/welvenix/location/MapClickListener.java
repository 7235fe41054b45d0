/*
 * A map tap turns off camera following and records the tap time in milliseconds;
 * ResetFollowClickListener later sets it back to 0.
 */
package com.welvenix.location;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

class MapClickListener implements AMap.OnMapClickListener {
	final MyNaviActivity activity;
	
	MapClickListener(MyNaviActivity myNaviActivity) {
		activity = myNaviActivity;
	}

	@Override
	public void onMapClick(LatLng point) {
		activity.cameraFollow = false;
		activity.lastCameraTouchTime = System.currentTimeMillis();
		AppUtils.logDebug("map listener", "onclick");
	}
}
