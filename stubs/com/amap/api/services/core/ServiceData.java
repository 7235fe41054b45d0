// Stand-in helper behind the AMap search services (no SDK counterpart): data file, distances, matching, main-looper replies.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the data file named by system property amap.data (default stubs/amap-data.json, relative to
 * the working directory): "places" and cloud "tables" (table id to rows with id, title, snippet, lat,
 * lng, createtime, updatetime and custom "fields"). Its "provinces" part belongs to the offline-map
 * stand-in.
 */
public final class ServiceData {

	/** Reply code of a successful search. */
	public static final int CODE_OK = 0;
	/** Reply code when the data file cannot be read: the "server" is out of reach. */
	public static final int CODE_UNREACHABLE = 27;
	/** Reply code for a query the data cannot answer (no query, no bound, unknown table id). */
	public static final int CODE_INVALID_PARAMETER = 1;

	/** A place of the data file. */
	public static final class Place {
		public String name, address, city, citycode, adcode, province, district, township, road, tel, type;
		public LatLonPoint point;

		public PoiItem toPoiItem(int distance) {
			return new PoiItem(this, distance);
		}
	}

	/** A row of a cloud table of the data file. */
	public static final class Row {
		public String id, title, snippet, createtime, updatetime;
		public LatLonPoint point;
		public HashMap<String, String> fields = new HashMap<String, String>();
	}

	private static String loadedPath = null;
	private static long loadedStamp = 0;
	private static List<Place> places = new ArrayList<Place>();
	private static Map<String, List<Row>> tables = new HashMap<String, List<Row>>();

	private ServiceData() {
	}

	/** Loads (or reloads, when the path or file changed) the data file; false when it can't be read. */
	public static synchronized boolean load() {
		String path = System.getProperty("amap.data", "stubs/amap-data.json");
		File file = new File(path);
		if (!file.isFile())
			return false;
		if (path.equals(loadedPath) && file.lastModified() == loadedStamp)
			return true;
		try {
			JSONObject root = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			List<Place> newPlaces = new ArrayList<Place>();
			JSONArray arr = root.optJSONArray("places");
			for (int i = 0; arr != null && i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				Place p = new Place();
				p.name = o.optString("name");
				p.address = o.optString("address");
				p.city = o.optString("city");
				p.citycode = o.optString("citycode");
				p.adcode = o.optString("adcode");
				p.province = o.optString("province");
				p.district = o.optString("district");
				p.township = o.optString("township");
				p.road = o.optString("road");
				p.tel = o.optString("tel");
				p.type = o.optString("type");
				p.point = new LatLonPoint(o.getDouble("lat"), o.getDouble("lng"));
				newPlaces.add(p);
			}
			Map<String, List<Row>> newTables = new LinkedHashMap<String, List<Row>>();
			JSONObject tabs = root.optJSONObject("tables");
			if (tabs != null) {
				Iterator<String> ids = tabs.keys();
				while (ids.hasNext()) {
					String id = ids.next();
					JSONArray rows = tabs.getJSONArray(id);
					List<Row> list = new ArrayList<Row>();
					for (int i = 0; i < rows.length(); i++) {
						JSONObject o = rows.getJSONObject(i);
						Row r = new Row();
						r.id = o.optString("id");
						r.title = o.optString("title");
						r.snippet = o.optString("snippet");
						r.createtime = o.optString("createtime");
						r.updatetime = o.optString("updatetime");
						r.point = new LatLonPoint(o.getDouble("lat"), o.getDouble("lng"));
						JSONObject f = o.optJSONObject("fields");
						if (f != null) {
							Iterator<String> keys = f.keys();
							while (keys.hasNext()) {
								String k = keys.next();
								r.fields.put(k, f.getString(k));
							}
						}
						list.add(r);
					}
					newTables.put(id, list);
				}
			}
			places = newPlaces;
			tables = newTables;
			loadedPath = path;
			loadedStamp = file.lastModified();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static synchronized List<Place> places() {
		return places;
	}

	/** The rows of a cloud table, or null when there is no table of that id. */
	public static synchronized List<Row> table(String id) {
		return id == null ? null : tables.get(id);
	}

	/** Distance in metres, as the map SDK measures it. */
	public static double distance(LatLonPoint a, LatLonPoint b) {
		return AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
				new LatLng(b.getLatitude(), b.getLongitude()));
	}

	/** The place nearest to the point, or null when there are none. */
	public static Place nearest(LatLonPoint point) {
		Place best = null;
		double bestDistance = Double.MAX_VALUE;
		for (Place p : places()) {
			double d = distance(point, p.point);
			if (d < bestDistance) {
				bestDistance = d;
				best = p;
			}
		}
		return best;
	}

	/** True when the wanted city is empty or names the place's city (with or without 市, or by city/ad code). */
	public static boolean inCity(Place p, String wanted) {
		if (wanted == null || wanted.trim().length() == 0)
			return true;
		String w = wanted.trim();
		if (w.equals(p.citycode) || w.equals(p.adcode))
			return true;
		return stripCity(w).equals(stripCity(p.city)) || stripCity(w).equals(stripCity(p.province));
	}

	private static String stripCity(String s) {
		return s.endsWith("市") ? s.substring(0, s.length() - 1) : s;
	}

	/** True when the text contains any of the "|"-separated parts of the pattern (an empty pattern matches all). */
	public static boolean matchesAny(String text, String pattern) {
		if (pattern == null || pattern.trim().length() == 0)
			return true;
		if (text == null)
			return false;
		String t = text.toLowerCase();
		for (String part : pattern.split("\\|")) {
			String q = part.trim().toLowerCase();
			if (q.length() > 0 && t.contains(q))
				return true;
		}
		return false;
	}

	/** Runs the reply on the main looper, as the callers' listeners touch views. */
	public static void post(Runnable reply) {
		new Handler(Looper.getMainLooper()).post(reply);
	}
}
