// Stand-in for the AMap map SDK: a circle on the map; keeps its state, draws nothing.
package com.amap.api.maps.model;

public class Circle {
	private LatLng center;
	private double radius;
	private boolean visible = true;

	public Circle(CircleOptions options) {
		center = options.center;
		radius = options.radius;
	}

	public void setCenter(LatLng center) {
		this.center = center;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
