/*
 * On the handler's thread, hides the wait dialog, then parses the raw response in msg.obj and
 * passes the outcome to a VerifyCodeCallback.
 */
package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

class VerifyCodeHandler extends Handler{
	final FindPasswdActivity findActivity;
	
	VerifyCodeHandler(FindPasswdActivity act){
		findActivity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		findActivity.waitDialog.dismiss();
		HttpHelper.parseResponse(msg.obj.toString(), new VerifyCodeCallback(this));
	}
	
}
