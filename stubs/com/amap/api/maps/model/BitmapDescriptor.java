// Stand-in for the AMap map SDK: an overlay icon, kept as its source and drawn nowhere.
package com.amap.api.maps.model;

public class BitmapDescriptor {
	final int resId;
	final float hue;

	BitmapDescriptor(int resId, float hue) {
		this.resId = resId;
		this.hue = hue;
	}
}
