package com.welvenix.location;

import android.view.View;

/**
 * Opens the city selection.
 */
class ZhouBianRefreshClickListener implements View.OnClickListener {

	/** The activity. */
	final ZhouBianOptionActivity activity;
	
	/**
	 * Instantiates a new zhou bian refresh click listener.
	 *
	 * @param activity the activity
	 */
	ZhouBianRefreshClickListener(ZhouBianOptionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The click only opens city selection.
		activity.openCitySelect();
	}
	
}
