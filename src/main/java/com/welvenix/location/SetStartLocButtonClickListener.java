package com.welvenix.location;

import android.view.View;

/**
 * Opens city selection for the search.
 */
class SetStartLocButtonClickListener implements View.OnClickListener
{
	final SetStartLocActivity      owner;

	SetStartLocButtonClickListener(SetStartLocActivity act)
	{
		owner = act;
	}

	@Override
	public void onClick(View v)
	{
		owner.openCitySelect();
	}
}
