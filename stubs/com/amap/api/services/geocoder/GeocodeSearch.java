// Stand-in for the AMap search SDK's GeocodeSearch: reverse geocoding to the nearest place of the stand-in data file.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeocodeSearch {

	/** Coordinate type of AMap's own coordinates, as the other call sites pass it literally. */
	public static final String AMAP = "autonavi";

	/** Roads are those of the places within this distance of the point (at least one road, the nearest named). */
	private static final double ROAD_RANGE = 3000;
	private static final int MAX_ROADS = 3;

	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/**
	 * Province, city, district and township of the nearest place; roads of the places near the point,
	 * nearest first; places within the query radius with their distances.
	 */
	public void getFromLocationAsyn(RegeocodeQuery query) {
		int code;
		RegeocodeResult result = null;
		if (!ServiceData.load()) {
			code = ServiceData.CODE_UNREACHABLE;
		} else if (query == null || query.point == null || ServiceData.nearest(query.point) == null) {
			code = ServiceData.CODE_INVALID_PARAMETER;
		} else {
			final List<ServiceData.Place> byDistance = new ArrayList<ServiceData.Place>(ServiceData.places());
			final LatLonPoint pt = query.point;
			Collections.sort(byDistance, new Comparator<ServiceData.Place>() {
				@Override
				public int compare(ServiceData.Place a, ServiceData.Place b) {
					return Double.compare(ServiceData.distance(pt, a.point), ServiceData.distance(pt, b.point));
				}
			});
			ServiceData.Place near = byDistance.get(0);
			RegeocodeAddress a = new RegeocodeAddress();
			a.province = near.province;
			a.city = near.city;
			a.cityCode = near.citycode;
			a.district = near.district;
			a.roads = new ArrayList<RegeocodeRoad>();
			a.pois = new ArrayList<PoiItem>();
			List<String> roadNames = new ArrayList<String>();
			for (ServiceData.Place p : byDistance) {
				double d = ServiceData.distance(pt, p.point);
				boolean roadNear = d <= ROAD_RANGE;
				if (!roadNear && d > query.radius)
					break;
				if (roadNear && p.road.length() > 0 && !roadNames.contains(p.road) && roadNames.size() < MAX_ROADS) {
					roadNames.add(p.road);
					a.roads.add(new RegeocodeRoad(p.road));
				}
				if (d <= query.radius)
					a.pois.add(p.toPoiItem((int) Math.round(d)));
			}
			String road = roadNames.isEmpty() ? "" : roadNames.get(0);
			a.formatAddress = near.province + (near.city.equals(near.province) ? "" : near.city)
					+ near.district + near.township + road;
			result = new RegeocodeResult(a);
			code = ServiceData.CODE_OK;
		}
		final OnGeocodeSearchListener l = listener;
		final RegeocodeResult r = result;
		final int c = code;
		if (l != null) {
			ServiceData.post(new Runnable() {
				@Override
				public void run() {
					l.onRegeocodeSearched(r, c);
				}
			});
		}
	}

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int code);

		void onGeocodeSearched(GeocodeResult result, int code);
	}
}
