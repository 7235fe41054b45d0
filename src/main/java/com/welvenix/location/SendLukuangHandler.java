/*
 * Handles the reply to a road-condition submission. It closes the loading dialog, then passes the
 * message text to HttpHelper.parseResponse with a SendLukuangResponseCallback, which decides what
 * the user sees.
 */
package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

class SendLukuangHandler extends Handler
{
	final SendLukuangActivity      owner;

	SendLukuangHandler(SendLukuangActivity act)
	{
		owner = act;
	}

	@Override
	public void handleMessage(Message msg)
	{
		AppUtils.dismissDialog(owner.loadingDialog);
		HttpHelper.parseResponse(msg.obj.toString(), new SendLukuangResponseCallback(this));
	}
}
