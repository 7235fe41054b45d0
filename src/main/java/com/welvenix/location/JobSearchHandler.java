/*
 * Runs on the handler's thread: closes the activity's loading dialog, then passes the message
 * object as text to HttpHelper.parseResponse with a JobSearchCallback that fills the job list.
 */
package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

class JobSearchHandler extends Handler {
	final QiuzhiZhaopinActivity activity;

	JobSearchHandler(QiuzhiZhaopinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// cancel dialog
		AppUtils.dismissDialog(this.activity.loadingDialog);
		HttpHelper.parseResponse(msg.obj.toString(), new JobSearchCallback(
				JobSearchHandler.this));
	}
}
