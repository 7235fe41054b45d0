// Stand-in for the AMap search SDK's PoiItem: one place of the stand-in data file.
package com.amap.api.services.core;

public class PoiItem {

	private final ServiceData.Place place;
	private final int distance;

	PoiItem(ServiceData.Place place, int distance) {
		this.place = place;
		this.distance = distance;
	}

	public String getTitle() {
		return place.name;
	}

	public String getSnippet() {
		return place.address;
	}

	public String getTel() {
		return place.tel;
	}

	public LatLonPoint getLatLonPoint() {
		return place.point;
	}

	public String getCityName() {
		return place.city;
	}

	public String getProvinceName() {
		return place.province;
	}

	/** Metres from the search centre, -1 when the search had none. */
	public int getDistance() {
		return distance;
	}
}
