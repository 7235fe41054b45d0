// Stand-in for the AMap map SDK: a marker on the map; keeps its state, draws nothing.
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
	private static int count = 0;

	private final String id;
	private final List<Marker> overlays;
	private BitmapDescriptor icon;
	private float anchorU;
	private float anchorV;
	private LatLng position;
	private String title;
	private boolean infoWindowShown;
	private boolean flat;
	private boolean visible = true;
	private float zIndex;
	private float rotateAngle;
	private Object object;

	public Marker(MarkerOptions options, List<Marker> overlays) {
		synchronized (Marker.class) {
			id = "Marker" + (++count);
		}
		this.overlays = overlays;
		icon = options.icon;
		anchorU = options.anchorU;
		anchorV = options.anchorV;
	}

	public String getId() {
		return id;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Only sets a flag; AMap draws the marker's info window, and uses the InfoWindowAdapter to
	 * build it when one is set.
	 */
	public void showInfoWindow() {
		infoWindowShown = true;
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
	}

	public void setAnchor(float u, float v) {
		anchorU = u;
		anchorV = v;
	}

	public void setFlat(boolean flat) {
		this.flat = flat;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setZIndex(float zIndex) {
		this.zIndex = zIndex;
	}

	// Brings the marker to the front: it is drawn last.
	public void setToTop() {
		if (overlays.remove(this))
			overlays.add(this);
	}

	public void setRotateAngle(float angle) {
		rotateAngle = angle;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}

	public void remove() {
		overlays.remove(this);
	}
}
