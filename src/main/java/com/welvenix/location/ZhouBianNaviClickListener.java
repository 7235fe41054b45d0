package com.welvenix.location;

import android.view.View;

import com.amap.api.services.core.LatLonPoint;

/**
 * Starts navigation from the current location to the clicked result.
 */
class ZhouBianNaviClickListener implements View.OnClickListener {

	/** The holder. */
	final ZhouBianSearchResultActivity.SearchResultAdapter holder;
	
	/**
	 * Instantiates a new zhou bian navi click listener.
	 *
	 * @param holder the holder
	 */
	ZhouBianNaviClickListener(ZhouBianSearchResultActivity.SearchResultAdapter holder) {
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		// The tag must hold the destination LatLonPoint.
		LatLonPoint end = (LatLonPoint)v.getTag();
		LocationInfo locinfo = MyLocationManager.getInstance().getLocation();
		// Without a last known location a toast is shown and no navigation starts.
		if (locinfo == null) {
			AppUtils.showToast(holder.context, holder.activity.getString(R.string.cannot_get_loc));
			return;
		}
		LatLonPoint start = new LatLonPoint(locinfo.getLatitude(), locinfo.getLongitude());
		final int id = R.id.listView_result;
		// The popup opens over the result list before the endpoints are set.
		holder.activity.adHelper.togglePopupAt(id);
		holder.activity.adHelper.setEndpoints(start, end);
	}
}
