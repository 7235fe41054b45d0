package com.welvenix.location;

import android.view.View;
import android.widget.ImageView;

/**
 * Toggles the live traffic layer and swaps the clicked icon between lukuang0 (off) and lukuang1
 * (on). The map's current state decides the direction. The view must be an ImageView.
 */
class TrafficToggleClickListener implements View.OnClickListener {
	final MainActivity activity;

	TrafficToggleClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		ImageView trafficIcon = (ImageView) v;
		if (activity.aMap.isTrafficEnabled()) {
			activity.aMap.setTrafficEnabled(false);
			trafficIcon.setImageResource(R.drawable.lukuang0);
		} else {
			activity.aMap.setTrafficEnabled(true);
			trafficIcon.setImageResource(R.drawable.lukuang1);
		}
	}
}
