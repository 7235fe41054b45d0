/*
 * Closes the loading dialog, then passes the reply text to HttpHelper so that RegistVerifyCallback
 * decides whether a code is sent.
 */
package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

class RegistVerifyHandler extends Handler {

	final RegistActivity activity;
	
	RegistVerifyHandler(RegistActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.loadingDialog.dismiss();
		String json = msg.obj.toString();
		RegistVerifyCallback callback = new RegistVerifyCallback(this);
		HttpHelper.parseResponse(json, callback);
	}

}
