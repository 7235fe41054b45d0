/*
 * Lists nearby search results under a header row, fetched page by page either from an AMap cloud
 * table or from a POI search around the current location. onCreate reads the title and start code
 * from the intent extras. It closes at once with result 4 when the title is missing; otherwise it
 * builds the list, both searchers and their listeners before starting the first search.
 * dispatchSearch chooses the source from searchKind, and the adapter asks for another search when
 * the last item is bound. Each row wires its navigation and map buttons to its item and shows the
 * distance from the current location.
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
import com.amap.api.services.cloud.CloudItem;
import com.amap.api.services.cloud.CloudSearch;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ZhouBianSearchResultActivity extends MyActivity {

	/**
	 * Common row model for both sources: cloud rows set isAdvertise and get the advertising layout
	 * plus work time and offer lines, while POI rows leave those fields empty.
	 */
	class ResultItem {
		public LatLonPoint point = null;
		public double distance = 0;
		public String title = "";
		public String address = "";
		public String workTime = "";
		public String phone = "";
		public String advInfo = "";
		public boolean isAdvertise = false;
	}
	
	class SearchResultAdapter extends BaseAdapter {

		protected Context context = null;
		final ZhouBianSearchResultActivity activity = ZhouBianSearchResultActivity.this;
		
		public SearchResultAdapter(Context ctx) {
			context = ctx;
		}
		
		@Override
		public int getCount() {
			// Row 0 is a tips header, so n items give n + 1 rows, e.g. 20 results show 21 rows; a
			// null or empty list shows no rows, header included.
			return ((resultItems == null) || (resultItems.size() == 0)) ? 0 :  (resultItems.size() + 1);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public Object getItem(int position) {
			return (resultItems == null) ? null : resultItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			return getItemView(position, view, parent);
		}
		
		public View getItemView(int position, View view, ViewGroup parent) {
			if (position == 0) {
				if ((view == null) || (view.getId() != R.layout.activity_adv_search_result_tips)) {
					view = LayoutInflater.from(context).inflate(R.layout.activity_adv_search_result_tips, null);
				}
			} else {
				position -= 1;
				ResultItem it = resultItems.get(position);
				int layout = R.layout.activity_search_result;
				if (it.isAdvertise) {
					layout = R.layout.activity_adv_search_result;
				}
				if ((view == null) || (view.getId() != layout)) {
					view = LayoutInflater.from(context).inflate(layout, null);
				}
				TextView titleView = (TextView)view.findViewById(R.id.textView_title);
				TextView detailView = (TextView)view.findViewById(R.id.textView_detail);
				LinearLayout naviLayout = (LinearLayout)view.findViewById(R.id.linear_navi);
				
				// Tags tie each clickable view to this row: the navigation button holds the item's
				// point, and both map views hold the item itself.
				naviLayout.setTag(it.point);
				naviLayout.setOnClickListener(new ZhouBianNaviClickListener(this));

				ZhouBianMapClickListener mapLayoutListener = new ZhouBianMapClickListener(this);
				TextView fromMapText = (TextView)view.findViewById(R.id.textView_frommap);
				fromMapText.setOnClickListener(mapLayoutListener);
				fromMapText.setTag(it);
				
				LinearLayout mapLayout = (LinearLayout)view.findViewById(R.id.linear_map);
				mapLayout.setOnClickListener(mapLayoutListener);
				mapLayout.setTag(it);
				

				titleView.setText(it.title);
				String text = String.format("%s\n电话:%s", it.address, it.phone);
				if (it.isAdvertise) {
					text += String.format("\n营业时间:%s\n优惠信息:%s", it.workTime, it.advInfo);
				}
				
				detailView.setText(text);
				
				// Distance is recomputed from the live location on each bind, not taken from the
				// item's stored distance; with no fix it is blank.
				LocationInfo loc = MyLocationManager.getInstance().getLocation();
				TextView disText = (TextView)view.findViewById(R.id.textView_dis);
				if (loc == null) {
					disText.setText("");
				} else {
					LatLonPoint point = it.point;
					LatLng myPoint = new LatLng(loc.getLatitude(), loc.getLongitude());
					LatLng itemPoint = new LatLng(point.getLatitude(), point.getLongitude());
					float dis = AMapUtils.calculateLineDistance(myPoint, itemPoint);
					
					// Below 1000 m it shows metres with one decimal, otherwise kilometres with
					// two: 850 m shows as 850.0, and 2500 m as 2.50.
					if (dis < 1000) {
						disText.setText(String.format(Locale.CHINA, "%.1f米", dis));
					} else {
						disText.setText(String.format(Locale.CHINA, "%.2f公里", dis / 1000));
					}
				}
				
				// Gets the item index, not the row index, so binding the last item triggers the
				// check.
				checkLoadMore(position);
			}
			return view;
		}
		
		/**
		 * The loading dialog works as the in-flight flag: searchPoi and searchCloud show it before
		 * querying, so binding rows while it is up starts no second search.
		 */
		protected void checkLoadMore(int index) {
			// Runs only when the last item is bound and no search is loading. Whether another
			// search starts depends on searchKind, loadedCount, currentPage and pageSize.
			if (index >= (resultItems.size() - 1) && !loadingDialog.isShowing()) { // re-search
				// With pageSize 20, a cloud search (kind 0) continues only while loadedCount is
				// below 20; a POI search (kind 1) continues only while loadedCount exceeds
				// currentPage.
				if (((searchKind == 0) && (loadedCount < pageSize)) || 
						((searchKind == 1) && (loadedCount > currentPage))) {
					// Re-sends the original extras; the page requested comes from currentPage,
					// which both search methods read, not from the bundle.
					dispatchSearch(searchArgs);
				}
			}
		}
		
	}
	
	
	protected ListView resultList = null;
	protected List<ResultItem> resultItems = null;
	protected SearchResultAdapter resultAdapter = null;
	protected String searchTitle = "";
	protected PoiResult poiResult = null;
	protected RoutePlanPopup routeDrawer = null;
	protected Dialog loadingDialog = null;
	protected int currentPage = 0;
	protected int loadedCount = 0;
	protected final int pageSize = 20;
	protected int startCode = 0;
	/**
	 * 0, the starting value, selects cloud search; any positive value selects POI search.
	 */
	protected int searchKind = 0;
	protected Bundle searchArgs = null;
	
	protected CloudSearchHelper cloudSearcher = null;
	protected PoiSearch poiSearcher = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		searchArgs = getIntent().getExtras();
		startCode = searchArgs.getInt("startcode", 0);
		searchTitle = searchArgs.getString("searchtitle");
		
		setContentView(R.layout.activity_search_result_main);
		
		// A null or empty title closes the screen at once with result 4, and no search starts.
		if ((searchTitle == null) || searchTitle.equals("")) {
			finishWithResult();
		} else {
			resultItems = new ArrayList<ResultItem>(0);
			routeDrawer = new RoutePlanPopup();
			routeDrawer.init(this, R.id.linearLayout_main);
			loadingDialog = AppUtils.createLoadingDialog(this);
			
			// These must run in this order: dispatchSearch queries at once, so the list and both
			// searchers have to exist first.
			initViews();
			initCloudSearch();
			initPoiSearch();
			dispatchSearch(searchArgs);
		}
	}

	protected void initCloudSearch() {
		cloudSearcher = new CloudSearchHelper();
		cloudSearcher.init(this, new ZhouBianSearchResultHandler(this));
	}

	protected void initPoiSearch() {
		poiSearcher = new PoiSearch(this, null);
		poiSearcher.setOnPoiSearchListener(new ZhouBianPoiSearchListener(this));
	}

	protected void finishWithResult() {
		setResult(4);
		finish();
	}

	protected void initViews() {
		((TextView)findViewById(R.id.textView_title)).setText(searchTitle);
		
		resultAdapter = new SearchResultAdapter(this);
		resultList = (ListView)findViewById(R.id.listView_result);
		resultList.setAdapter(resultAdapter);
	}
	
	void searchPoi(Bundle data) {
		AppUtils.showLoadingDialog(loadingDialog, this, "正在加载", false, false);

		LocationInfo loc = MyLocationManager.getInstance().getLocation();
		if (loc == null) {
			Toast.makeText(this, "还未获取您的位置，请稍候再试。。。", Toast.LENGTH_SHORT).show();
			AppUtils.dismissDialog(loadingDialog);
			finish();
			return;
		}
		
		String searchKey = data.getString("searchkey");
		String searchType = data.getString("searchtype");
		// Queries the key and type in the located city, bounded to a 50 km circle around the
		// current position.
		PoiSearch.Query query = new PoiSearch.Query(searchKey, searchType, MyLocationManager.cityText);
		query.setPageSize(pageSize);
		query.setPageNum(currentPage);
		LatLonPoint point = new LatLonPoint(loc.getLatitude(), loc.getLongitude());
		PoiSearch.SearchBound bound = new PoiSearch.SearchBound(point, 50000, true);
		poiSearcher.setQuery(query);
		poiSearcher.setBound(bound);
		poiSearcher.searchPOIAsyn();
	}

	void searchCloud(Bundle data) {
		AppUtils.showLoadingDialog(loadingDialog, this, "正在加载", false, false);
		LocationInfo loc = MyLocationManager.getInstance().getLocation();
		if (loc == null) {
			Toast.makeText(this, "还未获取您的位置，请稍候再试。。。", Toast.LENGTH_SHORT).show();
			AppUtils.dismissDialog(loadingDialog);
			finish();
			return;
		}
		
		CloudSearch.SearchBound bound = new CloudSearch.SearchBound(new LatLonPoint(loc.getLatitude(), loc.getLongitude()), 20 * 1000);
		
		try {
			// Rows come from the table id in the user info, filtered on their type field by the
			// screen title, not by the search key.
			CloudSearch.Query query = new CloudSearch.Query(MyApplication.userInfo.zbTabId, "", bound);
			query.setPageNum(currentPage);
			query.setPageSize(pageSize);
			query.addFilterString("type", searchTitle);
			AppUtils.logDebug("query", String.format("filter=%s type=%s", query.getFilterNumString(), searchTitle));
			cloudSearcher.search(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void dispatchSearch(Bundle data) {
		if (searchKind > 0) {  // poi search
			searchPoi(data);
		} else {                      // cloud search
			searchCloud(data);
		}
	}
	
	/**
	 * The POI snippet becomes the address; work time and offer text are not set, so they stay
	 * empty strings.
	 */
	protected List<ResultItem> convertPoiItems(List<PoiItem> src) {
		List<ResultItem> results = new ArrayList<ZhouBianSearchResultActivity.ResultItem>();
		int count = src.size();
		for (int i = 0; i < count; i++) {
			PoiItem it = src.get(i);
			ResultItem item = new ResultItem();
			item.address = it.getSnippet();
			item.point = it.getLatLonPoint();
			item.distance = it.getDistance();
			item.phone = it.getTel();
			item.title = it.getTitle();
			item.isAdvertise = false;
			results.add(item);
		}
		return results;
	}
	
	protected List<ResultItem> convertCloudItems(List<CloudItem> clouds) {
		List<ResultItem> results = new ArrayList<ZhouBianSearchResultActivity.ResultItem>();
		int count = clouds.size();
		for (int i = 0; i < count; i++) {
			CloudItem it = clouds.get(i);
			ResultItem item = new ResultItem();
			item.title = it.getTitle();
			item.point = new LatLonPoint(it.getLatLonPoint().getLatitude(), it.getLatLonPoint().getLongitude());
			item.distance = it.getDistance();
			// Phone, work time, address and offer text come from the table's custom fields by
			// column name; a missing column leaves that field null.
			HashMap<String, String> props = it.getCustomfield();
			item.phone = props.get("phone");
			item.workTime = props.get("work_time");
			item.isAdvertise = true;
			item.address = props.get("address");
			item.advInfo = props.get("adv_info");
			results.add(item);
		}
		return results;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 4 from a deeper screen is passed on, closing this screen too.
		if (resultCode == 4) {
			setResult(4);
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (routeDrawer.isPopupShowing()) {
			routeDrawer.togglePopup();
		}
	}

}
