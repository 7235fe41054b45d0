/*
 * Lets the user type a destination, pick a search city and start a POI search, while keeping a
 * search history list and showing the saved home and company addresses. onCreate first loads the
 * stored history string and builds the route popup, then binds the views, because the history
 * array must exist before the list adapter reads it. A search is saved into the history before it
 * is handed to SearchResultActivity. Home and company picks go to SetStartLocActivity and come
 * back through onActivityResult, which writes them into MyApplication.userInfo and redraws the
 * rows. A result of 4 from any child is passed up, and this screen finishes.
 */
package com.welvenix.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;

public class SearchActivity extends MyActivity {
	private ListView listView = null;
	AutoCompleteTextView searchInput = null;
	EditText cityInput = null;
	private Button searchButton = null;
	String[] historyItems = null;
	/**
	 * Preference key under which the whole history is stored as one separator-joined string,
	 * newest entry first.
	 */
	String historyKey = "search_target_addr_history";
	HistoryAdapter historyAdapter = null;
	// separator between entries of the stored search history
	private String historySeparator = "』";
	private FavoriteLocCounter favoriteHelper = null;
	RoutePlanPopup routeDrawer = null;
	private TextView homeLabel = null;
	private TextView homeAddress = null;
	private TextView companyLabel = null;
	private TextView companyAddress = null;
	private ImageView setHomeButton = null;
	private ImageView setCompanyButton = null;
	/**
	 * Request codes for startActivityForResult, matched in the onActivityResult switch; case
	 * labels need compile-time constants, which these final fields with literal values are.
	 */
	private final int searchRequestCode = 3;
	private final int homeRequestCode = 1;
	private final int companyRequestCode = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first because initSearchViews and initViews find every view by id
		// inside it.
		setContentView(R.layout.activity_search);
		// loadHistory has to run before initSearchViews: it fills historyItems, which the
		// adapter's getCount dereferences once the list is bound.
		loadHistory();
		initSearchViews();
	}

	/**
	 * Each address view is shown only for a non-null, non-empty address and hidden otherwise; the
	 * labels stay visible and keep their click listener.
	 */
	protected void refreshHomeCompany() {
		if (MyApplication.userInfo.homeAddress != null && !MyApplication.userInfo.homeAddress.equals("")) {
			homeAddress.setVisibility(View.VISIBLE);
			homeAddress.setText(MyApplication.userInfo.homeAddress);
		} else {
			homeAddress.setVisibility(View.GONE);
		}
		if (MyApplication.userInfo.companyAddress != null && !MyApplication.userInfo.companyAddress.equals("")) {
			companyAddress.setVisibility(View.VISIBLE);
			companyAddress.setText(MyApplication.userInfo.companyAddress);
		} else {
			companyAddress.setVisibility(View.GONE);
		}
	}

	protected void initViews() {
		homeLabel = (TextView) findViewById(R.id.textViewHome);
		homeAddress = (TextView) findViewById(R.id.textView_home_addr);
		companyLabel = (TextView) findViewById(R.id.textViewCompany);
		companyAddress = (TextView) findViewById(R.id.textView_company_addr);
		setHomeButton = (ImageView) findViewById(R.id.imageView_set_home);
		setCompanyButton = (ImageView) findViewById(R.id.imageView_set_company);
		// One listener instance is shared by the home and company labels, address texts and set
		// buttons.
		SearchClickListener listener = new SearchClickListener(this);
		homeAddress.setOnClickListener(listener);
		homeLabel.setOnClickListener(listener);
		companyLabel.setOnClickListener(listener);
		companyAddress.setOnClickListener(listener);
		setHomeButton.setOnClickListener(listener);
		setCompanyButton.setOnClickListener(listener);
	}

	/**
	 * Opens the location picker with its own title under homeRequestCode; the chosen place comes
	 * back in onActivityResult only when the picker returns result 1.
	 */
	protected void pickHomeLocation() {
		Intent intent = new Intent(this, SetStartLocActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", "选择常驻停车场的位置");
		intent.putExtras(bundle);
		startActivityForResult(intent, homeRequestCode);
	}

	/**
	 * Same flow as pickHomeLocation, but under companyRequestCode, so the result fills the company
	 * fields instead.
	 */
	protected void pickCompanyLocation() {
		Intent intent = new Intent(this, SetStartLocActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", "选择常去送货点位置");
		intent.putExtras(bundle);
		startActivityForResult(intent, companyRequestCode);
	}

	/**
	 * Feeds the history ListView: position 0 is the clear row and position n shows historyItems[n
	 * - 1]; row clicks are handled by listeners set on each row's layout, not by the ListView.
	 */
	class HistoryAdapter extends BaseAdapter {
		Context context = null;
		final SearchActivity activity = SearchActivity.this;

		public HistoryAdapter(Context c) {
			context = c;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		// the first row is the "clear history" entry
		@Override
		public int getCount() {
			// With 3 entries there are 4 rows; with none the count is 0, so the clear row
			// disappears too.
			return historyItems.length > 0 ? (historyItems.length + 1) : 0;
		}

		@Override
		public Object getItem(int position) {
			return position == 0 ? "清空搜索记录" : historyItems[position - 1];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.activity_search_history,
						null);
			}
			LinearLayout layout = (LinearLayout) convertView
					.findViewById(R.id.linear_his);
			TextView tv = (TextView) convertView.findViewById(R.id.textView);
			// Rows are recycled between the two kinds, so each branch resets icon visibility,
			// gravity and text color; skipping one would let a reused clear row keep its hidden
			// icon and row-0 color under a history entry.
			if (position == 0) {
				View iv = convertView
						.findViewById(R.id.imageView);
				iv.setVisibility(View.GONE);
				layout.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL);
				tv.setText("清空搜索记录");
				tv.setTextColor(0x88888888);
				layout.setOnClickListener(new ClearHistoryClickListener(this));
			} else {
				View iv = convertView
						.findViewById(R.id.imageView);
				iv.setVisibility(View.VISIBLE);
				layout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				tv.setTextColor(0xFF000000);
				tv.setText(historyItems[position - 1]);
				// The layout's tag holds the entry text, so a handler given the clicked view can
				// tell which entry was tapped.
				layout.setTag(historyItems[position - 1]);
				layout.setOnClickListener(new SearchTagClickListener(this));
			}
			return convertView;
		}
	}

	/**
	 * Null, empty, or the literal text "null" all give an empty array, so historyItems is never
	 * null after this call. It also creates the route popup used by the request code 100 branch.
	 */
	protected void loadHistory() {
		String stored = AppUtils.getPreference(this, historyKey);
		if (stored != null && !stored.equals("") && !stored.equals("null")) {
			historyItems = stored.split(historySeparator);
		} else {
			historyItems = new String[0];
		}
		routeDrawer = new RoutePlanPopup();
		routeDrawer.init(this, R.id.linearLayout_main);
	}

	/**
	 * initViews runs first for the home and company rows. The city field starts with
	 * MyLocationManager.cityText and is later sent as the search city.
	 */
	protected void initSearchViews() {
		initViews();
		searchButton = (Button) findViewById(R.id.button_search);
		searchButton.setOnClickListener(new SearchButtonListener(this));
		searchInput = (AutoCompleteTextView) findViewById(R.id.editText_searh);
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		historyAdapter = new HistoryAdapter(this);
		listView = (ListView) findViewById(R.id.listView_history);
		listView.setAdapter(historyAdapter);
		favoriteHelper = new FavoriteLocCounter(this,
				R.id.textView_shoucang);
		cityInput = (EditText) findViewById(R.id.editText_city);
		cityInput.setText(MyLocationManager.cityText);
		cityInput.setOnClickListener(new SearchCityClickListener(this));
	}

	/**
	 * The city EditText is put in a static field of CitySelectActivity before that activity
	 * starts, giving it a direct reference to this field; no result is requested.
	 */
	protected void openCitySelect() {
		CitySelectActivity.sharedSearchInput = cityInput;
		startActivity(new Intent(this, CitySelectActivity.class));
	}

	/**
	 * replaceAll with \\s* removes every whitespace character, inner ones too, so "  Main  St "
	 * becomes "MainSt"; an all-blank entry becomes empty and only the toast is shown.
	 */
	protected void onSearchClicked() {
		String keyword = searchInput.getText().toString()
				.replaceAll("\\s*", "");
		if (keyword != null && !keyword.equals("")) {
			startSearch(keyword);
		} else {
			AppUtils.showToast(this, "请输入目的地址", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Records the keyword and refreshes the history list, then opens SearchResultActivity with
	 * startcode 0, which makes it run a keyword search in the given city. The keyboard is hidden
	 * before leaving.
	 */
	protected void startSearch(String keyword) {
		saveHistory(keyword);
		historyAdapter.notifyDataSetChanged();
		Intent intent = new Intent(this, SearchResultActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("startcode", 0);
		bundle.putString("searchtitle", keyword);
		bundle.putString("city", cityInput.getText().toString());
		intent.putExtras(bundle);
		AppUtils.hideKeyboard(this);
		this.startActivityForResult(intent, searchRequestCode);
	}

	// puts the keyword first and drops its older duplicates
	protected void saveHistory(String keyword) {
		// Example: history [a, b, c] with keyword b builds others "a』c", stores "b』a』c" and leaves
		// historyItems as [b, a, c]. With empty history the stored value is just the keyword.
		int len = historyItems.length;
		String others = "";
		for (int i = 0; i < len; i++) {
			if (!keyword.equals(historyItems[i])) {
				if (others.equals("")) {
					others = historyItems[i];
				} else {
					others = others + historySeparator + historyItems[i];
				}
			}
		}
		if (!others.equals("")) {
			keyword += historySeparator + others;
		}
		historyItems = keyword.split(historySeparator);
		// The array and the preference are updated together, so a later loadHistory reads the same
		// order.
		AppUtils.setPreference(this, historyKey, keyword);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both are refreshed on every resume, so a favourite count or address changed while
		// another screen was on top shows up on return.
		favoriteHelper.updateCount();
		refreshHomeCompany();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 4 is checked before the request code, so from any child it is passed up with
		// setResult(4) and this screen closes as well.
		if (resultCode == 4) {
			setResult(4);
			finish();
		} else {
			switch (requestCode) {
			case searchRequestCode:
				break;
			case homeRequestCode: {
				if (resultCode == 1) {
					// Only result 1 carries a place; a missing lat or lng defaults to 0. The
					// coordinates are stored as strings on userInfo, persisted with
					// AppUtils.setHomeAddress, and the row is redrawn.
					String title = data.getStringExtra("title");
					double lat = data.getDoubleExtra("lat", 0f);
					double lng = data.getDoubleExtra("lng", 0f);
					MyApplication.userInfo.homeAddress = title;
					MyApplication.userInfo.homeLat = String.valueOf(lat);
					MyApplication.userInfo.homeLng = String.valueOf(lng);
					AppUtils.setHomeAddress(this);
					refreshHomeCompany();
				}
				break;
			}
			case companyRequestCode: {
				if (resultCode == 1) {
					String title = data.getStringExtra("title");
					double lat = data.getDoubleExtra("lat", 0f);
					double lng = data.getDoubleExtra("lng", 0f);
					MyApplication.userInfo.companyAddress = title;
					MyApplication.userInfo.companyLat = String.valueOf(lat);
					MyApplication.userInfo.companyLng = String.valueOf(lng);
					AppUtils.setCompanyAddress(this);
					refreshHomeCompany();
				}
				break;
			}
			// Builds a route from the current location to the returned point and toggles the route
			// popup; without a known current location only a toast is shown.
			case 100: {
				if (resultCode == 1) {
					double lat = data.getDoubleExtra("lat", 0f);
					double lng = data.getDoubleExtra("lng", 0f);
					LocationInfo loc = MyLocationManager.getInstance().getLocation();
					if (loc != null) {
						LatLonPoint startPoint = new LatLonPoint(loc.getLatitude(), loc.getLongitude());
						LatLonPoint endPoint = new LatLonPoint(lat, lng);
						routeDrawer.setEndpoints(startPoint, endPoint);
						routeDrawer.togglePopup();
					} else {
						AppUtils.showToast(this,
								getString(R.string.cannot_get_loc),
								Toast.LENGTH_SHORT);
					}
				}
				break;
			}
			default:
				break;
			}
		}
	}
}
