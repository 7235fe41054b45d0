package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

class LukuangLoadHandler extends Handler {
	final LukuangShangBaoActivity activity;

	LukuangLoadHandler(LukuangShangBaoActivity shActivity) {
		activity = shActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		AppUtils.dismissDialog(activity.loadingDialog);
		String status = msg.obj.toString();
		HttpHelper.parseResponse(status, new LukuangLoadListener(this));
	}
}
