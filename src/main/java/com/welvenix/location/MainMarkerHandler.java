package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.Locale;

/**
 * Handles map events. what 3 is a marker click, which fills the location panel for the picked
 * marker. Any other what counts as user interaction: 0 also hides the panel, and every such event
 * stops auto-refresh and records the touch time.
 */
class MainMarkerHandler extends Handler {
	final MainActivity activity;

	MainMarkerHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 3) {
			Marker marker = (Marker) msg.obj;
			// 点到非当前位置的标记
			if (!marker.getId().equals(activity.restrictionMap.getLocationMarkerId())) {
				// Markers that are neither the location marker nor the picked marker are ignored.
				if (activity.mapPicker.isSelectMarker(marker)) {
					activity.showLocationPanel();
					// 名称
					activity.titleText.setText(activity.mapPicker.township);
					// 地址
					activity.addrText.setText(activity.mapPicker.roadName);
					// 距离
					LocationInfo loc = MyLocationManager.getInstance()
							.getLocation();
					String distance;
					if (loc != null) {
						double dis = AMapUtils.calculateLineDistance(
								marker.getPosition(), new LatLng(loc
										.getLatitude(), loc.getLongitude()));
						// Distances under 1000 m are shown in whole metres, for example 850.7
						// gives "850米". Larger ones are shown in km with one decimal, so 2345
						// gives "2.3公里".
						if (dis < 1000) {
							distance = String.format(Locale.CHINA, "%d米", (int) dis);
						} else {
							distance = String.format(Locale.CHINA, "%.1f公里", dis / 1000);
						}
					} else {
						// With no current fix the distance field is cleared.
						distance = "";
					}
					activity.disText.setText(distance);
				}
			}
		} else {
			// Only what 0 hides the panel, but all non-3 values fall through to the refresh and
			// time updates.
			if (msg.what == 0) {
				activity.hideLocationPanel();
			}

			// 设置不再自动刷新
			activity.needsRefresh = false;
			// 更新时间
			activity.lastMapTouchTime = System.currentTimeMillis();
		}
	}
}
