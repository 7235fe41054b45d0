/*
 * Collects every page of a CloudAreaSearch. Each successful page's items are appended to the
 * task's list. The next page is requested while pages remain and the last page was not empty. When
 * paging stops, the full list goes to the task's handler with what 0. Any other code is forwarded
 * as an empty message with that code.
 */
package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

import com.amap.api.services.cloud.CloudItem;
import com.amap.api.services.cloud.CloudResult;

import java.util.ArrayList;
import java.util.List;

class CloudPageHandler extends Handler {
	
	final RouteCalculator.CloudAreaSearch cloudTask;
	
	CloudPageHandler(RouteCalculator.CloudAreaSearch task) {
		cloudTask = task;
	}

	@Override
	public void handleMessage(android.os.Message msg) {

		if (msg.what == 0) {
			CloudResult result = (CloudResult) msg.obj;
			int pageCount = result.getPageCount();
			List<CloudItem> items = result.getClouds();

			// A null page is treated as empty. Its size of 0 also stops further paging.
			if (items == null) {
				items = new ArrayList<CloudItem>();
			}
			 
			// Items are appended before the paging decision, so the final list always includes
			// this page.
			cloudTask.items.addAll(items);
			/* 继续查询*/
			if (cloudTask.pageIndex < --pageCount
					&& items.size() > 0)
			{
				// The check compares against pageCount minus one. With pageCount 3, pageIndex 0
				// and 1 advance, and pageIndex 2 stops.
				cloudTask.pageIndex++;
				cloudTask.doSearch();
				
			} else {
				//通知下一步
				Message resultMsg = new Message();
				resultMsg.what = 0;
				resultMsg.obj = cloudTask.items;
				cloudTask.handler.sendMessage(resultMsg);
			}
		} else {
			AppUtils.logDebug("cloudsearch", "cloudsearch erroraaa:code="
					+ msg.what);
			cloudTask.handler.sendEmptyMessage(msg.what);
		}

	}
}
