/*
 * Forwards every tap to the activity's onSearchClicked, whichever view was tapped.
 */
package com.welvenix.location;

import android.view.View;
import android.view.View.OnClickListener;

class SearchButtonListener implements OnClickListener {

	final SearchActivity activity;
	
	SearchButtonListener(SearchActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onSearchClicked();
	}

}
