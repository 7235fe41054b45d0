package com.welvenix.location;

import android.content.Intent;
import android.view.View;

import com.amap.api.services.core.LatLonPoint;

/**
 * Shows the clicked result on the map.
 */
class ZhouBianMapClickListener implements View.OnClickListener {

	/** The adapter. */
	final ZhouBianSearchResultActivity.SearchResultAdapter adapter;
	
	
	/**
	 * Instantiates a new zhou bian map click listener.
	 *
	 * @param adapter the adapter
	 */
	ZhouBianMapClickListener(ZhouBianSearchResultActivity.SearchResultAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		// The tag must hold the ResultItem for this row.
		ZhouBianSearchResultActivity.ResultItem item = 
				(ZhouBianSearchResultActivity.ResultItem)v.getTag();
		LatLonPoint point = item.point;
		Intent intent = new Intent(adapter.activity, SelectFromMapActivity.class);
		intent.putExtra("lat", point.getLatitude());
		intent.putExtra("lng", point.getLongitude());
		// Title and address on two lines, e.g. "A\nB".
		intent.putExtra("title", item.title + "\n" + item.address);
		intent.putExtra("isnavi", true);
		// Request code 1 identifies this screen's answer in onActivityResult.
		adapter.activity.startActivityForResult(intent, 1);
	}
}
