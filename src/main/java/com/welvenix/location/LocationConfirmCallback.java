package com.welvenix.location;

import com.amap.api.services.core.LatLonPoint;

/**
 * Runs after the user continues past the restriction warning. The origin is the fix captured on
 * click; the destination is read from selectHelper at confirm time.
 */
class LocationConfirmCallback
  implements AppUtils.Callback
{
  final SelectMapClickListener parent;
  private final LocationInfo location;
  
  LocationConfirmCallback(SelectMapClickListener paramSelectMapClickListener, LocationInfo paramLocationInfo)
  {
    this.parent = paramSelectMapClickListener;
    this.location = paramLocationInfo;
  }
  
  @Override
  public void onConfirm() {}
  
  @Override
  public boolean onResult(String paramString, int paramInt)
  {
    LatLonPoint localLatLonPoint1 = new LatLonPoint(this.location.getLatitude(), this.location.getLongitude());
    this.parent.activity.myLocHelper.togglePopupAt(R.id.map);
    LatLonPoint localLatLonPoint2 = new LatLonPoint(this.parent.activity.selectHelper.selectLatLng.latitude, this.parent.activity.selectHelper.selectLatLng.longitude);
    this.parent.activity.myLocHelper.setEndpoints(localLatLonPoint1, localLatLonPoint2);
    return false;
  }
}
