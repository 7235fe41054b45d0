/*
 * Requests AMap input tips on each text change in SetStartLocActivity's search box, sending the
 * trimmed text with an empty city. Results arrive in SetStartLocInputtipsListener, which rebuilds
 * the suggestion list.
 */
package com.welvenix.location;

import android.text.Editable;
import android.text.TextWatcher;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;

class SetStartLocTextWatcher implements TextWatcher
{
	final SetStartLocActivity      owner;

	SetStartLocTextWatcher(SetStartLocActivity act)
	{
		owner = act;
	}

	@Override
	public void afterTextChanged(Editable s)
	{}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		String newText = s.toString().trim();
		// A new Inputtips and listener are created for each change.
		Inputtips inputTips = new Inputtips(owner, new SetStartLocInputtipsListener(this));
		try
		{
			inputTips.requestInputtips(newText, "");
		}
		catch (AMapException e)
		{
			// A failed request is only printed, and the previous suggestions stay shown.
			e.printStackTrace();
		}
	}
}
