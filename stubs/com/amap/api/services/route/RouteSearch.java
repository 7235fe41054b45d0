// Stand-in for the AMap search SDK's RouteSearch: a driving route through the given points, detouring around avoid areas.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RouteSearch {

	/** Assumed average speed of a truck, km/h. */
	private static final double SPEED_KMH = 60;
	/** Assumed taxi tariff: base fare for the first 3 km, then a price per km. */
	private static final double TAXI_BASE = 13, TAXI_PER_KM = 2.3;
	/** Spacing of polyline points in metres, and the most points a step gets. */
	private static final double POINT_SPACING = 1000;
	private static final int MAX_POINTS = 60;
	/** A detour passes this far (degrees, about 300 m) outside an avoid area's bounding box. */
	private static final double MARGIN = 0.003;
	private static final int MAX_DETOUR_DEPTH = 6;
	/** A step is named after the road of the place nearest its middle within this many metres. */
	private static final double ROAD_RANGE = 3000;
	private static final String[] COMPASS = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };

	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	public void calculateDriveRouteAsyn(DriveRouteQuery query) {
		int code;
		DriveRouteResult result = null;
		if (!ServiceData.load()) {
			code = ServiceData.CODE_UNREACHABLE;
		} else if (query == null || query.fromAndTo == null || query.fromAndTo.from == null || query.fromAndTo.to == null) {
			code = ServiceData.CODE_INVALID_PARAMETER;
		} else {
			result = plan(query);
			code = ServiceData.CODE_OK;
		}
		final OnRouteSearchListener l = listener;
		final DriveRouteResult r = result;
		final int c = code;
		if (l != null) {
			ServiceData.post(new Runnable() {
				@Override
				public void run() {
					l.onDriveRouteSearched(r, c);
				}
			});
		}
	}

	/**
	 * Straight legs from the start through the passed-by points to the target; a leg that crosses an
	 * avoid area goes round it by corners of the area's widened bounding box. Each straight piece is
	 * one step, whose action is the turn onto the next piece.
	 */
	private static DriveRouteResult plan(DriveRouteQuery query) {
		List<LatLonPoint> stops = new ArrayList<LatLonPoint>();
		stops.add(query.fromAndTo.from);
		if (query.passedBy != null)
			stops.addAll(query.passedBy);
		stops.add(query.fromAndTo.to);
		List<List<LatLonPoint>> areas = query.avoidPolygons != null ? query.avoidPolygons : new ArrayList<List<LatLonPoint>>();

		List<LatLonPoint> way = new ArrayList<LatLonPoint>();
		Set<Integer> viaEnds = new HashSet<Integer>();
		way.add(stops.get(0));
		for (int i = 0; i + 1 < stops.size(); i++) {
			List<LatLonPoint> leg = detour(stops.get(i), stops.get(i + 1), areas, 0);
			way.addAll(leg.subList(1, leg.size()));
			if (i + 2 < stops.size())
				viaEnds.add(way.size() - 1);
		}

		DrivePath path = new DrivePath();
		List<DriveStep> steps = path.getSteps();
		double[] bearings = new double[way.size() - 1];
		float totalDistance = 0;
		float totalDuration = 0;
		for (int j = 0; j + 1 < way.size(); j++) {
			LatLonPoint a = way.get(j), b = way.get(j + 1);
			double d = ServiceData.distance(a, b);
			bearings[j] = bearing(a, b);
			DriveStep step = new DriveStep();
			step.polyline = interpolate(a, b, d);
			step.distance = (float) d;
			step.duration = (float) (d / (SPEED_KMH / 3.6));
			step.orientation = COMPASS[(int) Math.round(bearings[j] / 45) % 8];
			step.road = roadNear(new LatLonPoint((a.getLatitude() + b.getLatitude()) / 2, (a.getLongitude() + b.getLongitude()) / 2));
			totalDistance += step.distance;
			totalDuration += step.duration;
			steps.add(step);
		}
		for (int j = 0; j < steps.size(); j++) {
			DriveStep step = steps.get(j);
			String end;
			if (j == steps.size() - 1) {
				step.action = "";
				end = "到达目的地";
			} else {
				step.action = turn(bearings[j], bearings[j + 1]);
				if (viaEnds.contains(j + 1)) {
					step.assistantAction = "到达途经地";
					end = "到达途经地";
				} else {
					end = step.action;
				}
			}
			step.instruction = (step.road.length() > 0 ? "沿" + step.road : "") + "向" + step.orientation + "行驶"
					+ distanceText(step.distance) + end;
		}
		path.setDistance(totalDistance);
		path.setDuration(Math.round(totalDuration));

		DriveRouteResult result = new DriveRouteResult();
		List<DrivePath> paths = new ArrayList<DrivePath>();
		paths.add(path);
		result.setPaths(paths);
		result.setStartPos(query.fromAndTo.from);
		result.setTargetPos(query.fromAndTo.to);
		double km = totalDistance / 1000.0;
		result.setTaxiCost((float) (TAXI_BASE + Math.max(0, km - 3) * TAXI_PER_KM));
		return result;
	}

	/** The points from a to b, going round the avoid areas the straight line crosses (start and end inside an area can't be helped). */
	private static List<LatLonPoint> detour(LatLonPoint a, LatLonPoint b, List<List<LatLonPoint>> areas, int depth) {
		List<LatLonPoint> out = new ArrayList<LatLonPoint>();
		out.add(a);
		List<LatLonPoint> area = depth < MAX_DETOUR_DEPTH ? firstCrossed(a, b, areas) : null;
		List<LatLonPoint> corners = area == null ? null : around(a, b, area);
		if (corners == null) {
			out.add(b);
			return out;
		}
		corners.add(b);
		LatLonPoint from = a;
		for (LatLonPoint to : corners) {
			List<LatLonPoint> part = detour(from, to, areas, depth + 1);
			out.addAll(part.subList(1, part.size()));
			from = to;
		}
		return out;
	}

	/** The area the segment a-b enters first, or null. */
	private static List<LatLonPoint> firstCrossed(LatLonPoint a, LatLonPoint b, List<List<LatLonPoint>> areas) {
		List<LatLonPoint> first = null;
		double firstT = 2;
		for (List<LatLonPoint> area : areas) {
			if (area == null || area.size() < 3 || inside(a, area) || inside(b, area))
				continue;
			double t = crossing(a, b, area);
			if (t >= 0 && t < firstT) {
				firstT = t;
				first = area;
			}
		}
		return first;
	}

	/** The shortest way round the area by one or two corners of its widened bounding box, or null. */
	private static List<LatLonPoint> around(LatLonPoint a, LatLonPoint b, List<LatLonPoint> area) {
		double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
		for (LatLonPoint p : area) {
			minLat = Math.min(minLat, p.getLatitude());
			maxLat = Math.max(maxLat, p.getLatitude());
			minLng = Math.min(minLng, p.getLongitude());
			maxLng = Math.max(maxLng, p.getLongitude());
		}
		LatLonPoint[] c = { new LatLonPoint(minLat - MARGIN, minLng - MARGIN), new LatLonPoint(minLat - MARGIN, maxLng + MARGIN),
				new LatLonPoint(maxLat + MARGIN, maxLng + MARGIN), new LatLonPoint(maxLat + MARGIN, minLng - MARGIN) };
		List<List<LatLonPoint>> candidates = new ArrayList<List<LatLonPoint>>();
		for (int i = 0; i < 4; i++) {
			List<LatLonPoint> one = new ArrayList<LatLonPoint>();
			one.add(c[i]);
			candidates.add(one);
			List<LatLonPoint> two = new ArrayList<LatLonPoint>();
			two.add(c[i]);
			two.add(c[(i + 1) % 4]);
			candidates.add(two);
			List<LatLonPoint> back = new ArrayList<LatLonPoint>();
			back.add(c[(i + 1) % 4]);
			back.add(c[i]);
			candidates.add(back);
		}
		List<LatLonPoint> best = null;
		double bestLength = Double.MAX_VALUE;
		for (List<LatLonPoint> cand : candidates) {
			LatLonPoint from = a;
			double length = 0;
			boolean clear = true;
			List<LatLonPoint> chain = new ArrayList<LatLonPoint>(cand);
			chain.add(b);
			for (LatLonPoint to : chain) {
				if (crossing(from, to, area) >= 0) {
					clear = false;
					break;
				}
				length += ServiceData.distance(from, to);
				from = to;
			}
			if (clear && length < bestLength) {
				bestLength = length;
				best = cand;
			}
		}
		return best == null ? null : new ArrayList<LatLonPoint>(best);
	}

	/** Fraction along a-b where it first meets an edge of the area, or -1 (longitude as x, latitude as y). */
	private static double crossing(LatLonPoint a, LatLonPoint b, List<LatLonPoint> area) {
		double ax = a.getLongitude(), ay = a.getLatitude();
		double rx = b.getLongitude() - ax, ry = b.getLatitude() - ay;
		double best = -1;
		for (int i = 0; i < area.size(); i++) {
			LatLonPoint p = area.get(i), q = area.get((i + 1) % area.size());
			double sx = q.getLongitude() - p.getLongitude(), sy = q.getLatitude() - p.getLatitude();
			double denom = rx * sy - ry * sx;
			if (denom == 0)
				continue;
			double px = p.getLongitude() - ax, py = p.getLatitude() - ay;
			double t = (px * sy - py * sx) / denom;
			double u = (px * ry - py * rx) / denom;
			if (t >= 0 && t <= 1 && u >= 0 && u <= 1 && (best < 0 || t < best))
				best = t;
		}
		return best;
	}

	/** Ray casting: true when the point lies inside the polygon. */
	private static boolean inside(LatLonPoint pt, List<LatLonPoint> area) {
		boolean in = false;
		for (int i = 0, j = area.size() - 1; i < area.size(); j = i++) {
			LatLonPoint p = area.get(i), q = area.get(j);
			if ((p.getLatitude() > pt.getLatitude()) != (q.getLatitude() > pt.getLatitude())
					&& pt.getLongitude() < (q.getLongitude() - p.getLongitude()) * (pt.getLatitude() - p.getLatitude())
							/ (q.getLatitude() - p.getLatitude()) + p.getLongitude())
				in = !in;
		}
		return in;
	}

	private static List<LatLonPoint> interpolate(LatLonPoint a, LatLonPoint b, double distance) {
		int n = (int) Math.max(1, Math.min(MAX_POINTS, Math.ceil(distance / POINT_SPACING)));
		List<LatLonPoint> points = new ArrayList<LatLonPoint>();
		for (int k = 0; k <= n; k++) {
			points.add(k == 0 ? a : k == n ? b : new LatLonPoint(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * k / n,
					a.getLongitude() + (b.getLongitude() - a.getLongitude()) * k / n));
		}
		return points;
	}

	/** Initial compass bearing from a to b in degrees, 0 = north, clockwise. */
	private static double bearing(LatLonPoint a, LatLonPoint b) {
		double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
		double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
		double y = Math.sin(dLng) * Math.cos(lat2);
		double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
		return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
	}

	/** The manoeuvre from one heading onto the next. */
	private static String turn(double from, double to) {
		double delta = to - from;
		while (delta > 180)
			delta -= 360;
		while (delta <= -180)
			delta += 360;
		double abs = Math.abs(delta);
		if (abs < 20)
			return "直行";
		if (abs < 60)
			return delta > 0 ? "向右前方行驶" : "向左前方行驶";
		if (abs < 150)
			return delta > 0 ? "右转" : "左转";
		return delta > 0 ? "右转调头" : "左转调头";
	}

	private static String roadNear(LatLonPoint point) {
		ServiceData.Place p = ServiceData.nearest(point);
		return p != null && ServiceData.distance(point, p.point) <= ROAD_RANGE ? p.road : "";
	}

	private static String distanceText(float metres) {
		return metres < 1000 ? Math.round(metres) + "米" : String.format(java.util.Locale.CHINA, "%.1f公里", metres / 1000);
	}

	public static class FromAndTo {
		final LatLonPoint from;
		final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}
	}

	public static class DriveRouteQuery {
		final FromAndTo fromAndTo;
		final int mode;
		final List<LatLonPoint> passedBy;
		final List<List<LatLonPoint>> avoidPolygons;
		final String avoidRoad;

		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy, List<List<LatLonPoint>> avoidPolygons,
				String avoidRoad) {
			this.fromAndTo = fromAndTo;
			this.mode = mode;
			this.passedBy = passedBy;
			this.avoidPolygons = avoidPolygons;
			this.avoidRoad = avoidRoad;
		}
	}

	public interface OnRouteSearchListener {
		void onDriveRouteSearched(DriveRouteResult result, int code);

		void onWalkRouteSearched(WalkRouteResult result, int code);

		void onBusRouteSearched(BusRouteResult result, int code);
	}
}
