package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the vote reply, closes the loading dialog and passes the text to LukuangVoteListener.
 * The adapter reference is the route back to the activity.
 */
class LukuangVoteHandler extends Handler {
	final LukuangShangBaoActivity.LukuangItemAdapter adapter;

	LukuangVoteHandler(LukuangShangBaoActivity.LukuangItemAdapter lk_adapter) {
		adapter = lk_adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		String response = msg.obj.toString();
		AppUtils.dismissDialog(adapter.activity.loadingDialog);
		HttpHelper.parseResponse(response, new LukuangVoteListener(this));
	}
}
