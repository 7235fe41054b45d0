/*
 * Handles paged POI search results for SearchResultActivity. Each page's items are appended to
 * poiItems, pageCount is updated and pageNum advances. The loading dialog is dismissed first for
 * any code. A non-zero code only makes sure poiItems exists and shows an error toast with the
 * code.
 */
package com.welvenix.location;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;

class PoiSearchResultListener implements PoiSearch.OnPoiSearchListener {

	final SearchResultActivity activity;
	
	PoiSearchResultListener(SearchResultActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPoiItemSearched(PoiItem result, int code) {
	}

	@Override
	public void onPoiSearched(PoiResult result, int code) {
		AppUtils.dismissDialog(activity.loadingDialog);
		AppUtils.logDebug("poi search result", "code=" + code);
		if(code == 0){
			if(activity.poiItems == null)
				activity.poiItems = new ArrayList<PoiItem>(0);
			
			activity.poiResult = result;
			activity.poiItems.addAll(result.getPois());
			
			activity.adapter.notifyDataSetChanged();
			activity.pageCount = activity.poiResult.getPageCount();
			activity.pageNum++;
			
			// Items build up across pages, so the "nothing found" toast appears only when no page
			// so far has returned any result.
			if(activity.poiItems.size() == 0)
				AppUtils.showToast(activity, "没有找到相关信息");
		} else {
			if(activity.poiItems == null)
				activity.poiItems = new ArrayList<PoiItem>(0);
			
			AppUtils.showToast(activity, "查找出错，请查询网络, error code=" + code);
		}
	}

}
