/*
 * Each click only calls showRouteNameDialog on the route-plan activity; no navigation begins here.
 */
package com.welvenix.location;

import android.view.View;

class StartClickListener implements View.OnClickListener {
    final MyNaviRoutePlanActivity activity;

    StartClickListener(MyNaviRoutePlanActivity myNaviRoutePlanActivity) {
        activity = myNaviRoutePlanActivity;
    }

    public void onClick(View view) {
        activity.showRouteNameDialog();
    }
}
