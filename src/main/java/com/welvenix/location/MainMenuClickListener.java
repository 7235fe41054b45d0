package com.welvenix.location;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.amap.api.maps.model.LatLng;

/**
 * Dispatches clicks on the main screen's menu views by view id. Navigation and search need login
 * and stop if an update screen opens. The road-condition entry checks the login flag itself and
 * otherwise opens LoginActivity with request code 6. The location button recentres the marker on
 * the current fix.
 */
class MainMenuClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainMenuClickListener(MainActivity main_activity) {
		activity = main_activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		int id = v.getId();
		if (R.id.linear_daohang == id) {
			if (activity.checkLoggedIn()) {
				// If an update screen opens, navigation is skipped.
				if (AppUtils.openUpdateIfNeeded(activity)) {
					return;
				}
				activity.trackMainNavi();
				intent = new Intent(activity, SelectStartAndEnd.class);
				activity.startActivity(intent);
			}
		} else if (R.id.linear_huoyuan == id) {
			// Duration 0 is Toast.LENGTH_SHORT.
			AppUtils.showToast(activity, "暂未开放", 0);
		} else if (R.id.linear_zhoubian == id) {
			if (activity.checkLoggedIn()) {
				intent = new Intent(activity, ZhouBianOptionActivity.class);
				activity.startActivity(intent);
			}
		} else if (R.id.imageView_lukuang_shangbao == id) {
			activity.trackLukuang();
			// This entry reads userInfo.loggedIn directly instead of calling checkLoggedIn, and
			// shows its own prompt.
			if (MyApplication.userInfo.loggedIn) {
				intent = new Intent(activity, LukuangShangBaoActivity.class);
				activity.startActivity(intent);
			} else {
				AppUtils.showToast(activity,
						activity.getString(R.string.please_login));
				intent = new Intent(activity, LoginActivity.class);
				activity.startActivityForResult(intent, 6);
			}
		} else if (R.id.linear_setting == id) {
			activity.drawerLayout.openDrawer(Gravity.RIGHT);
		} else if (R.id.imageView_get_myloc == id) {
			// 设置当前位置
			LocationInfo loc = MyLocationManager.getInstance()
					.getLocation();
			// Without a fix the button leaves the map unchanged.
			if (loc != null) {
				activity.currentLatLng = new LatLng(loc.getLatitude(),
						loc.getLongitude());
				// true is passed here, as for the first fix in MainLocationHandler.
				activity.restrictionMap.showLocationMarker(activity.currentLatLng, true);
			}
		} else if (R.id.editText_searh == id) {
			// Search is gated on login and on there being no pending update.
			if (activity.checkLoggedIn()) {
				// 搜索
				if (AppUtils.openUpdateIfNeeded(activity)) {
					return;
				}
				intent = new Intent(activity, SearchActivity.class);
				activity.startActivity(intent);
			}
		}
	}
}
