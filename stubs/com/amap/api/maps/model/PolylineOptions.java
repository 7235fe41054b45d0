// Stand-in for the AMap map SDK: the points and look of a new polyline.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Chained setters collect points and style, defaulting to width 10 and opaque black; Polyline
 * copies the points, width and colour.
 */
public class PolylineOptions {
	final List<LatLng> points = new ArrayList<LatLng>();
	float width = 10;
	int color = 0xff000000;
	boolean useTexture;
	BitmapDescriptor texture;

	public PolylineOptions width(float width) {
		this.width = width;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions add(LatLng... points) {
		Collections.addAll(this.points, points);
		return this;
	}

	public PolylineOptions addAll(Iterable<LatLng> points) {
		for (LatLng point : points)
			this.points.add(point);
		return this;
	}

	public PolylineOptions setUseTexture(boolean useTexture) {
		this.useTexture = useTexture;
		return this;
	}

	public PolylineOptions setCustomTexture(BitmapDescriptor texture) {
		this.texture = texture;
		return this;
	}
}
