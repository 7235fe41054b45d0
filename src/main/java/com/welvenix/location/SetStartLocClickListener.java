/*
 * Delegates a click to SetStartLocActivity.searchCurrentInput() and does nothing else.
 */
package com.welvenix.location;

import android.view.View;

class SetStartLocClickListener implements View.OnClickListener
{
	final SetStartLocActivity      owner;

	SetStartLocClickListener(SetStartLocActivity act)
	{
		owner = act;
	}

	@Override
	public void onClick(View v)
	{
		owner.searchCurrentInput();
	}
}
