// Stand-in for the AMap offline-map SDK: a province and its cities' offline maps.
package com.amap.api.maps.offlinemap;

import java.util.ArrayList;

public class OfflineMapProvince {
	private final String provinceName;
	private final ArrayList<OfflineMapCity> cityList;

	OfflineMapProvince(String provinceName, ArrayList<OfflineMapCity> cityList) {
		this.provinceName = provinceName;
		this.cityList = cityList;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public ArrayList<OfflineMapCity> getCityList() {
		return cityList;
	}
}
