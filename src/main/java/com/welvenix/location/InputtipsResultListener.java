/*
 * Turns input-tip results into the search box's autocomplete list. On code 0 it collects each
 * tip's name into a new ArrayAdapter and installs that adapter on searchInput. Any other code
 * leaves the previous suggestions in place.
 */
package com.welvenix.location;

import android.widget.ArrayAdapter;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

class InputtipsResultListener implements Inputtips.InputtipsListener {

	final SearchTextWatcher listener;
	
	InputtipsResultListener(SearchTextWatcher listener){
		this.listener = listener;
	}
	
	@Override
	public void onGetInputtips(List<Tip> tips, int code) {
		if (code == 0) {
			List<String> sugList = new ArrayList<String>();
			for(int i=0; i<tips.size(); ++i)
				sugList.add(tips.get(i).getName());
			
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(listener.activity.getApplicationContext(), 
					R.layout.route_inputs, sugList);
			listener.activity.searchInput.setAdapter(adapter);  
			adapter.notifyDataSetChanged();
		}
	}

}
