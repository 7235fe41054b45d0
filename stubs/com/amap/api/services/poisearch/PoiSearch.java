// Stand-in for the AMap search SDK's PoiSearch: keyword/type search in a city, or around a centre, over the stand-in data file.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Unlike the SDK's PoiSearch, which queries AMap's online place service, this stub searches only
 * the places that ServiceData loads from the local data file, and it posts the reply to the main
 * looper only when a listener is set.
 */
public class PoiSearch {

	private Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setQuery(Query query) {
		this.query = query;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	/**
	 * Places whose name or type contains the keyword and whose type contains the type ("|" separates
	 * alternatives). With a bound: those within its radius, nearest first, the city not applied;
	 * without: those in the query's city, in file order. Pages are 0-based.
	 */
	public void searchPOIAsyn() {
		final OnPoiSearchListener l = listener;
		int code;
		PoiResult result = null;
		if (!ServiceData.load()) {
			code = ServiceData.CODE_UNREACHABLE;
		} else if (query == null) {
			code = ServiceData.CODE_INVALID_PARAMETER;
		} else {
			final List<ServiceData.Place> found = new ArrayList<ServiceData.Place>();
			final List<Double> distances = new ArrayList<Double>();
			for (ServiceData.Place p : ServiceData.places()) {
				if (!ServiceData.matchesAny(p.name + " " + p.type, query.keyword) || !ServiceData.matchesAny(p.type, query.type))
					continue;
				if (bound != null) {
					double d = ServiceData.distance(bound.center, p.point);
					if (d > bound.radius)
						continue;
					found.add(p);
					distances.add(d);
				} else if (ServiceData.inCity(p, query.city)) {
					found.add(p);
					distances.add(-1.0);
				}
			}
			List<Integer> order = new ArrayList<Integer>();
			for (int i = 0; i < found.size(); i++)
				order.add(i);
			if (bound != null && bound.distanceSort) {
				Collections.sort(order, new Comparator<Integer>() {
					@Override
					public int compare(Integer a, Integer b) {
						return Double.compare(distances.get(a), distances.get(b));
					}
				});
			}
			int size = query.pageSize > 0 ? query.pageSize : 20;
			List<PoiItem> page = new ArrayList<PoiItem>();
			for (int i = query.pageNum * size; i >= 0 && i < order.size() && i < (query.pageNum + 1) * size; i++) {
				int k = order.get(i);
				page.add(found.get(k).toPoiItem((int) Math.round(distances.get(k))));
			}
			result = new PoiResult(page, (found.size() + size - 1) / size);
			code = ServiceData.CODE_OK;
		}
		final PoiResult r = result;
		final int c = code;
		if (l != null) {
			ServiceData.post(new Runnable() {
				@Override
				public void run() {
					l.onPoiSearched(r, c);
				}
			});
		}
	}

	public static class Query {
		final String keyword;
		final String type;
		final String city;
		int pageSize = 20;
		int pageNum = 0;

		public Query(String keyword, String type, String city) {
			this.keyword = keyword;
			this.type = type;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	public static class SearchBound {
		final LatLonPoint center;
		final int radius;
		final boolean distanceSort;

		public SearchBound(LatLonPoint center, int radius, boolean distanceSort) {
			this.center = center;
			this.radius = radius;
			this.distanceSort = distanceSort;
		}
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int code);

		void onPoiItemSearched(PoiItem item, int code);
	}
}
