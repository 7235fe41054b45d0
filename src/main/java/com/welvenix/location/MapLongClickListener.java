/*
 * A long press, like a tap or a touch, turns off camera following and stamps lastCameraTouchTime
 * with the current wall-clock milliseconds.
 */
package com.welvenix.location;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

class MapLongClickListener implements AMap.OnMapLongClickListener {
	final MyNaviActivity activity;
	
	MapLongClickListener(MyNaviActivity myNaviActivity) {
		activity = myNaviActivity;
	}

	@Override
	public void onMapLongClick(LatLng point) {
		activity.cameraFollow = false;
		activity.lastCameraTouchTime = System.currentTimeMillis();
		AppUtils.logDebug("map listener", "long onclick");
	}
}
