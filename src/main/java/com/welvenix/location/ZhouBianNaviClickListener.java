package com.welvenix.location;

import android.view.View;

import com.amap.api.services.core.LatLonPoint;

/**
 * Starts navigation from the current location to the clicked result.
 */
class ZhouBianNaviClickListener implements View.OnClickListener {

	/** The adapter. */
	final ZhouBianSearchResultActivity.SearchResultAdapter adapter;
	
	/**
	 * Instantiates a new zhou bian navi click listener.
	 *
	 * @param adapter the adapter
	 */
	ZhouBianNaviClickListener(ZhouBianSearchResultActivity.SearchResultAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		// The tag must hold the destination LatLonPoint.
		LatLonPoint end = (LatLonPoint)v.getTag();
		LocationInfo locinfo = MyLocationManager.getInstance().getLocation();
		// Without a last known location a toast is shown and no navigation starts.
		if (locinfo == null) {
			AppUtils.showToast(adapter.context, adapter.activity.getString(R.string.cannot_get_loc));
			return;
		}
		LatLonPoint start = new LatLonPoint(locinfo.getLatitude(), locinfo.getLongitude());
		// The popup opens over the result list before the endpoints are set.
		adapter.activity.routeDrawer.togglePopupAt(R.id.listView_result);
		adapter.activity.routeDrawer.setEndpoints(start, end);
	}
}
