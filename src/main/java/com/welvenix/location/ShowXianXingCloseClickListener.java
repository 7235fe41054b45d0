/*
 * Dismisses the progress dialog, calls cancelTimeout(), then calls showRegisterTips(), the same
 * end step ShowXianXingNextRunnable reaches after the last city.
 */
package com.welvenix.location;

import android.view.View;

class ShowXianXingCloseClickListener implements View.OnClickListener
{
	final ShowXianXingActivity      owner;

	ShowXianXingCloseClickListener(ShowXianXingActivity act)
	{
		owner = act;
	}

	@Override
	public void onClick(View v)
	{
		owner.progressDialog.dismiss();
		owner.cancelTimeout();
		owner.showRegisterTips();
	}
}
