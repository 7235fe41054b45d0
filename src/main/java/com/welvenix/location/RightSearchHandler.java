/*
 * Handles the second of two chained cloud searches. On success it appends its items to those from
 * the first search and sends the combined list to the task's handler with what 0. An error code is
 * logged and forwarded.
 */
package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

import com.amap.api.services.cloud.CloudItem;

import java.util.List;

class RightSearchHandler extends Handler {
	final RouteCalculator.CloudAreaSearch cloudTask;

	RightSearchHandler(RouteCalculator.CloudAreaSearch task) {
		cloudTask = task;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			List<CloudItem> items = (List<CloudItem>) msg.obj;
			cloudTask.items.addAll(items);
			Message resultMsg = new Message();
			resultMsg.what = 0;
			resultMsg.obj = cloudTask.items;
			cloudTask.handler.sendMessage(resultMsg);
		} else {
			AppUtils.logError("childSearch2", "childSearch2 error what=" + msg.what);
			cloudTask.handler.sendEmptyMessage(msg.what);
		}
	}
}
