/*
 * Delegates a click to SettingActivity.checkUpdate() and does nothing else.
 */
package com.welvenix.location;

import android.view.View;

class SettingClickListener implements View.OnClickListener
{
	final SettingActivity      owner;

	SettingClickListener(SettingActivity act)
	{
		owner = act;
	}

	@Override
	public void onClick(View v)
	{
		owner.checkUpdate();
	}
}
