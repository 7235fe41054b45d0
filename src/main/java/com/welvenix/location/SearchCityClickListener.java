/*
 * Opens the city picker through the activity on every tap, whichever view was tapped.
 */
package com.welvenix.location;

import android.view.View;
import android.view.View.OnClickListener;

class SearchCityClickListener implements OnClickListener {

	final SearchActivity activity;
	
	SearchCityClickListener(SearchActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.openCitySelect();
	}

}
