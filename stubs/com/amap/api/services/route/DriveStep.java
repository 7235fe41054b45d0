// Stand-in for the AMap search SDK's DriveStep: one straight leg of a driving path with its manoeuvre at the end.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveStep {

	List<LatLonPoint> polyline;
	String action = "";
	String assistantAction = "";
	String instruction = "";
	String road = "";
	String orientation = "";
	float distance;
	float duration;
	float tolls;

	DriveStep() {
	}

	public List<LatLonPoint> getPolyline() {
		return polyline;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getAssistantAction() {
		return assistantAction;
	}

	public void setAssistantAction(String assistantAction) {
		this.assistantAction = assistantAction;
	}

	public String getInstruction() {
		return instruction;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	public String getRoad() {
		return road;
	}

	public String getOrientation() {
		return orientation;
	}

	/** Metres. */
	public float getDistance() {
		return distance;
	}

	/** Seconds. */
	public float getDuration() {
		return duration;
	}

	public float getTolls() {
		return tolls;
	}
}
