/*
 * Forwards each click to the owning SetStartLocActivity's openCitySelect; the clicked view itself
 * is ignored.
 */
package com.welvenix.location;

import android.view.View;

/**
 * Opens city selection for the search.
 */
class SetStartLocCityClickListener implements View.OnClickListener
{
	final SetStartLocActivity      owner;

	SetStartLocCityClickListener(SetStartLocActivity act)
	{
		owner = act;
	}

	@Override
	public void onClick(View v)
	{
		owner.openCitySelect();
	}
}
