/*
 * Handles the first of two chained cloud searches for a CloudAreaSearch. On success it appends the
 * items and starts rightSearch, whose reply RightSearchHandler completes. An error code goes
 * straight to the task's handler, and the right search is not started.
 */
package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

import com.amap.api.services.cloud.CloudItem;

import java.util.List;

class LeftSearchHandler extends Handler {

	final RouteCalculator.CloudAreaSearch cloudTask;

	LeftSearchHandler(RouteCalculator.CloudAreaSearch task) {
		cloudTask = task;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			List<CloudItem> items = (List<CloudItem>) msg.obj;
			cloudTask.items.addAll(items);
			cloudTask.rightSearch.search();
		} else {
			AppUtils.logError("childSearch1", "childSearch 1 error what=" + msg.what);
			cloudTask.handler.sendEmptyMessage(msg.what);
		}
	}
}
