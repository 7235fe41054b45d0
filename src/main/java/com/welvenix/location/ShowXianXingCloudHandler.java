/*
 * Draws one region's cloud search result on the OverlayManager's map. With items, it clears the
 * old overlays, draws each item through TruckRestrictionMap, opens the first marker's info window
 * and moves there. With an empty list, it moves to the current region's stored centre. Both
 * branches set zoom 13, and afterwards the result code is forwarded to the manager's handler.
 */
package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.cloud.CloudItem;
import com.amap.api.services.cloud.CloudResult;

import java.util.List;

class ShowXianXingCloudHandler extends Handler
{
	final ShowXianXingActivity.OverlayManager      owner;

	ShowXianXingCloudHandler(ShowXianXingActivity.OverlayManager owner)
	{
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg)
	{
		int rCode = msg.what;
		CloudResult result = (CloudResult) msg.obj;
		if (rCode == 0 && result != null && result.getClouds() != null)
		{
			List<CloudItem> items = result.getClouds();
			// items is already known to be non-null here, so an empty list is what leads to the
			// region-centre branch.
			if (items != null && items.size() > 0)
			{
				int len = items.size();
				owner.clearOverlays();
				for (int i = 0; i < len; i++)
				{
					CloudItem item = items.get(i);
					TruckRestrictionMap.drawRestrictionItem(owner.aMap, item, owner.polygons, owner.markers);
				}
				// Index 0 needs at least one entry in owner.markers after the drawing loop.
				Marker marker = owner.markers.get(0);
				marker.showInfoWindow();
				owner.aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
				owner.aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
			}
			else
			{
				AppUtils.logDebug("showxianxing", "item is " + 0);
				// currentIndex must be a valid index into regionCenters for this fallback.
				LatLng mapCenter = new LatLng(owner.activity.regionCenters[owner.activity.currentIndex]
						.getLatitude(), owner.activity.regionCenters[owner.activity.currentIndex]
						.getLongitude());
				owner.aMap.moveCamera(CameraUpdateFactory.changeLatLng(mapCenter));
				owner.aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
			}
		}
		// This runs for every rCode, failures included, and also when the result is null.
		owner.handler.sendEmptyMessage(rCode);
	}
}
