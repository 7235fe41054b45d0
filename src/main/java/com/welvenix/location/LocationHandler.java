/*
 * Receives position fixes on the handler's thread, filters them, and pushes accepted what-0 fixes
 * into the navigation activity as its current position.
 */
package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.model.LatLng;

/**
 * 接收到位置信息
 */
class LocationHandler extends Handler {
    final MyNaviActivity activity;

    LocationHandler(MyNaviActivity myNaviActivity) {
        activity = myNaviActivity;
    }

    public void handleMessage(Message msg) {
        int what = msg.what;
        LocationInfo location = (LocationInfo) msg.obj;
        // filterLocation and checkCameraReset run for every message, even when navigation has
        // ended or the fix is then ignored.
        location = activity.filterLocation(location);
        activity.checkCameraReset();

        // Fixes are dropped after navigation ends, in test mode, while finishing, when the filter
        // returns null, and during route recalculation.
        if (!activity.naviEnded && !activity.testMode && !activity.isFinishing()) {
            if (location != null && !activity.recalculating) {
                switch (what) {
                    case 0: // 定位更新

                        activity.currentLocation = location;
                        LatLng latLng = activity.toLatLngFromLocation(activity.currentLocation);
                        activity.onLocationUpdate(latLng);
                        break;
                }
            }
        }
    }
}
