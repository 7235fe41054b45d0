// Stand-in for the AMap search SDK's DriveRouteResult: the driving paths between a start and a target.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveRouteResult {

	private List<DrivePath> paths;
	private LatLonPoint startPos;
	private LatLonPoint targetPos;
	private float taxiCost;

	public DriveRouteResult() {
	}

	public List<DrivePath> getPaths() {
		return paths;
	}

	public void setPaths(List<DrivePath> paths) {
		this.paths = paths;
	}

	public LatLonPoint getStartPos() {
		return startPos;
	}

	public void setStartPos(LatLonPoint startPos) {
		this.startPos = startPos;
	}

	public LatLonPoint getTargetPos() {
		return targetPos;
	}

	public void setTargetPos(LatLonPoint targetPos) {
		this.targetPos = targetPos;
	}

	public float getTaxiCost() {
		return taxiCost;
	}

	public void setTaxiCost(float taxiCost) {
		this.taxiCost = taxiCost;
	}
}
