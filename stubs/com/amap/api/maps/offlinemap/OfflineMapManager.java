// Stand-in for the AMap offline-map SDK: provinces and cities from the AMap services stand-in's data file; downloads advance on the main looper.
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfflineMapManager {
	public interface OfflineMapDownloadListener {
		void onDownload(int status, int completeCode, String cityName);

		void onRemove(boolean success, String cityName, String message);

		void onCheckUpdate(boolean hasNew, String cityName);
	}

	/**
	 * Every download moves by a fixed 10 every STEP_MS, whatever the city's size: 100 for loading,
	 * then 50 for unzipping, so 15 steps or 1.5 s in all, whereas AMap's pace follows the real
	 * download.
	 */
	private static final long STEP_MS = 100;
	private static final int FINISHED = 150;
	// Cities and their download states are shared by every manager on the same data file, as
	// the downloaded files would be.
	private static final Map<String, List<OfflineMapProvince>> loaded = new HashMap<String, List<OfflineMapProvince>>();

	private final List<OfflineMapProvince> provinces;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OfflineMapDownloadListener listener;
	// The head is being downloaded, the rest wait.
	private final List<OfflineMapCity> queue = new ArrayList<OfflineMapCity>();
	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			advance();
		}
	};

	public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
		this.listener = listener;
		// AMap gets its city list from its own service; this stub reads the JSON file named by the
		// amap.data system property and ignores the Context.
		provinces = load(System.getProperty("amap.data", "stubs/amap-data.json"));
	}

	private static synchronized List<OfflineMapProvince> load(String path) {
		List<OfflineMapProvince> list = loaded.get(path);
		if (list == null) {
			list = new ArrayList<OfflineMapProvince>();
			try {
				String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
				JSONArray ps = new JSONObject(text).getJSONArray("provinces");
				for (int i = 0; i < ps.length(); i++) {
					JSONObject p = ps.getJSONObject(i);
					JSONArray cs = p.getJSONArray("cities");
					ArrayList<OfflineMapCity> cities = new ArrayList<OfflineMapCity>();
					for (int j = 0; j < cs.length(); j++) {
						JSONObject c = cs.getJSONObject(j);
						cities.add(new OfflineMapCity(c.getString("name"), c.optString("code"), c.optLong("size")));
					}
					list.add(new OfflineMapProvince(p.getString("name"), cities));
				}
			} catch (IOException | JSONException e) {
				throw new IllegalStateException("AMap data file " + path, e);
			}
			loaded.put(path, list);
		}
		return list;
	}

	public ArrayList<OfflineMapProvince> getOfflineMapProvinceList() {
		return new ArrayList<OfflineMapProvince>(provinces);
	}

	public OfflineMapCity getItemByCityName(String name) {
		for (OfflineMapProvince province : provinces)
			for (OfflineMapCity city : province.getCityList())
				if (city.getCity().equals(name))
					return city;
		return null;
	}

	public OfflineMapCity getItemByCityCode(String code) {
		for (OfflineMapProvince province : provinces)
			for (OfflineMapCity city : province.getCityList())
				if (city.getCode().equals(code))
					return city;
		return null;
	}

	public ArrayList<OfflineMapCity> getDownloadingCityList() {
		return new ArrayList<OfflineMapCity>(queue);
	}

	// A stopped city goes on from where it stopped; a downloaded one is reported as such.
	public void downloadByCityName(String name) {
		OfflineMapCity city = getItemByCityName(name);
		// An unknown city gives IllegalArgumentException here; AMap's downloadByCityName declares
		// AMapException for it instead.
		if (city == null)
			throw new IllegalArgumentException("no offline map of " + name);
		if (queue.contains(city))
			return;
		if (city.state == OfflineMapStatus.SUCCESS) {
			report(city);
			return;
		}
		queue.add(city);
		if (queue.size() == 1) {
			startHead();
		} else {
			city.state = OfflineMapStatus.WAITING;
			report(city);
		}
	}

	// Stops every download of this manager; their progress is kept.
	public void stop() {
		handler.removeCallbacks(step);
		for (OfflineMapCity city : queue) {
			city.state = OfflineMapStatus.STOP;
			report(city);
		}
		queue.clear();
	}

	// Downloads here never fail, so there is no failed loader to restart.
	public void restart() {
	}

	public void remove(String cityName) {
		OfflineMapCity city = getItemByCityName(cityName);
		if (city != null) {
			boolean active = !queue.isEmpty() && queue.get(0) == city;
			queue.remove(city);
			city.state = OfflineMapStatus.CHECKUPDATES;
			city.completeCode = 0;
			city.progress = 0;
			if (active) {
				handler.removeCallbacks(step);
				startHead();
			}
		}
		final boolean ok = city != null;
		final String name = cityName;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onRemove(ok, name, ok ? "" : "no offline map of " + name);
			}
		});
	}

	public void destroy() {
		listener = null;
		stop();
	}

	private void startHead() {
		if (!queue.isEmpty()) {
			OfflineMapCity city = queue.get(0);
			update(city);
			report(city);
			handler.postDelayed(step, STEP_MS);
		}
	}

	private void advance() {
		OfflineMapCity city = queue.get(0);
		city.progress += 10;
		update(city);
		report(city);
		if (city.state == OfflineMapStatus.SUCCESS) {
			queue.remove(0);
			startHead();
		} else {
			handler.postDelayed(step, STEP_MS);
		}
	}

	private static void update(OfflineMapCity city) {
		if (city.progress <= 100) {
			city.state = OfflineMapStatus.LOADING;
			city.completeCode = city.progress;
		} else if (city.progress < FINISHED) {
			city.state = OfflineMapStatus.UNZIP;
			city.completeCode = (city.progress - 100) * 100 / (FINISHED - 100);
		} else {
			city.state = OfflineMapStatus.SUCCESS;
			city.completeCode = 100;
		}
	}

	private void report(OfflineMapCity city) {
		final int state = city.state;
		final int completeCode = city.completeCode;
		final String name = city.getCity();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onDownload(state, completeCode, name);
			}
		});
	}
}
