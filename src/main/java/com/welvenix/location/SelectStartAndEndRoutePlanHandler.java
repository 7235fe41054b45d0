/*
 * Receives the route-planning result for SelectStartAndEnd and first dismisses the progress
 * dialog. A what of 0 opens the route page when the planner's result has a route, and otherwise
 * shows a failure toast. Any other code shows a toast with that code appended.
 */
package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

class SelectStartAndEndRoutePlanHandler
  extends Handler
{
  final SelectStartAndEnd activity;
  
  SelectStartAndEndRoutePlanHandler(SelectStartAndEnd paramSelectStartAndEnd)
  {
    this.activity = paramSelectStartAndEnd;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    AppUtils.dismissDialog(this.activity.routeProgressDialog);
    switch (msg.what)
    {
    case 0: 
      if (this.activity.routePlanner.getPlanResult().route != null)
      {
        this.activity.openRoutePlanPage();
        break;
      }
      AppUtils.showToast(this.activity, "路径规划失败！");
      break;
    default: 
      AppUtils.showToast(this.activity, "路径规划失败，请重新选择起始点！error code=" + msg.what);
      break;
    }
  }
}
