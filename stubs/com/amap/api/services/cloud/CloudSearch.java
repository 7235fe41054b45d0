// Stand-in for the AMap search SDK's CloudSearch: around-search of a cloud table of the stand-in data file, with filters and paging.
package com.amap.api.services.cloud;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class CloudSearch {

	private OnCloudSearchListener listener;

	public CloudSearch(Context context) {
	}

	public void setOnCloudSearchListener(OnCloudSearchListener listener) {
		this.listener = listener;
	}

	/**
	 * Rows of the named table within the bound (distance from the centre at most the radius) that
	 * contain the query text in title or address and pass every filter; nearest first, 0-based pages.
	 * An unknown table id or a missing bound is an invalid parameter.
	 */
	public void searchCloudAsyn(Query query) {
		int code;
		CloudResult result = null;
		List<ServiceData.Row> rows = null;
		if (!ServiceData.load()) {
			code = ServiceData.CODE_UNREACHABLE;
		} else if (query == null || query.bound == null || (rows = ServiceData.table(query.tableId)) == null) {
			code = ServiceData.CODE_INVALID_PARAMETER;
		} else {
			List<CloudItem> found = new ArrayList<CloudItem>();
			for (ServiceData.Row r : rows) {
				double d = ServiceData.distance(query.bound.center, r.point);
				if (d > query.bound.radius || !query.accepts(r))
					continue;
				CloudItem item = new CloudItem(r.id, r.point, r.title, r.snippet);
				item.setCustomfield(new HashMap<String, String>(r.fields));
				item.setCreatetime(r.createtime);
				item.setUpdatetime(r.updatetime);
				item.setDistance((int) Math.round(d));
				found.add(item);
			}
			Collections.sort(found, new Comparator<CloudItem>() {
				@Override
				public int compare(CloudItem a, CloudItem b) {
					return a.getDistance() - b.getDistance();
				}
			});
			int size = query.pageSize > 0 ? query.pageSize : 20;
			List<CloudItem> page = new ArrayList<CloudItem>();
			for (int i = query.pageNum * size; i >= 0 && i < found.size() && i < (query.pageNum + 1) * size; i++)
				page.add(found.get(i));
			result = new CloudResult(page, (found.size() + size - 1) / size);
			code = ServiceData.CODE_OK;
		}
		final OnCloudSearchListener l = listener;
		final CloudResult res = result;
		final int c = code;
		if (l != null) {
			ServiceData.post(new Runnable() {
				@Override
				public void run() {
					l.onCloudSearched(res, c);
				}
			});
		}
	}

	public static class Query {
		final String tableId;
		final String query;
		final SearchBound bound;
		int pageSize = 20;
		int pageNum = 0;
		private final List<String[]> numFilters = new ArrayList<String[]>();
		private final List<String[]> stringFilters = new ArrayList<String[]>();

		public Query(String tableId, String query, SearchBound bound) {
			this.tableId = tableId;
			this.query = query;
			this.bound = bound;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		/** Keeps rows whose numeric field lies in [min, max]; a bound that is no number leaves that side open. */
		public void addFilterNum(String key, String min, String max) {
			numFilters.add(new String[] { key, min, max });
		}

		/** Keeps rows whose field equals the value. */
		public void addFilterString(String key, String value) {
			stringFilters.add(new String[] { key, value });
		}

		/** The numeric filters as key:[min,max] joined by "+". */
		public String getFilterNumString() {
			StringBuilder sb = new StringBuilder();
			for (String[] f : numFilters) {
				if (sb.length() > 0)
					sb.append('+');
				sb.append(f[0]).append(":[").append(f[1]).append(',').append(f[2]).append(']');
			}
			return sb.toString();
		}

		boolean accepts(ServiceData.Row r) {
			if (query != null && query.length() > 0 && !r.title.contains(query) && !r.snippet.contains(query))
				return false;
			for (String[] f : stringFilters) {
				if (f[1] != null && !f[1].equals(r.fields.get(f[0])))
					return false;
			}
			for (String[] f : numFilters) {
				Double v = number(r.fields.get(f[0]));
				if (v == null)
					return false;
				Double min = number(f[1]);
				Double max = number(f[2]);
				if ((min != null && v < min) || (max != null && v > max))
					return false;
			}
			return true;
		}

		private static Double number(String s) {
			try {
				return s == null ? null : Double.valueOf(s.trim());
			} catch (NumberFormatException e) {
				return null;
			}
		}
	}

	public static class SearchBound {
		final LatLonPoint center;
		final int radius;

		public SearchBound(LatLonPoint center, int radius) {
			this.center = center;
			this.radius = radius;
		}
	}

	public interface OnCloudSearchListener {
		void onCloudSearched(CloudResult result, int code);

		void onCloudItemDetailSearched(CloudItemDetail detail, int code);
	}
}
