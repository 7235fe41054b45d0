package com.welvenix.location;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.amap.api.maps.model.LatLng;

class MainMenuClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainMenuClickListener(MainActivity main_activity) {
		activity = main_activity;
	}

	@Override
	public void onClick(View v) {
		Intent i;
		int vid = v.getId();
		if (R.id.linear_daohang == vid) {
			if (activity.checkLoggedIn()) {
				// An update prompt takes precedence. When it opens, navigation is neither tracked
				// nor started.
				if (AppUtils.openUpdateIfNeeded(activity)) {
					return;
				}
				activity.trackMainNavi();
				i = new Intent(activity, SelectStartAndEnd.class);
				activity.startActivity(i);
			}
		} else if (R.id.linear_huoyuan == vid) {
			AppUtils.showToast(activity, "暂未开放", 0);
		} else if (R.id.linear_zhoubian == vid) {
			if (activity.checkLoggedIn()) {
				i = new Intent(activity, ZhouBianOptionActivity.class);
				activity.startActivity(i);
			}
		} else if (R.id.imageView_lukuang_shangbao == vid) {
			// Unlike the other entries, this one tracks the click first and checks the login flag
			// directly. It opens the login screen itself with request code 6.
			activity.trackLukuang();
			if (MyApplication.userInfo.loggedIn) {
				i = new Intent(activity, LukuangShangBaoActivity.class);
				activity.startActivity(i);
			} else {
				AppUtils.showToast(activity,
						activity.getString(R.string.please_login));
				i = new Intent(activity, LoginActivity.class);
				activity.startActivityForResult(i, 6);
			}
		} else if (R.id.linear_setting == vid) {
			// The settings drawer opens from the right edge.
			activity.drawerLayout.openDrawer(Gravity.RIGHT);
		} else if (R.id.imageView_get_myloc == vid) {
			// 设置当前位置
			LocationInfo loc = MyLocationManager.getInstance()
					.getLocation();
			// Before the first fix, this button does nothing.
			if (loc != null) {
				activity.currentLatLng = new LatLng(loc.getLatitude(),
						loc.getLongitude());
				activity.mapLifecycleHelper.showLocationMarker(activity.currentLatLng, true);
			}
		} else if (R.id.editText_searh == vid) {
			if (activity.checkLoggedIn()) {
				// 搜索
				if (AppUtils.openUpdateIfNeeded(activity)) {
					return;
				}
				i = new Intent(activity, SearchActivity.class);
				activity.startActivity(i);
			}
		}
	}
}
