package com.welvenix.location;

import android.view.View;

import com.amap.api.services.core.LatLonPoint;

/**
 * Handles the buttons on the selected-location panel: navigate, favorite, close and restriction
 * check. Navigation needs a current fix, a logged-in user and no pending update. A nonzero
 * restriction code shows a confirm dialog whose continue choice goes to NaviConfirmCallback. Code
 * 0 sets the route endpoints directly.
 */
class MainClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainClickListener(MainActivity mActivity) {
		activity = mActivity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_navi) {
			LocationInfo loc = MyLocationManager.getInstance()
					.getLocation();
			// With no location fix the click does nothing, not even tracking.
			if (loc != null) {
				activity.trackMainStartNavi();
				if (activity.checkLoggedIn()) {
					// When an update screen was opened, navigation stops here.
					if (AppUtils.openUpdateIfNeeded(activity)) {
						return;
					}
					int restriction = NaviRouteManager
							.getRestrictionCode(
									MyLocationManager.currentCity,
									MyLocationManager.cityText,
									activity.mapPicker.city,
									activity.mapPicker.province);
					// Any nonzero code is turned into its warning text by getRestrictionMessage.
					if (restriction != 0) {
						// 显示禁行提示
						AppUtils.Callback callback = new NaviConfirmCallback(
								this, loc);
						AppUtils.showConfirmCancelDialog(
								activity.tipsDialog,
								activity,
								NaviRouteManager.getRestrictionMessage(activity,
										restriction), callback,
								activity.getString(R.string.continu),
								activity.getString(R.string.cancel));
					} else {
						// 导航
						LatLonPoint start = new LatLonPoint(
								loc.getLatitude(), loc.getLongitude());
						// The end point is the point picked on the map, read at click time.
						LatLonPoint end = new LatLonPoint(
								activity.mapPicker.selectLatLng.latitude,
								activity.mapPicker.selectLatLng.longitude);

						activity.naviManager.setEndpoints(start,
								end);
						activity.naviManager.togglePopup();
					}
				}
			}
		} else if (v.getId() == R.id.button_shoucang) {
			if (activity.checkLoggedIn()) {
				// The entered name is checked and saved by FavoriteNameCallback.
				AppUtils.Callback callback = new FavoriteNameCallback(
						this);
				AppUtils.showInputDialog(activity.tipsDialog,
						activity, "请输入位置名称:", callback);
			}
		} else if (v.getId() == R.id.button_close) {
			activity.hideLocationPanel();
		} else if (v.getId() == R.id.button_check_xianxing) {
			if (activity.checkLoggedIn()) {
				// The restriction check also requires login.
				activity.openMapPicker();
			}
		}
	}

}
