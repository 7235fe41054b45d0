/*
 * Shows the same POI search results in a different row layout and relays a chosen place back to
 * the caller. The base onCreate calls initViews, which is overridden here to bind
 * StartResultAdapter, so the inherited search and paging fields feed these rows. A child that
 * returns result 1 has its result and data forwarded to this screen's caller, and this screen then
 * finishes.
 */
package com.welvenix.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.Locale;

public class SearchStartResultActivity extends SearchResultActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		TextView tv = (TextView) findViewById(R.id.textView_title);
		tv.setText(keyword);
		adapter = new StartResultAdapter(this);
		listView = (ListView) findViewById(R.id.listView_result);
		listView.setAdapter(adapter);
	}

	/**
	 * Only result 1 is acted on: its data is forwarded unchanged and this screen closes. Any other
	 * result, including 4, is ignored here, unlike in the base class.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 1) {
			setResult(resultCode, data);
			finish();
		}
	}

	public class StartResultAdapter extends ResultAdapter {

		public StartResultAdapter(Context c) {
			super(c);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(
						R.layout.activity_search_result1, null);
			}
			TextView title = (TextView) convertView
					.findViewById(R.id.textView_title);
			TextView detail = (TextView) convertView
					.findViewById(R.id.textView_detail);
			LinearLayout layout = (LinearLayout) convertView
					.findViewById(R.id.linear_navi);
			PoiItem item = poiItems.get(position);
			// Here the tag is the whole PoiItem, not just its coordinates as in the base row.
			layout.setTag(item);
			layout.setOnClickListener(new StartResultSelectListener(this));
			StartResultMapListener listener = new StartResultMapListener(this);
			TextView fromMap = (TextView) convertView
					.findViewById(R.id.textView_frommap);
			fromMap.setOnClickListener(listener);
			fromMap.setTag(item);
			LinearLayout linearLayout = (LinearLayout) convertView
					.findViewById(R.id.linear_map);
			linearLayout.setOnClickListener(listener);
			linearLayout.setTag(item);
			title.setText(item.getTitle());
			detail.setText(item.getSnippet());
			LocationInfo info = MyLocationManager.getInstance().getLocation();
			TextView distanceView = (TextView) convertView
					.findViewById(R.id.textView_dis);
			// Without a current location the distance text is left blank instead of showing the
			// base class's message; the metre and kilometre formats match the base.
			if (info == null) {
				distanceView.setText("");
			} else {
				LatLonPoint poiPoint = item.getLatLonPoint();
				float dis = AMapUtils.calculateLineDistance(
						new LatLng(info.getLatitude(), info.getLongitude()), new LatLng(poiPoint
								.getLatitude(), poiPoint.getLongitude()));
				if (dis < 1000) {
					distanceView.setText(String.format(Locale.CHINA, "%.1f米", dis));
				} else {
					distanceView.setText(String.format(Locale.CHINA, "%.2f公里",
							dis / 1000));
				}
			}
			return convertView;
		}
	}
}
