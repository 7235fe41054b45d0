/*
 * Routes network results by msg.what: 0 goes to onCheckPhoneResult, 1 goes to onSendCodeResult,
 * and any other value is dropped.
 */
package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler{
	final FindPasswdActivity findActivity;
	
	ResultHandler(FindPasswdActivity act){
		findActivity = act;
	}
	
	@Override
	public void handleMessage(Message msg) {
		int flag = msg.what;
		int code = msg.arg1;
		// msg.obj must be set on every message, because it is turned into a string before the
		// switch runs.
		String jsonString = msg.obj.toString();
		switch(flag){
		case 0:
			findActivity.onCheckPhoneResult(code, jsonString);
			break;
		case 1:
			findActivity.onSendCodeResult(code, jsonString);
			break;
		default:
			break;
		}
	}

}
