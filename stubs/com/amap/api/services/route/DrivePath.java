// Stand-in for the AMap search SDK's DrivePath: one driving path, a live list of steps with its totals.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class DrivePath {

	private final List<DriveStep> steps = new ArrayList<DriveStep>();
	private float distance;
	private long duration;
	private float tolls;

	DrivePath() {
	}

	public List<DriveStep> getSteps() {
		return steps;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	/** Seconds. */
	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public float getTolls() {
		return tolls;
	}
}
