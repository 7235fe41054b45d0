// Stand-in for the AMap map SDK: a polygon on the map; keeps its vertices, draws nothing.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polygon {
	private final List<Polygon> overlays;
	private final List<LatLng> points;
	private boolean visible = true;

	public Polygon(PolygonOptions options, List<Polygon> overlays) {
		this.overlays = overlays;
		points = new ArrayList<LatLng>(options.points);
	}

	// Point in polygon by ray casting, with longitude as x and latitude as y.
	public boolean contains(LatLng p) {
		boolean inside = false;
		int n = points.size();
		for (int i = 0, j = n - 1; i < n; j = i++) {
			LatLng a = points.get(i);
			LatLng b = points.get(j);
			if ((a.latitude > p.latitude) != (b.latitude > p.latitude)
					&& p.longitude < (b.longitude - a.longitude) * (p.latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude)
				inside = !inside;
		}
		return inside;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void remove() {
		overlays.remove(this);
	}
}
