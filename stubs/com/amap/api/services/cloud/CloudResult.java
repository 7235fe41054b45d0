// Stand-in for the AMap search SDK's CloudResult: one page of a cloud-table search.
package com.amap.api.services.cloud;

import java.util.List;

public class CloudResult {

	private final List<CloudItem> clouds;
	private final int pageCount;

	CloudResult(List<CloudItem> clouds, int pageCount) {
		this.clouds = clouds;
		this.pageCount = pageCount;
	}

	public List<CloudItem> getClouds() {
		return clouds;
	}

	public int getPageCount() {
		return pageCount;
	}
}
