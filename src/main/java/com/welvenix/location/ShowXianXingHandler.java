/*
 * Dismisses ShowXianXingActivity's progress dialog for any message, whatever its what or obj.
 */
package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

class ShowXianXingHandler extends Handler
{
	final ShowXianXingActivity      owner;

	ShowXianXingHandler(ShowXianXingActivity act)
	{
		owner = act;
	}

	@Override
	public void handleMessage(Message msg)
	{
		//清除圈圈
		owner.progressDialog.dismiss();
	}
}
