/*
 * Takes a route recalculation result: it first clears the flag and the loading dialog, then on
 * what 0 installs the merged route and restarts navigation, or speaks a failure.
 */
package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

class NaviReplanResultHandler extends Handler {
    final MyNaviActivity activity;

    NaviReplanResultHandler(MyNaviActivity myNaviActivity) {
        activity = myNaviActivity;
    }

    public void handleMessage(Message msg) {
        // Cleared before anything else, so LocationHandler accepts fixes again whatever the
        // outcome.
        activity.recalculating = false;
        int what = msg.what;
        RouteCalculator.MergedRoute result = (RouteCalculator.MergedRoute) msg.obj;
        AppUtils.dismissDialog(activity.loadingDialog);
        if (what == 0) {
            activity.naviData.setPlanResult(result);
            activity.routeResult = result.route;

            // A what-0 result may still carry no route; that case only shows a toast.
            if (activity.routeResult == null) {
                AppUtils.showToast(activity, "计算路径失败！");
            } else {
                activity.cloudItems = result.items;
                activity.restartNavi();
            }
        } else {
            activity.voiceBroadcaster.speak("计算路径失败");
        }
    }
}
