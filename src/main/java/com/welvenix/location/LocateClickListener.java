/*
 * Recenters the map on the last known device location when the view is clicked: it moves the
 * activity's locMarker there and pans the camera with changeLatLng, which keeps the zoom. Without
 * a fix it shows a toast and changes nothing.
 */
package com.welvenix.location;

import android.view.View;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;

class LocateClickListener
  implements View.OnClickListener
{
  final SelectFromMapActivity activity;
  
  LocateClickListener(SelectFromMapActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v)
  {
    LocationInfo location = MyLocationManager.getInstance().getLocation();
    if (location == null)
    {
      AppUtils.showToast(this.activity, this.activity.getString(R.string.cannot_get_loc));
      return;
    }
    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
    this.activity.locMarker.setPosition(latLng);
    this.activity.aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
  }
}
