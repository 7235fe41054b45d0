/*
 * Toggles the live traffic layer on the navigation activity's map and swaps the clicked icon to
 * match: lukuang1 while traffic is on, lukuang0 while it is off.
 */
package com.welvenix.location;

import android.view.View;
import android.widget.ImageView;

class TrafficToggleListener implements View.OnClickListener {

    final MyNaviSuperActivity activity;

    TrafficToggleListener(MyNaviSuperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The listener must be attached to an ImageView, or this cast throws ClassCastException.
        final ImageView btnTraffic = (ImageView) v;
        if (this.activity.aMap.isTrafficEnabled() == true) {
            this.activity.aMap.setTrafficEnabled(false);

            btnTraffic.setImageResource(R.drawable.lukuang0);
        } else {
            this.activity.aMap.setTrafficEnabled(true);

            btnTraffic.setImageResource(R.drawable.lukuang1);
        }
    }

}
