/*
 * Only logs the message object under the start_navi tag; msg.obj must be non-null, since toString
 * is called on it.
 */
package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

class NaviMessageHandler extends Handler {
    final MyNaviRoutePlanActivity activity;

    NaviMessageHandler(MyNaviRoutePlanActivity myNaviRoutePlanActivity) {
        activity = myNaviRoutePlanActivity;
    }

    public void handleMessage(Message msg) {
        AppUtils.logDebug("start_navi", msg.obj.toString());
    }
}
