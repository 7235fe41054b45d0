/*
 * Click listener that calls openRouteInfo on the navigation activity for any view it is attached
 * to.
 */
package com.welvenix.location;

import android.view.View;

class NaviPanelListener implements View.OnClickListener {

    final MyNaviSuperActivity activity;

    NaviPanelListener(final MyNaviSuperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openRouteInfo();
    }

}
