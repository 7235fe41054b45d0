/*
 * Confirm callback for the restriction dialog in RouteStartClickListener. Continuing calls
 * startRoutePlan; cancel does nothing.
 */
package com.welvenix.location;

class RouteConfirmCallback
  implements AppUtils.Callback
{
  final RouteStartClickListener parent;
  
  RouteConfirmCallback(RouteStartClickListener paramRouteStartClickListener)
  {
    this.parent = paramRouteStartClickListener;
  }
  
  @Override
  public void onCancel() {}
  
  @Override
  public boolean onResult(String result, int value)
  {
    this.parent.activity.startRoutePlan();
    return false;
  }
}
