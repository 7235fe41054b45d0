/*
 * Routes server replies by what: 0 goes to the SMS send result and 1 to the phone check result,
 * which closes the loading dialog first.
 */
package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

class RegistResultHandler extends Handler {

	final RegistActivity activity;
	
	RegistResultHandler(RegistActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		int code = msg.arg1;
		String json = msg.obj.toString();
		// obj is read before the switch, so every message needs a non-null obj, including ones
		// with unknown what values.
		switch(msg.what){
		case 0: // send code
			activity.onSendCodeResult(code, json);
			break;
		case 1: // check phone
			activity.loadingDialog.dismiss();
			activity.onPhoneCheckResult(code, json);
			break;
		}
	}

}
