package com.welvenix.location;

import android.view.View;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

/**
 * Click handler for a search result's navigate action. The clicked view's tag must hold the
 * destination LatLonPoint.
 */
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
  public void onClick(View paramView)
  {
    LatLonPoint localLatLonPoint1 = (LatLonPoint)paramView.getTag();
    LocationInfo localLocationInfo = MyLocationManager.getInstance().getLocation();
    // Without a current location fix there is no route origin, so the click only shows a toast.
    if (localLocationInfo == null)
    {
      AppUtils.showToast(this.owner.context, "无法获取您的地理位置");
      return;
    }
    String str = this.poiItem.getCityName();
    // An empty city name is replaced by the province name before the restriction lookup.
    if (str.equals("")) {
      str = this.poiItem.getProvinceName();
    }
    int i = NaviRouteManager.getRestrictionCode(MyLocationManager.cityText, MyLocationManager.currentProvince, str, this.poiItem.getProvinceName());
    // A non-zero code means a restriction applies. The route is drawn only after the user
    // confirms, through NavigateConfirmCallback.
    if (i != 0)
    {
      AppUtils.showConfirmCancelDialog(this.owner.activity.waitDialog, this.owner.activity, NaviRouteManager.getRestrictionMessage(this.owner.activity, i), new NavigateConfirmCallback(this, localLocationInfo, localLatLonPoint1), this.owner.activity.getString(R.string.continu), this.owner.activity.getString(R.string.cancel));
      return;
    }
    // With no restriction, the route from the current fix to the tagged point is drawn
    // immediately.
    LatLonPoint localLatLonPoint2 = new LatLonPoint(localLocationInfo.getLatitude(), localLocationInfo.getLongitude());
    this.owner.activity.routeDrawer.togglePopupAt(R.id.listView_result);
    LatLonPoint localLatLonPoint3 = new LatLonPoint(localLatLonPoint1.getLatitude(), localLatLonPoint1.getLongitude());
    this.owner.activity.routeDrawer.setEndpoints(localLatLonPoint2, localLatLonPoint3);
  }
}
