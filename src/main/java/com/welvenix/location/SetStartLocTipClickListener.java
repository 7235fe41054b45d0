/*
 * Starts a search in SetStartLocActivity for the text stored as the clicked view's tag, reaching
 * the activity through the HistoryAdapter.
 */
package com.welvenix.location;

import android.view.View;

class SetStartLocTipClickListener implements View.OnClickListener
{
	final SetStartLocActivity.HistoryAdapter      owner;

	SetStartLocTipClickListener(SetStartLocActivity.HistoryAdapter owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		owner.activity.startSearch(v.getTag().toString());
	}
}
