/*
 * Requests fresh input tips on every text change and limits them to the city typed in cityInput.
 * InputtipsResultListener fills the suggestions when the answer arrives.
 */
package com.welvenix.location;

import android.text.Editable;
import android.text.TextWatcher;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Inputtips.InputtipsListener;
import com.amap.api.services.help.InputtipsQuery;

class SearchTextWatcher implements TextWatcher {

	final SearchActivity activity;
	
	SearchTextWatcher(SearchActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable editable) { }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) { }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each change builds a new Inputtips and listener, so several requests can be in flight at
		// once, and whichever returns last sets the adapter.
		String newText = s.toString().trim();  
		InputtipsListener inputtipsListener = new InputtipsResultListener(SearchTextWatcher.this);
		Inputtips inputTips = new Inputtips(activity, inputtipsListener);
		InputtipsQuery query = new InputtipsQuery(newText, activity.cityInput.getText().toString());
		query.setCityLimit(true); 
		inputTips.setQuery(query);
		inputTips.requestInputtipsAsyn();
	}

}
