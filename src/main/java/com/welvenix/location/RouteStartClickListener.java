/*
 * Validates the start and end of SelectStartAndEnd before route planning. It fills a missing start
 * from the current fix and requires an end point. It then checks the start and end city and
 * province with getRestrictionCode: a nonzero code asks for confirmation through
 * RouteConfirmCallback, and zero calls startRoutePlan directly.
 */
package com.welvenix.location;

import android.view.View;

import com.amap.api.services.core.LatLonPoint;

class RouteStartClickListener
  implements View.OnClickListener
{
  final SelectStartAndEnd activity;
  
  RouteStartClickListener(SelectStartAndEnd paramSelectStartAndEnd)
  {
    this.activity = paramSelectStartAndEnd;
  }
  
  @Override
  public void onClick(View view)
  {
    // startPoint is the start point. When it is unset, the current fix is used, along with the
    // current city and province for the restriction check.
    if (this.activity.startPoint == null)
    {
      LocationInfo location = MyLocationManager.getInstance().getLocation();
      if (location == null)
      {
        AppUtils.showToast(this.activity, this.activity.getString(R.string.cannot_get_loc));
        return;
      }
      // The filled-in start stays on the activity, so later clicks reuse it instead of a newer
      // fix.
      this.activity.startPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
      this.activity.startCity = MyLocationManager.cityText;
      this.activity.startProvince = MyLocationManager.currentProvince;
    }
    // The start is filled before this check, so a click with no end point still stores the current
    // fix as the start.
    if (this.activity.endPoint == null)
    {
      AppUtils.showToast(this.activity, "请选择终点地址", 0);
      return;
    }
    int restrictionCode = NaviRouteManager.getRestrictionCode(this.activity.startCity, this.activity.startProvince, this.activity.endCity, this.activity.endProvince);
    if (restrictionCode != 0)
    {
      AppUtils.showConfirmCancelDialog(this.activity.timePickerDialog, this.activity, NaviRouteManager.getRestrictionMessage(this.activity, restrictionCode), new RouteConfirmCallback(this), this.activity.getString(R.string.continu), this.activity.getString(R.string.cancel));
      return;
    }
    this.activity.startRoutePlan();
  }
}
