// Stand-in for the AMap search SDK's RegeocodeAddress: the address of the place nearest a point, its roads and nearby places.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {

	String formatAddress;
	String province;
	String city;
	String cityCode;
	String district;
	List<RegeocodeRoad> roads;
	List<PoiItem> pois;

	RegeocodeAddress() {
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getDistrict() {
		return district;
	}

	public List<RegeocodeRoad> getRoads() {
		return roads;
	}

	public List<PoiItem> getPois() {
		return pois;
	}
}
