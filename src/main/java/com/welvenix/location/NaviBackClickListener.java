/*
 * Each click only calls the navigation activity's confirmExit; the listener holds no state.
 */
package com.welvenix.location;

import android.view.View;

class NaviBackClickListener implements View.OnClickListener {
	final MyNaviActivity activity;
	
	NaviBackClickListener(MyNaviActivity myNaviActivity) {
		activity = myNaviActivity;
	}

	public void onClick(View view) {
		activity.confirmExit();
	}
}
