// Stand-in for the AMap search SDK's PoiResult: one page of a place search.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class PoiResult {

	private final List<PoiItem> pois;
	private final int pageCount;

	PoiResult(List<PoiItem> pois, int pageCount) {
		this.pois = pois;
		this.pageCount = pageCount;
	}

	public List<PoiItem> getPois() {
		return pois;
	}

	public int getPageCount() {
		return pageCount;
	}
}
