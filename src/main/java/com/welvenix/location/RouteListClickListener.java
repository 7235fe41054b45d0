/*
 * Each click only asks the route-plan activity to run checkRouteRestrictions.
 */
package com.welvenix.location;

import android.view.View;

class RouteListClickListener implements View.OnClickListener {
	final MyNaviRoutePlanActivity activity;
	
    RouteListClickListener(MyNaviRoutePlanActivity myNaviRoutePlanActivity) {
        activity = myNaviRoutePlanActivity;
    }

	public void onClick(View view) {
		activity.checkRouteRestrictions();
	}
}
