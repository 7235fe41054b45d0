/*
 * Each click only forwards to the route-plan activity's startEmulateNavi, adding no checks or
 * state of its own.
 */
package com.welvenix.location;

import android.view.View;

class EmulateNaviClickListener implements View.OnClickListener {
	final MyNaviRoutePlanActivity activity;
	
    EmulateNaviClickListener(MyNaviRoutePlanActivity myNaviRoutePlanActivity) {
        activity = myNaviRoutePlanActivity;
    }

	public void onClick(View view) {
        activity.startEmulateNavi();
	}
}
