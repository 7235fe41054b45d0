/*
 * Forwards each camera move to the owner's optional listener, then turns the owner's compass
 * marker to the camera bearing.
 */
package com.welvenix.location;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;

class CameraRotationListener implements AMap.OnCameraChangeListener {
	final TruckRestrictionMap owner;
	
	CameraRotationListener(TruckRestrictionMap owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		if(owner.cameraChangeListener != null)
			owner.cameraChangeListener.onCameraChangeFinish(position);
		
		// compassMarker must be non-null here; initMap adds it before registering this listener.
		owner.compassMarker.setRotateAngle(position.bearing);
	}
	
	@Override
	public void onCameraChange(CameraPosition position)
	{
		if(owner.cameraChangeListener != null)
			owner.cameraChangeListener.onCameraChange(position);
		
		owner.compassMarker.setRotateAngle(position.bearing);
	}
}
