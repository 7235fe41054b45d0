package com.welvenix.location;

import android.widget.ExpandableListView;

/**
 * Remembers which city groups have been expanded.
 */
class CitySelectGroupExpandListener implements
		ExpandableListView.OnGroupExpandListener {
	
	/** The activity. */
	final CitySelectActivity activity;
	
	/**
	 * Instantiates a new city select group expand listener.
	 *
	 * @param activity the activity
	 */
	CitySelectGroupExpandListener(CitySelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// groupPosition indexes expandedFlags directly, so the array needs one entry per group;
		// this listener only ever sets flags.
		activity.expandedFlags[groupPosition] = true;
	}
}
