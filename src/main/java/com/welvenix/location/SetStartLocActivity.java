/*
 * Lets the user pick a start address by typing a search term, reusing a past search, taking the
 * current location or choosing from the map, and passes the chosen result back to its caller.
 * Search history lives in one preference string joined by the separator character. loadHistory
 * splits that string into the history array, saveHistory rewrites both the array and the
 * preference, and HistoryAdapter shows the array below a leading clear row. A search opens
 * SearchStartResultActivity, and a result code of 1 from it is handed straight back to whoever
 * started this screen.
 */
package com.welvenix.location;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class SetStartLocActivity extends MyActivity {
	private ListView historyList = null;
	AutoCompleteTextView searchEdit = null;
	private EditText cityEdit = null;
	private TextView titleView = null;
	private Button searchButton = null;

	// 搜索历史
	String[] history = null;
	String historyKey = "search_start_addr_history";
	HistoryAdapter historyAdapter = null;
	/**
	 * Separator between entries in the stored history string; split also receives it as a regular
	 * expression.
	 */
	private String separator = "\u300f";
	private TextView currentLocView = null;
	private TextView fromMapView = null;
	private FavoriteLocCounter favoriteHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_start);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			titleView = (TextView) findViewById(R.id.textView_title);
			titleView.setText(bundle.getString("title"));
		}
		loadHistory();// 读取搜索历史
		initViews();
	}

	/**
	 * 搜索历史
	 */
	protected void loadHistory() {
		String stored = AppUtils.getPreference(this, historyKey);
		// A missing value, an empty one or the literal text null all mean no history. They give an
		// empty array, so the adapter shows no rows.
		if (stored != null && !stored.equals("") && !stored.equals("null")) {
			history = stored.split(separator);
		} else {
			history = new String[0];
		}
	}

	protected void initViews() {
		// 搜索框
		searchButton = (Button) findViewById(R.id.button_search);
		searchButton.setOnClickListener(new SetStartLocClickListener(this));
		searchEdit = (AutoCompleteTextView) findViewById(R.id.editText_searh);
		searchEdit.addTextChangedListener(new SetStartLocTextWatcher(this));

		// 按钮
		SetStartLocOptionClickListener clickListener = new SetStartLocOptionClickListener(
				this);
		currentLocView = (TextView) findViewById(R.id.textView_currentloc);
		currentLocView.setOnClickListener(clickListener);
		fromMapView = (TextView) findViewById(R.id.textView_frommap);
		fromMapView.setOnClickListener(clickListener);

		historyAdapter = new HistoryAdapter(this);// 搜索历史添加适配器
		historyList = (ListView) findViewById(R.id.listView_history);
		historyList.setAdapter(historyAdapter);

		// 收藏夹的地址个数
		favoriteHelper = new FavoriteLocCounter(this,
				R.id.textView_shoucang);

		// 城市输入框
		cityEdit = (EditText) findViewById(R.id.editText_city);
		cityEdit.setText(MyLocationManager.cityText);
		cityEdit.setOnClickListener(new SetStartLocCityClickListener(this));
	}

	protected void openCitySelect() {
		// Passes the city field to CitySelectActivity through a static field instead of intent
		// extras.
		CitySelectActivity.sharedSearchInput = cityEdit;
		startActivity(new Intent(this, CitySelectActivity.class));
	}

	protected void searchCurrentInput() {
		// Removes every whitespace character, not only the ends, so "Main St" is searched as
		// "MainSt". An input of only spaces becomes empty and shows the toast.
		String title = searchEdit.getText().toString()
				.replaceAll("\\s*", "");
		if (title != null && !title.equals("")) {
			startSearch(title);
		} else {
			AppUtils.showToast(this, "请输入起始地址", Toast.LENGTH_SHORT);
		}
	}

	protected void startSearch(String input) {
		trackSearch();
		// Saving before notifyDataSetChanged makes the list show the new entry at the top straight
		// away.
		saveHistory(input);
		historyAdapter.notifyDataSetChanged();
		Intent intent = new Intent(SetStartLocActivity.this,
				SearchStartResultActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("startcode", 1);
		bundle.putString("searchtitle", input);
		bundle.putString("city", cityEdit.getText().toString());
		intent.putExtras(bundle);
		// onActivityResult checks only the result code, so request code 0 carries no meaning
		// there.
		startActivityForResult(intent, 0);
	}

	/**
	 * 保存搜索历史
	 */
	protected void saveHistory(String input) {
		String newHistory = "";
		// Copies every old entry except ones equal to the input, so the input appears once and
		// moves to the front. For example, history a, b, c with input b gives newHistory "a" plus
		// separator plus "c", and the stored result is b, a, c.
		for (int i = 0, size = history.length; i < size; i++) {
			if (!input.equals(history[i])) {

				if (newHistory.equals("")) {
					newHistory = history[i];
				} else {
					newHistory += separator + history[i];
				}
			}
		}

		if (!newHistory.equals("")) {
			input += separator + newHistory;
		}
		// The array and the preference are both rebuilt from the same joined string, which keeps
		// them in step.
		history = input.split(separator);
		AppUtils.setPreference(SetStartLocActivity.this, historyKey, input);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppUtils.logDebug("onactivityresult", "requestCode=" + requestCode
				+ " resultCode=" + resultCode);

		// Any other result code, such as a cancelled search, leaves this screen open.
		if (resultCode == 1) {// 把带回来的intent再带出去
			setResult(1, data);
			finish();
		}
	}

	/**
	 * Refreshes the favourites count each time the screen comes back to the front, not only when
	 * it is created.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 更新收藏数量
		favoriteHelper.updateCount();
	}

	// 搜索历史
	class HistoryAdapter extends BaseAdapter {
		Context context = null;
		final SetStartLocActivity activity = SetStartLocActivity.this;

		public HistoryAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Three stored entries give four rows.
			return history.length > 0 ? history.length + 1 : 0;// 加1是“清空搜索记录”这条记录
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public Object getItem(int position) {
			if (position == 0)
				return "清空搜索记录";
			// Entries are shifted by one because position 0 is the clear row.
			return history[position - 1];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout layout;
			// Rows are recycled between the clear row and entry rows, so each branch below must
			// reset icon visibility, gravity and text colour.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.activity_search_history, null);
			}
			layout = (LinearLayout) convertView.findViewById(R.id.linear_his);
			TextView text = (TextView) convertView.findViewById(R.id.textView);

			if (position == 0) {
				convertView.findViewById(R.id.imageView).setVisibility(View.GONE);
				layout.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL);
				text.setText("清空搜索记录");
				// ARGB grey with alpha 0x88, so it is partly transparent.
				text.setTextColor(0x88888888);
				layout.setOnClickListener(new SetStartLocClearHistoryClickListener(this));
			} else {
				convertView.findViewById(R.id.imageView).setVisibility(View.VISIBLE);
				layout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				text.setTextColor(Color.BLACK);
				text.setText(history[position - 1]);
				// The tag stores the entry text on the same row that receives the tip click
				// listener.
				layout.setTag(history[position - 1]);
				layout.setOnClickListener(new SetStartLocTipClickListener(this));
			}
			return convertView;
		}
	}
}
