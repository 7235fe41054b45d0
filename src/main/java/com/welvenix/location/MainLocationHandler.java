package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;

/**
 * Applies a new location fix (what 0, a LocationInfo in obj). It updates currentLatLng and the
 * marker, searches nearby, moves the camera when auto-refresh is on, draws the accuracy circle and
 * runs the warning and periodic report.
 */
class MainLocationHandler extends Handler {
	final MainActivity activity;

	MainLocationHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.restoreAutoRefresh();
			LocationInfo loc = (LocationInfo) msg.obj;
			// A null currentLatLng marks the first fix. Only that fix passes true to
			// showLocationMarker.
			if (activity.currentLatLng != null) {
				// 显示位置
				activity.currentLatLng = new LatLng(loc.getLatitude(),
						loc.getLongitude());
				activity.restrictionMap.showLocationMarker(activity.currentLatLng, false);
				// 搜索周边路况
				activity.searchNearbyRestrictions();
			} else {
				// 第一次定位
				activity.currentLatLng = new LatLng(loc.getLatitude(),
						loc.getLongitude());
				activity.restrictionMap.showLocationMarker(activity.currentLatLng, true);
				activity.searchNearbyRestrictions();
			}

			// 地图移动到当前位置
			if (activity.needsRefresh) {
				// needsRefresh is set to false by MainMarkerHandler when the user touches the map,
				// so the camera stops following the fix.
				activity.aMap.moveCamera(CameraUpdateFactory
						.changeLatLng(activity.currentLatLng));
			}

			// 显示位置精度
			activity.restrictionMap.drawAccuracyCircle(activity.currentLatLng,
					loc.getAccuracy());

			activity.showForbiddenZoneWarning();
			activity.reportLocationPeriodically();
		}
	}
}
