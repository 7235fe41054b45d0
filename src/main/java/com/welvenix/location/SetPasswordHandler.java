/*
 * On the handler's thread, hides the wait dialog, then parses the raw response in msg.obj and
 * passes the outcome to a SetPasswordCallback.
 */
package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

class SetPasswordHandler extends Handler{
	final FindPasswdActivity findActivity;
	
	SetPasswordHandler(FindPasswdActivity act){
		findActivity = act;
	}
	
	@Override
	public void handleMessage(Message msg) {
		findActivity.waitDialog.dismiss();
		HttpHelper.parseResponse(msg.obj.toString(), new SetPasswordCallback(this));
	}

}
