package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the raw reply to the road-condition list request, closes the loading dialog and passes
 * the text to LukuangLoadListener for parsing.
 */
class LukuangLoadHandler extends Handler {
	final LukuangShangBaoActivity activity;

	LukuangLoadHandler(LukuangShangBaoActivity shActivity) {
		activity = shActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		AppUtils.dismissDialog(activity.loadingDialog);
		String response = msg.obj.toString();
		HttpHelper.parseResponse(response, new LukuangLoadListener(this));
	}
}
