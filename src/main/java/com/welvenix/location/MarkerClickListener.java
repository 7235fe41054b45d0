package com.welvenix.location;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

/**
 * A tapped marker shows its info window, so a restriction label shows its text.
 */
class MarkerClickListener implements AMap.OnMarkerClickListener {
	final TruckRestrictionMap owner;
	
	MarkerClickListener(TruckRestrictionMap owner)
	{
		this.owner = owner;
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		marker.showInfoWindow();
		return true;
	}
}
