package com.welvenix.location;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final MyNaviRoutePlanActivity activity;
	
    ConfirmClickListener(MyNaviRoutePlanActivity myNaviRoutePlanActivity) {
        activity = myNaviRoutePlanActivity;
    }

	/**
	 * Starts the emulated navigation when confirm is clicked.
	 */
	public void onClick(View view) {
        activity.startEmulateNavi();
	}
}
