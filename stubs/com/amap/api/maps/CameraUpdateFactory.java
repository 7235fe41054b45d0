// Stand-in for the AMap map SDK: camera changes that AMap.moveCamera applies.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {
	/**
	 * The zoom is taken as given; AMap clamps it to the map's zoom range, while this stub, here
	 * and in newLatLngBounds, keeps any value.
	 */
	public static CameraUpdate zoomTo(final float zoom) {
		return new CameraUpdate() {
			CameraPosition apply(CameraPosition c) {
				return new CameraPosition(c.target, zoom, c.tilt, c.bearing);
			}
		};
	}

	public static CameraUpdate changeLatLng(final LatLng target) {
		return new CameraUpdate() {
			CameraPosition apply(CameraPosition c) {
				return new CameraPosition(target, c.zoom, c.tilt, c.bearing);
			}
		};
	}

	public static CameraUpdate changeTilt(final float tilt) {
		return new CameraUpdate() {
			CameraPosition apply(CameraPosition c) {
				return new CameraPosition(c.target, c.zoom, tilt, c.bearing);
			}
		};
	}

	public static CameraUpdate changeBearing(final float bearing) {
		return new CameraUpdate() {
			CameraPosition apply(CameraPosition c) {
				return new CameraPosition(c.target, c.zoom, c.tilt, bearing);
			}
		};
	}

	public static CameraUpdate newCameraPosition(final CameraPosition position) {
		return new CameraUpdate() {
			CameraPosition apply(CameraPosition c) {
				return position;
			}
		};
	}

	// Centres on the bounds and zooms so that they fill width x height less the padding.
	public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
		return new CameraUpdate() {
			CameraPosition apply(CameraPosition c) {
				double x1 = Projection.mercatorX(bounds.southwest.longitude), x2 = Projection.mercatorX(bounds.northeast.longitude);
				double y1 = Projection.mercatorY(bounds.southwest.latitude), y2 = Projection.mercatorY(bounds.northeast.latitude);
				LatLng centre = new LatLng(Projection.latitudeOf((y1 + y2) / 2), Projection.longitudeOf((x1 + x2) / 2));
				float zoom = c.zoom;
				if (x2 > x1 || y1 > y2) {
					double scale = Math.min((width - 2 * padding) / (x2 - x1), (height - 2 * padding) / (y1 - y2));
					zoom = (float) (Math.log(scale / Projection.TILE) / Math.log(2));
				}
				return new CameraPosition(centre, zoom, c.tilt, c.bearing);
			}
		};
	}
}
