/*
 * Receives the input tips requested by ZhouBianSearchTextWatcher and shows their names as the
 * dropdown suggestions of the activity's search field.
 */
package com.welvenix.location;

import android.widget.ArrayAdapter;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

/**
 * Inputtips listener.
 */
class ZhouBianInputtipsListener implements Inputtips.InputtipsListener {

	/** The watcher. */
	final ZhouBianSearchTextWatcher watcher;
	
	/**
	 * Instantiates a new zhou bian inputtips listener.
	 *
	 * @param watcher the watcher
	 */
	ZhouBianInputtipsListener(ZhouBianSearchTextWatcher watcher) {
		this.watcher = watcher;
	}
	
	@Override
	public void onGetInputtips(List<Tip> tipList, int rCode) {
		// A nonzero rCode leaves the current suggestion adapter in place. Only code 0 replaces it.
		if (rCode == 0) {// 正确返回
			List<String> tipNames = new ArrayList<String>();
			for (int i = 0; i < tipList.size(); i++) {
				tipNames.add(tipList.get(i).getName());
			}
			// A new adapter is built for every reply, using the application context and the
			// route_inputs row layout.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					watcher.activity.getApplicationContext(),
					R.layout.route_inputs, tipNames);
			watcher.activity.searchInput.setAdapter(
					adapter);
			adapter.notifyDataSetChanged();
		}
	}
}
