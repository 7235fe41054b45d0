/*
 * Runs the cloud searches for an AvoidAreaFinder's segments one after another. Each reply advances
 * the index, and successful items accumulate. When the last segment replies, the whole list goes
 * to the callback with what 0. An error code stops the sequence and is forwarded.
 */
package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

import com.amap.api.services.cloud.CloudItem;

import java.util.List;

class MultiCloudHandler extends Handler {

	final RouteCalculator.AvoidAreaFinder cloudTask;

	MultiCloudHandler(RouteCalculator.AvoidAreaFinder task) {
		this.cloudTask = task;
	}

	@Override
	public void handleMessage(Message msg) {

		// The index increments before any check, even on error. With 3 segments, the third reply
		// sets it to 3 and ends the run.
		cloudTask.index++;

		if (msg.what == 0) {
			List<CloudItem> items = (List<CloudItem>) msg.obj;
			cloudTask.items.addAll(items);

			// 按照序列顺序逐一执行下一个查找
			if (cloudTask.index < cloudTask.segments.size()) {
				cloudTask.searchNext();
			} else {
				//通知下一步
				Message result = new Message();
				result.what = 0;
				result.obj = cloudTask.items;
				cloudTask.callback.sendMessage(result);
			}
		} else {
			AppUtils.logDebug("cloudsearch", "cloudsearch errorxxx:code=" + msg.what);
			cloudTask.callback.sendEmptyMessage(msg.what);
		}
	}
}
