/*
 * Listens to a radio group in SelectStartAndEnd, but its handler is empty, so changing the checked
 * option has no effect.
 */
package com.welvenix.location;

import android.widget.RadioGroup;

class SelectStartAndEndCheckListener implements RadioGroup.OnCheckedChangeListener
{
	final SelectStartAndEnd      owner;

	SelectStartAndEndCheckListener(SelectStartAndEnd act)
	{
		owner = act;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
    }
}
