/*
 * Each touch event on the map turns off camera following and refreshes lastCameraTouchTime, so the
 * timestamp tracks the latest touch.
 */
package com.welvenix.location;

import android.view.MotionEvent;

import com.amap.api.maps.AMap;

class MapTouchListener implements AMap.OnMapTouchListener {
	final MyNaviActivity activity;
	
	MapTouchListener(MyNaviActivity myNaviActivity) {
		activity = myNaviActivity;
	}

	@Override
	public void onTouch(MotionEvent event) {
		activity.cameraFollow = false;
		activity.lastCameraTouchTime = System.currentTimeMillis();
		AppUtils.logDebug("map listener", "touch ");
	}
}
