/*
 * Runs when the submission response arrives. It closes the loading dialog, then passes the
 * response text to HttpHelper for InfoSubmitCallback to act on.
 */
package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

class InfoSubmitHandler extends Handler {

	final RegistInfoActivity activity;
	
	InfoSubmitHandler(RegistInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		AppUtils.dismissDialog(activity.loadingDialog);
		InfoSubmitCallback callback = new InfoSubmitCallback(this);
		HttpHelper.parseResponse(msg.obj.toString(), callback);
	}

}
