/*
 * Dispatches the address-panel buttons of SelectFromMapActivity by view id. The navigate button
 * either returns the selected point to the caller or, when isNavi is set, routes from the current
 * fix to it after a restriction check. Favourite asks for a name, close hides the panel, and the
 * check button runs checkXianxing only when getRestrictionCode returns 0 for the selected city.
 */
package com.welvenix.location;

import android.content.Intent;
import android.view.View;

import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

class SelectMapClickListener
  implements View.OnClickListener
{
  final SelectFromMapActivity activity;
  
  SelectMapClickListener(SelectFromMapActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v)
  {
    if (v.getId() == R.id.button_navi)
    {
      // When isNavi is not set, the point is returned with result code 1 and the activity
      // finishes. route, city and province are added only once a reverse geocode has stored
      // regeocodeAddress.
      if (!this.activity.isNavi)
      {
        Intent intent = new Intent();
        intent.putExtra("lat", this.activity.selectHelper.selectLatLng.latitude);
        intent.putExtra("lng", this.activity.selectHelper.selectLatLng.longitude);
        intent.putExtra("title", this.activity.selectHelper.township);
        if (this.activity.selectHelper.regeocodeAddress != null)
        {
          String city = this.activity.selectHelper.city;
          if ("".equals(city)) {
            city = this.activity.selectHelper.province;
          }
          // route is city, district and first road, without the POI title that
          // RegeocodeSearchListener adds to roadName.
          String route = city + this.activity.selectHelper.regeocodeAddress.getDistrict();
          if (this.activity.selectHelper.regeocodeAddress.getRoads().size() > 0) {
            route = route + this.activity.selectHelper.regeocodeAddress.getRoads().get(0).getName();
          }
          intent.putExtra("route", route);
          intent.putExtra("city", city);
          // The "province" extra carries selectHelper.province, which RegeocodeSearchListener
          // fills from the province.
          intent.putExtra("province", this.activity.selectHelper.province);
        }
        this.activity.setResult(1, intent);
        this.activity.finish();
        return;
      }
      LocationInfo loc = MyLocationManager.getInstance().getLocation();
      if (loc == null)
      {
        AppUtils.showToast(this.activity, this.activity.getString(R.string.cannot_get_loc));
        return;
      }
      // The current city and province are compared with the selected ones. Continuing in the
      // dialog runs LocationConfirmCallback, which repeats the popup steps below.
      int restrictionCode = NaviRouteManager.getRestrictionCode(MyLocationManager.cityText, MyLocationManager.currentProvince, this.activity.selectHelper.city, this.activity.selectHelper.province);
      if (restrictionCode != 0)
      {
        AppUtils.showConfirmCancelDialog(this.activity.checkDialog, this.activity, NaviRouteManager.getRestrictionMessage(this.activity, restrictionCode), new LocationConfirmCallback(this, loc), this.activity.getString(R.string.continu), this.activity.getString(R.string.cancel));
        return;
      }
      LatLonPoint startPoint = new LatLonPoint(loc.getLatitude(), loc.getLongitude());
      this.activity.routePopup.togglePopupAt(R.id.map);
      LatLonPoint endPoint = new LatLonPoint(this.activity.selectHelper.selectLatLng.latitude, this.activity.selectHelper.selectLatLng.longitude);
      this.activity.routePopup.setEndpoints(startPoint, endPoint);
      return;
    }
    if (v.getId() == R.id.button_shoucang)
    {
      AppUtils.showInputDialog(this.activity.checkDialog, this.activity, "请输入位置名称:", new SelectMapFavoriteNameCallback(this));
      return;
    }
    if (v.getId() == R.id.button_close)
    {
      this.activity.hideAddrLayout();
      return;
    }
    if (v.getId() == R.id.button_check_xianxing)
    {
      // Empty end city and province are passed, so the code depends only on the selected city and
      // province. A nonzero code shows a no-data tip with the city formatted into it.
      if (NaviRouteManager.getRestrictionCode(this.activity.selectHelper.city, this.activity.selectHelper.province, "", "") == 0)
      {
        this.activity.checkXianxing();
        return;
      }
      String msg = String.format(Locale.CHINA, this.activity.getString(R.string.check_xianxing_no_data), new Object[] { this.activity.selectHelper.city });
      AppUtils.showTimedTipsDialog(this.activity.checkDialog, this.activity, msg, false, 0);
    }
  }
}
