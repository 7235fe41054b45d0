/*
 * Drives the address panel of SelectFromMapActivity from messages. A what of 3 fills title,
 * address, distance and button label from selectHelper and shows the panel; 0 hides it, and other
 * codes are ignored. RegeocodeSearchListener sets township and roadName before it posts a what of
 * 3.
 */
package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.Locale;

class MapInfoUpdateHandler
  extends Handler
{
  final SelectFromMapActivity activity;
  
  MapInfoUpdateHandler(SelectFromMapActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    if (msg.what == 3)
    {
      this.activity.titleView.setText(this.activity.selectHelper.township);
      this.activity.addrView.setText(this.activity.selectHelper.roadName);
      LocationInfo loc = MyLocationManager.getInstance().getLocation();
      if (loc != null)
      {
        double distance = AMapUtils.calculateLineDistance(this.activity.selectHelper.selectLatLng, new LatLng(loc.getLatitude(), loc.getLongitude()));
        String distanceText;
        // Below 1 km the distance is whole meters, truncated by the int cast, so 850.7 gives 850米.
        // Otherwise it is kilometers to one decimal, so 1234.0 gives 1.2公里.
        if (distance < 1000.0D) {
          distanceText = String.format(Locale.CHINA, "%d米", (int) distance);
        } else {
          distanceText = String.format(Locale.CHINA, "%.1f公里", distance / 1000.0D);
        }
        this.activity.distanceView.setText(distanceText);
      }
      else
      {
        this.activity.distanceView.setText(this.activity.getString(R.string.cannot_get_loc));
      }
      // The label depends only on isNavi; SelectMapClickListener branches on the same flag when
      // this button is clicked.
      if (this.activity.isNavi) {
        this.activity.naviButton.setText("导航");
      } else {
        this.activity.naviButton.setText("选定");
      }
      this.activity.showAddrLayout();
    }
    else if (msg.what == 0)
    {
      this.activity.hideAddrLayout();
    }
  }
}
