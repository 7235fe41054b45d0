// Stand-in for the AMap search SDK's CloudItem: one row of a cloud table with its custom fields.
package com.amap.api.services.cloud;

import com.amap.api.services.core.LatLonPoint;

import java.util.HashMap;

public class CloudItem {

	private final String id;
	private final LatLonPoint point;
	private final String title;
	private final String snippet;
	private int distance = -1;
	private HashMap<String, String> customfield = new HashMap<String, String>();
	private String createtime;
	private String updatetime;

	public CloudItem(String id, LatLonPoint point, String title, String snippet) {
		this.id = id;
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public String getID() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	/** Metres from the search centre, -1 when not from a bounded search. */
	public int getDistance() {
		return distance;
	}

	void setDistance(int distance) {
		this.distance = distance;
	}

	public HashMap<String, String> getCustomfield() {
		return customfield;
	}

	public void setCustomfield(HashMap<String, String> customfield) {
		this.customfield = customfield;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
}
