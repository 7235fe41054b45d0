/*
 * Receives POI search pages for the result screen. It closes the loading dialog, appends the
 * converted items to the shared resultItems list, and advances the paging counters. On failure it
 * reports the error code in a toast.
 */
package com.welvenix.location;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;

/**
 * Adds POI search results to the result list.
 */
class ZhouBianPoiSearchListener implements PoiSearch.OnPoiSearchListener {

	/** The activity. */
	final ZhouBianSearchResultActivity activity;
	
	/**
	 * Instantiates a new zhou bian poi search listener.
	 *
	 * @param activity the activity
	 */
	ZhouBianPoiSearchListener(ZhouBianSearchResultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPoiItemSearched(PoiItem item, int code) {
		// DO NOTHING
	}

	@Override
	public void onPoiSearched(PoiResult result, int code) {
		AppUtils.dismissDialog(activity.loadingDialog);
		AppUtils.logDebug("poi search result", "code=" + code);
		if (code == 0) {// 返回成功
			// The list may not exist yet on the first page, so it is created before the items are
			// appended.
			if (activity.resultItems == null) {
				activity.resultItems = new ArrayList<>(0);
			}
			activity.resultItems.addAll(activity.convertPoiItems(result.getPois()));
			activity.resultAdapter.notifyDataSetChanged();
			// loadedCount holds the result's page count here, not the number of items on this
			// page.
			activity.loadedCount = result.getPageCount();
			activity.currentPage += 1;
			
			// This checks the accumulated list, so the toast appears only when neither this page
			// nor any earlier one added items.
			if (activity.resultItems.size() == 0) {
				AppUtils.showToast(activity, "没有找到相关信息");
			}
		} else {
			// The list is created on failure too, which leaves resultItems non-null after any
			// callback.
			if (activity.resultItems == null) {
				activity.resultItems = new ArrayList<>(0);
			}
			AppUtils.showToast(activity, "查找出错，请查询网络,error code=" + code);
		}
	}
}
