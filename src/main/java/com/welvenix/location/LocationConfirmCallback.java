/*
 * Confirm callback for the restriction dialog that SelectMapClickListener shows. onResult opens
 * the route popup anchored at the map view, then sets the route from the stored location to the
 * helper's selected point. onCancel does nothing.
 */
package com.welvenix.location;

import com.amap.api.services.core.LatLonPoint;

class LocationConfirmCallback
  implements AppUtils.Callback
{
  final SelectMapClickListener parent;
  private final LocationInfo location;
  
  LocationConfirmCallback(SelectMapClickListener listener, LocationInfo location)
  {
    this.parent = listener;
    this.location = location;
  }
  
  @Override
  public void onCancel() {}
  
  @Override
  public boolean onResult(String input, int result)
  {
    LatLonPoint start = new LatLonPoint(this.location.getLatitude(), this.location.getLongitude());
    this.parent.activity.routePopup.togglePopupAt(R.id.map);
    LatLonPoint end = new LatLonPoint(this.parent.activity.selectHelper.selectLatLng.latitude, this.parent.activity.selectHelper.selectLatLng.longitude);
    this.parent.activity.routePopup.setEndpoints(start, end);
    return false;
  }
}
