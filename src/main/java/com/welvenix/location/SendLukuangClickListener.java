/*
 * Forwards a click to SendLukuangActivity.submit() and does nothing else.
 */
package com.welvenix.location;

import android.view.View;

class SendLukuangClickListener implements View.OnClickListener
{
	final SendLukuangActivity      owner;

	SendLukuangClickListener(SendLukuangActivity act)
	{
		owner = act;
	}

	@Override
	public void onClick(View v)
	{
		owner.submit();
	}
}
