package com.welvenix.location;

import android.view.View;

/**
 * Opens the city selection.
 */
class ZhouBianCityClickListener implements View.OnClickListener {

	/** The activity. */
	final ZhouBianOptionActivity activity;
	
	/**
	 * Instantiates a new zhou bian city click listener.
	 *
	 * @param activity the activity
	 */
	ZhouBianCityClickListener(ZhouBianOptionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The click only opens city selection.
		activity.openCitySelect();
	}
	
}
