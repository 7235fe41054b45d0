/*
 * Turns the raw login reply from LoginRequestTask into UI actions. The wait dialog is closed
 * before parsing, so it goes away whatever the reply holds.
 */
package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

class LoginHandler extends Handler {
	final LoginActivity activity;

	LoginHandler(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		AppUtils.dismissDialog(activity.waitDialog);
		LoginResponseListener rp = new LoginResponseListener(this);
		HttpHelper.parseResponse(msg.obj.toString(), rp);
	}
}
