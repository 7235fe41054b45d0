// Stand-in for the AMap offline-map SDK: a city's offline map and its download state.
package com.amap.api.maps.offlinemap;

public class OfflineMapCity {
	private final String city;
	private final String code;
	private final long size;
	// Not downloaded: the state that offers a download.
	int state = OfflineMapStatus.CHECKUPDATES;
	int completeCode;
	// 0..100 downloading, then unzipping up to FINISHED.
	int progress;

	OfflineMapCity(String city, String code, long size) {
		this.city = city;
		this.code = code;
		this.size = size;
	}

	public String getCity() {
		return city;
	}

	public String getCode() {
		return code;
	}

	public long getSize() {
		return size;
	}

	public int getState() {
		return state;
	}

	public int getcompleteCode() {
		return completeCode;
	}
}
