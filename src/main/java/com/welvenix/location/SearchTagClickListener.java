/*
 * Starts a search using the tapped view's tag. That tag must be set, because toString is called on
 * it directly.
 */
package com.welvenix.location;

import android.view.View;
import android.view.View.OnClickListener;

class SearchTagClickListener implements OnClickListener {

	final SearchActivity.HistoryAdapter adapter;
	
	SearchTagClickListener(SearchActivity.HistoryAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		String tag = v.getTag().toString();
		adapter.activity.startSearch(tag);
	}

}
