/*
 * Handles route planning results for MyShouCangLineActivity. It always dismisses the activity's
 * dialog first. For what 0 it opens the route plan if the planner produced a route and otherwise
 * shows a failure toast; any other what value is shown to the user as the error code.
 */
package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

class RoutePlanHandler extends Handler {
    final MyShouCangLineActivity activity;

    RoutePlanHandler(MyShouCangLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        AppUtils.dismissDialog(activity.dialog);
        final int whatid = message.what;
        switch (whatid) {
            case 0:
                // what 0 alone is not treated as success; a null route in the plan result is still
                // reported as a failure.
                if (activity.routePlanner.getPlanResult().route != null) {

                    activity.openRoutePlan();

                } else {
                    AppUtils.showToast(activity, "路径规划失败！");
                }
                break;
            default:
                AppUtils.showToast(activity, "路径规划失败，请重新选择路线！error code=" + whatid);
                break;
        }
    }

}
