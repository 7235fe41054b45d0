package com.welvenix.location;

import com.amap.api.services.core.LatLonPoint;

/**
 * Runs when the user chooses to continue despite a restriction warning. It sets the same endpoints
 * as the unrestricted path in MainClickListener. The start is the fix captured at click time, so a
 * later fix does not move it.
 */
class NaviConfirmCallback implements AppUtils.Callback {
	final MainClickListener clickListener;
	private final LocationInfo loc;

	NaviConfirmCallback(MainClickListener listener, LocationInfo loc) {
		this.clickListener = listener;
		this.loc = loc;
	}

	@Override
	public void onCancel() {

	}

	@Override
	public boolean onResult(String input, int result) {
		// 导航
		LatLonPoint start = new LatLonPoint(loc.getLatitude(),
				loc.getLongitude());
		// The end point is read when the user confirms, so it follows the current map selection.
		LatLonPoint end = new LatLonPoint(
				clickListener.activity.mapPicker.selectLatLng.latitude,
				clickListener.activity.mapPicker.selectLatLng.longitude);

		clickListener.activity.naviManager.setEndpoints(start, end);
		clickListener.activity.naviManager.togglePopup();
		// Cancel does nothing, so navigation only starts through this path.
		return false;
	}
}
