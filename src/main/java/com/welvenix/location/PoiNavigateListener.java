/*
 * Starts a route from a search-result row. The clicked view's tag gives the target, the current
 * fix gives the start, and the POI's city and province are checked against the current ones with
 * getRestrictionCode. A nonzero code shows a confirm dialog whose continue path,
 * NavigateConfirmCallback, repeats the drawer steps; zero opens the drawer directly.
 */
package com.welvenix.location;

import android.view.View;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

class PoiNavigateListener
  implements View.OnClickListener
{
  final SearchResultActivity.ResultAdapter owner;
  private final PoiItem poiItem;
  
  PoiNavigateListener(SearchResultActivity.ResultAdapter paramResultAdapter, PoiItem paramPoiItem)
  {
    this.owner = paramResultAdapter;
    this.poiItem = paramPoiItem;
  }
  
  @Override
  public void onClick(View view)
  {
    // The target comes from the view's tag, not from poiItem, so the tag must hold a LatLonPoint.
    LatLonPoint target = (LatLonPoint)view.getTag();
    LocationInfo location = MyLocationManager.getInstance().getLocation();
    if (location == null)
    {
      AppUtils.showToast(this.owner.context, "无法获取您的地理位置");
      return;
    }
    String cityName = this.poiItem.getCityName();
    // An empty city name falls back to the province name before the restriction check.
    if (cityName.equals("")) {
      cityName = this.poiItem.getProvinceName();
    }
    int restrictionCode = NaviRouteManager.getRestrictionCode(MyLocationManager.cityText, MyLocationManager.currentProvince, cityName, this.poiItem.getProvinceName());
    if (restrictionCode != 0)
    {
      AppUtils.showConfirmCancelDialog(this.owner.activity.waitDialog, this.owner.activity, NaviRouteManager.getRestrictionMessage(this.owner.activity, restrictionCode), new NavigateConfirmCallback(this, location, target), this.owner.activity.getString(R.string.continu), this.owner.activity.getString(R.string.cancel));
      return;
    }
    LatLonPoint start = new LatLonPoint(location.getLatitude(), location.getLongitude());
    this.owner.activity.routeDrawer.togglePopupAt(R.id.listView_result);
    LatLonPoint end = new LatLonPoint(target.getLatitude(), target.getLongitude());
    this.owner.activity.routeDrawer.setEndpoints(start, end);
  }
}
