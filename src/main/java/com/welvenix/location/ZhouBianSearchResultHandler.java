/*
 * Handles the cloud search message built by CloudSearchListener. A what of 0 carries a
 * CloudResult, and any other value is an error code. Cloud items are appended to resultItems page
 * by page. Once the cloud results run short or fail, the handler switches the activity to a POI
 * search.
 */
package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

import com.amap.api.services.cloud.CloudItem;
import com.amap.api.services.cloud.CloudResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class ZhouBianSearchResultHandler.
 */
class ZhouBianSearchResultHandler extends Handler {

	/** The activity. */
	final ZhouBianSearchResultActivity activity;
	
	
	/**
	 * Instantiates a new zhou bian search result handler.
	 *
	 * @param activity the activity
	 */
	ZhouBianSearchResultHandler(ZhouBianSearchResultActivity activity) {
		super();
		this.activity = activity;
	}
	
	
	@Override
	public void handleMessage(Message msg) {
		AppUtils.dismissDialog(activity.loadingDialog);
		int code = msg.what;
		if (activity.resultItems == null) {
			activity.resultItems = new ArrayList<>(0);
		}
		if (code == 0) {
			// The cast relies on what 0 carrying a CloudResult. CloudSearchListener sends -1
			// instead when a successful search has no result.
			List<CloudItem> cloudItems = ((CloudResult)msg.obj).getClouds();
			int size = cloudItems.size();
			AppUtils.logDebug("cloudsearch", "cloud sarch size=" + size);
			activity.currentPage += 1;
			activity.loadedCount = size;
			if (size > 0) {
				activity.resultItems.addAll(activity.convertCloudItems(cloudItems));
				activity.resultAdapter.notifyDataSetChanged();
			}
			// a short page means the cloud results are exhausted
			if (size < activity.pageSize) {
				// The paging counters restart at 0 so that the POI search begins from its own
				// first page.
				activity.searchKind = 1;
				activity.currentPage = 0;
				activity.loadedCount = 0;
				activity.searchPoi(activity.searchArgs);
			}
		} else {
			AppUtils.logDebug("cloudsearch", "cloud sarch what=" + code);
			// A cloud error skips straight to the POI search, using the same searchArgs.
			activity.searchKind = 1;
			activity.currentPage = 0;
			activity.loadedCount = 0;
			activity.searchPoi(activity.searchArgs);
		}
	}
}
