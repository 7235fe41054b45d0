/*
 * Mirrors the map camera's zoom into the activity's currentZoom, writing it during each camera
 * move and again when the move finishes, so the value stays current.
 */
package com.welvenix.location;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;

class CameraZoomListener implements AMap.OnCameraChangeListener {
	final MyNaviSuperActivity activity;
	
	CameraZoomListener(MyNaviSuperActivity myNaviSuperActivity) {
        activity = myNaviSuperActivity;
    }

	@Override
	public void onCameraChange(CameraPosition position) {
		activity.currentZoom = position.zoom;
	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		activity.currentZoom = position.zoom;
	}
}
