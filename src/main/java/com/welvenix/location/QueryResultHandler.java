/*
 * Handles a query result on SelectFromMapActivity. It always dismisses the loading dialog first. A
 * nonzero what shows a toast carrying that code; zero zooms the map to level 10 and shows a timed
 * tips dialog.
 */
package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.CameraUpdateFactory;

class QueryResultHandler
  extends Handler
{
  final SelectFromMapActivity activity;
  
  QueryResultHandler(SelectFromMapActivity paramSelectFromMapActivity)
  {
    this.activity = paramSelectFromMapActivity;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    AppUtils.dismissDialog(this.activity.loadingDialog);
    if (msg.what != 0)
    {
      AppUtils.showToast(this.activity, "查询出错！error code=" + msg.what);
      return;
    }
    this.activity.aMap.moveCamera(CameraUpdateFactory.zoomTo(10.0F));
    AppUtils.showTimedTipsDialog(this.activity.checkDialog, this.activity, this.activity.getString(R.string.check_xianxing_ret_tips), false, 0);
  }
}
