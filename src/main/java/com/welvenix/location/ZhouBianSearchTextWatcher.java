package com.welvenix.location;

import android.text.Editable;
import android.text.TextWatcher;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;

/**
 * Requests input tips for the search field, limited to the entered city.
 */
class ZhouBianSearchTextWatcher implements TextWatcher {

	/** The activity. */
	final ZhouBianOptionActivity activity;
	
	/**
	 * Instantiates a new zhou bian search text watcher.
	 *
	 * @param activity the activity
	 */
	ZhouBianSearchTextWatcher(ZhouBianOptionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every text change starts a new async request with its own listener; nothing here cancels
		// earlier ones.
		String newText = s.toString().trim();
		Inputtips inputTips = new Inputtips(activity, new ZhouBianInputtipsListener(this));
		
		// The city comes from the city field, and setCityLimit(true) keeps tips inside it.
		InputtipsQuery inputquery = new InputtipsQuery(newText, activity.cityInput.getText().toString());
		inputquery.setCityLimit(true);
		inputTips.setQuery(inputquery);
		inputTips.requestInputtipsAsyn();
	}
}
