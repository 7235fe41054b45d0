// Stand-in for the AMap map SDK: a polyline on the map; keeps its points, draws nothing.
package com.amap.api.maps.model;

import com.amap.api.maps.AMapUtils;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
	private final List<Polyline> overlays;
	private final List<LatLng> points;
	private final float width;
	private final int color;

	public Polyline(PolylineOptions options, List<Polyline> overlays) {
		this.overlays = overlays;
		points = new ArrayList<LatLng>(options.points);
		width = options.width;
		color = options.color;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	// The vertex of the line nearest to the given point.
	public LatLng getNearestLatLng(LatLng point) {
		LatLng nearest = null;
		float best = Float.MAX_VALUE;
		for (LatLng vertex : points) {
			float d = AMapUtils.calculateLineDistance(point, vertex);
			if (d < best) {
				best = d;
				nearest = vertex;
			}
		}
		return nearest;
	}

	public void remove() {
		overlays.remove(this);
	}
}
