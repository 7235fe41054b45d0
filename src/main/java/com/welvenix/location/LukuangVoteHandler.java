package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

class LukuangVoteHandler extends Handler {
	final LukuangShangBaoActivity.LukuangItemAdapter adapter;

	LukuangVoteHandler(LukuangShangBaoActivity.LukuangItemAdapter lk_adapter) {
		adapter = lk_adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		String status = msg.obj.toString();
		AppUtils.dismissDialog(adapter.activity.loadingDialog);
		HttpHelper.parseResponse(status, new LukuangVoteListener(this));
	}
}
