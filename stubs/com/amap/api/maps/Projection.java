// Stand-in for the AMap map SDK: screen pixels <-> coordinates, Web Mercator around the camera target at the view's centre.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
	static final double TILE = 256;

	private final CameraPosition camera;
	private final int width;
	private final int height;

	Projection(CameraPosition camera, int width, int height) {
		this.camera = camera;
		this.width = width;
		this.height = height;
	}

	/**
	 * Ignores the camera's tilt and bearing, which AMap's projection takes into account, so the
	 * result matches AMap only for a map that is neither tilted nor rotated.
	 */
	public Point toScreenLocation(LatLng p) {
		double world = TILE * Math.pow(2, camera.zoom);
		double x = (mercatorX(p.longitude) - mercatorX(camera.target.longitude)) * world + width / 2.0;
		double y = (mercatorY(p.latitude) - mercatorY(camera.target.latitude)) * world + height / 2.0;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	public LatLng fromScreenLocation(Point p) {
		double world = TILE * Math.pow(2, camera.zoom);
		double x = mercatorX(camera.target.longitude) + (p.x - width / 2.0) / world;
		double y = mercatorY(camera.target.latitude) + (p.y - height / 2.0) / world;
		return new LatLng(latitudeOf(y), longitudeOf(x));
	}

	// Mercator coordinates in [0,1], y growing southwards as on screen.
	static double mercatorX(double longitude) {
		return (longitude + 180) / 360;
	}

	static double mercatorY(double latitude) {
		double s = Math.sin(Math.toRadians(latitude));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	static double longitudeOf(double x) {
		return x * 360 - 180;
	}

	static double latitudeOf(double y) {
		return Math.toDegrees(Math.atan(Math.sinh((0.5 - y) * 2 * Math.PI)));
	}
}
