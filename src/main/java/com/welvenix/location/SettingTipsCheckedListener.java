/*
 * Stores the tips setting from a radio group. Only radio_manyi_tips_close turns it off; any other
 * checked id, even -1 for a cleared group, turns it on.
 */
package com.welvenix.location;

import android.widget.RadioGroup;

class SettingTipsCheckedListener implements RadioGroup.OnCheckedChangeListener
{
	final SettingActivity  owner;

	SettingTipsCheckedListener(SettingActivity owner)
	{
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		if (R.id.radio_manyi_tips_close == checkedId)
		{
			AppUtils.setTipsSatisfied(owner, false);
		}
		else
		{
			AppUtils.setTipsSatisfied(owner, true);
		}
	}
}
