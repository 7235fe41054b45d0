/*
 * Routes the answer to ShowXianXingActivity's login-or-register prompt. Confirm records one
 * tracking call and opens LoginActivity; cancel records another and opens RegistActivity, each
 * started for a result.
 */
package com.welvenix.location;

import android.content.Intent;

class ShowXianXingLoginCallback implements AppUtils.Callback
{
	final ShowXianXingActivity      owner;

	ShowXianXingLoginCallback(ShowXianXingActivity act)
	{
		owner = act;
	}

	/**
	 * onResult opens login with request code 1; onCancel opens registration with request code 2.
	 */
	@Override
	public boolean onResult(String content, int flag)
	{
		owner.trackHadReg();
		Intent intent = new Intent(owner, LoginActivity.class);
		owner.startActivityForResult(intent, 1);
		return false;
	}

	@Override
	public void onCancel()
	{
		owner.trackToreg();
		Intent intent = new Intent(owner, RegistActivity.class);
		owner.startActivityForResult(intent, 2);
	}
}
