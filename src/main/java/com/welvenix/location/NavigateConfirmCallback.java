/*
 * Confirm callback for the restriction dialog raised by PoiNavigateListener. On continue it opens
 * the search-result activity's route drawer anchored at the result list, then routes from the
 * stored location to the stored target point. Cancel does nothing.
 */
package com.welvenix.location;

import com.amap.api.services.core.LatLonPoint;

class NavigateConfirmCallback
  implements AppUtils.Callback
{
  final PoiNavigateListener parent;
  private final LocationInfo location;
  private final LatLonPoint target;
  
  NavigateConfirmCallback(PoiNavigateListener parent, LocationInfo location, LatLonPoint target)
  {
    this.parent = parent;
    this.location = location;
    this.target = target;
  }
  
  @Override
  public void onCancel() {}
  
  @Override
  public boolean onResult(String result, int value)
  {
    LatLonPoint start = new LatLonPoint(this.location.getLatitude(), this.location.getLongitude());
    this.parent.owner.activity.routeDrawer.togglePopupAt(R.id.listView_result);
    LatLonPoint end = new LatLonPoint(this.target.getLatitude(), this.target.getLongitude());
    this.parent.owner.activity.routeDrawer.setEndpoints(start, end);
    return false;
  }
}
