/*
 * Runs an asynchronous AMap POI search for the keyword passed in the intent and lists the hits
 * with their distance from the current location. onCreate reads startcode, searchtitle and city.
 * On an empty keyword it finishes at once with result 4; otherwise it sets up the popup, dialogs
 * and list before the first searchPoi call. Results go to a PoiSearchResultListener, and the
 * adapter reads poiItems. When the last row is drawn while pageCount exceeds pageNum, the adapter
 * asks for another page of 20 with the same extras.
 */
package com.welvenix.location;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchResultActivity extends MyActivity {
	protected ListView listView = null;
	protected List<PoiItem> poiItems = null;
	protected ResultAdapter adapter = null;
	protected String keyword = "";
	protected PoiResult poiResult = null;
	protected RoutePlanPopup routeDrawer = null;
	protected Dialog loadingDialog = null;
	protected Dialog waitDialog = null;
	protected int pageNum = 0;
	protected int pageCount = 0;
	protected final int pageSize = 20;
	protected int startCode = 0;
	/**
	 * The launching extras are kept so that paged searches reuse them, including searchkey and
	 * searchtype for startcode 2 and above.
	 */
	protected Bundle intentExtras = null;
	private String city="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		intentExtras = intent.getExtras();
		startCode = intentExtras.getInt("startcode", 0);
		keyword = intentExtras.getString("searchtitle");
		city = intentExtras.getString("city");
		setContentView(R.layout.activity_search_result_main);
		// An empty keyword skips all setup, so on this path the dialogs, popup and list are never
		// created.
		if (keyword.equals("")) {
			finishWithResult();
		} else {
			poiItems = new ArrayList<PoiItem>(0);
			routeDrawer = new RoutePlanPopup();
			routeDrawer.init(this, R.id.linearLayout_main);
			loadingDialog = AppUtils.createLoadingDialog(this);
			waitDialog = AppUtils.createConfirmDialog(this);
			initViews();
			searchPoi(intentExtras);
		}
	}

	protected void finishWithResult() {
		setResult(4);
		finish();
	}

	class ResultAdapter extends BaseAdapter {
		protected Context context = null;
		final SearchResultActivity activity = SearchResultActivity.this;

		public ResultAdapter(Context c) {
			context = c;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public int getCount() {
			return poiItems == null ? 0 : poiItems.size();
		}

		@Override
		public Object getItem(int position) {
			return poiItems == null ? null : poiItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getItemView(position, convertView, parent);
		}

		/**
		 * The navigate area is tagged with the POI's coordinates and both map areas with the POI
		 * itself, next to the click listeners set on them.
		 */
		public View getItemView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(
						R.layout.activity_search_result, null);
			}
			TextView title = (TextView) convertView
					.findViewById(R.id.textView_title);
			TextView detail = (TextView) convertView
					.findViewById(R.id.textView_detail);
			LinearLayout layout = (LinearLayout) convertView
					.findViewById(R.id.linear_navi);
			PoiItem poi = poiItems.get(position);
			layout.setTag(poi.getLatLonPoint());
			layout.setOnClickListener(new PoiNavigateListener(this, poi));
			SearchResultMapListener listener = new SearchResultMapListener(this);
			TextView fromMap = (TextView) convertView
					.findViewById(R.id.textView_frommap);
			fromMap.setOnClickListener(listener);
			fromMap.setTag(poi);
			LinearLayout linearLayout = (LinearLayout) convertView
					.findViewById(R.id.linear_map);
			linearLayout.setOnClickListener(listener);
			linearLayout.setTag(poi);
			title.setText(poi.getTitle());
			// Startcode 2 adds the phone number on a second line under the snippet.
			if (startCode == 2) {
				detail.setText(poi.getSnippet() + "\n" + "电话:" + poi.getTel());
			} else {
				detail.setText(poi.getSnippet());
			}
			LocationInfo info = MyLocationManager.getInstance().getLocation();
			TextView distanceView = (TextView) convertView
					.findViewById(R.id.textView_dis);
			if (info == null) {
				distanceView.setText("无法获取您的位置");
			} else {
				LatLonPoint poiPoint = poi.getLatLonPoint();
				float dis = AMapUtils.calculateLineDistance(
						new LatLng(info.getLatitude(), info.getLongitude()), new LatLng(poiPoint
								.getLatitude(), poiPoint.getLongitude()));
				// Straight-line distance in metres: below 1000 it prints one decimal with the
				// metre suffix, e.g. 856.0, otherwise kilometres with two decimals, so 2345 m
				// gives 2.35. Locale.CHINA fixes the decimal point.
				if (dis < 1000) {
					distanceView.setText(String.format(Locale.CHINA, "%.1f米", dis));
				} else {
					distanceView.setText(String.format(Locale.CHINA, "%.2f公里",
							dis / 1000));
				}
			}
			loadMoreIfNeeded(position);
			return convertView;
		}

		// requests the next page once the last row is shown
		protected void loadMoreIfNeeded(int position) {
			// With 20 items loaded this fires when position 19 is drawn.
			if (position >= poiItems.size() - 1) {
				if (pageCount > pageNum) {
					searchPoi(intentExtras);
				}
			}
		}
	}

	protected void initViews() {
		TextView tv = (TextView) findViewById(R.id.textView_title);
		tv.setText(keyword);
		adapter = new ResultAdapter(this);
		listView = (ListView) findViewById(R.id.listView_result);
		listView.setAdapter(adapter);
	}

	/**
	 * Shows the loading dialog, then builds the query. Startcodes below 2 search the keyword with
	 * no type in the passed city. Other codes need a current location: they search searchkey and
	 * searchtype from the bundle in MyLocationManager.cityText, bounded to a 50000 m circle around
	 * the user; without a location the screen shows a toast and finishes.
	 */
	private void searchPoi(Bundle bundle) {
		AppUtils.showLoadingDialog(loadingDialog, this, "正在加载", false, false);
		PoiSearch poiSearch = null;
		if (startCode < 2) {
			AppUtils.logDebug("searchpoi", "city="+city);
			PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
			query.setPageSize(pageSize);
			query.setPageNum(pageNum);
			poiSearch = new PoiSearch(this, query);
		} else {
			LocationInfo location = MyLocationManager.getInstance().getLocation();
			if (location == null) {
				Toast.makeText(this, "还未获取您的位置，请稍候再试。。。",
						Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			String key = bundle.getString("searchkey");
			String type = bundle.getString("searchtype");
			PoiSearch.Query query = new PoiSearch.Query(key, type,
					MyLocationManager.cityText);
			query.setPageSize(pageSize);
			query.setPageNum(pageNum);
			LatLonPoint center = new LatLonPoint(location.getLatitude(), location.getLongitude());
			PoiSearch.SearchBound searchBound = new PoiSearch.SearchBound(center, 50000, true);
			poiSearch = new PoiSearch(this, query);
			poiSearch.setBound(searchBound);
		}
		// The search runs asynchronously, and results come back through this listener, not as a
		// return value.
		poiSearch.setOnPoiSearchListener(new PoiSearchResultListener(this));
		poiSearch.searchPOIAsyn();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 4) {
			setResult(4);
			finish();
		}
	}

	/**
	 * Closes an open route popup and dismisses both dialogs; when the activity is finishing, the
	 * dialog references are dropped as well.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (routeDrawer.isPopupShowing()) {
			routeDrawer.togglePopup();
		}
		AppUtils.dismissDialog(loadingDialog);
		AppUtils.dismissDialog(waitDialog);
		if (this.isFinishing()) {
			loadingDialog = null;
			waitDialog = null;
		}
	}
}
