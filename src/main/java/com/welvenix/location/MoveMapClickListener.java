/*
 * Works only in test mode: each button moves currentLatLng by 0.00005 degrees and feeds the result
 * to onLocationUpdate as if it were a new fix. Outside test mode, clicks are ignored.
 */
package com.welvenix.location;

import android.view.View;

import com.amap.api.maps.model.LatLng;

class MoveMapClickListener implements View.OnClickListener {
	final MyNaviActivity activity;
	
	MoveMapClickListener(MyNaviActivity myNaviActivity) {
		activity = myNaviActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.testMode) {
			LatLng location = null;

			int id = v.getId();
			// button_xi and button_dong lower and raise longitude; button_bei and button_nan raise
			// and lower latitude.
			if (R.id.button_xi == id)
				location = new LatLng(activity.currentLatLng.latitude,
						activity.currentLatLng.longitude - 0.00005d);
			else if (R.id.button_dong == id)
				location = new LatLng(activity.currentLatLng.latitude,
						activity.currentLatLng.longitude + 0.00005d);
			else if (R.id.button_bei == id)
				location = new LatLng(
						activity.currentLatLng.latitude + 0.00005d,
						activity.currentLatLng.longitude);
			else if (R.id.button_nan == id)
				location = new LatLng(
						activity.currentLatLng.latitude - 0.00005d,
						activity.currentLatLng.longitude);

			// Any other button id leaves location null, and null is still passed on.
			activity.onLocationUpdate(location);
		}
	}
}
