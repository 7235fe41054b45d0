/*
 * Shows the road-condition reports for the user's current city and lets the user vote for or
 * against each one. onCreate builds the dialogs, the list adapter and the report button, then
 * loadList posts an async request to the server through LukuangLoadHandler. The shared JSONArray
 * items backs the list: the adapter reads it on every getCount and getView, and updateItemVote
 * edits its entries in place. A popup of report types is built once by showMenu and closed by
 * hideMenu, onBackPressed or onPause.
 */
package com.welvenix.location;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 *         上报路况信息
 * 
 */
public class LukuangShangBaoActivity extends MyActivity {
	protected ListView listView = null;
	protected LukuangItemAdapter adapter = null;
	private PopupWindow popupWindow = null;

	/**
	 * Each element is a JSON object with the keys id, type, addr, detail, time, agree and oppo
	 * that bindView reads.
	 */
	JSONArray items = null;
	/**
	 * Both dialogs are created in initViews and cleared in onPause, but only when the activity is
	 * finishing.
	 */
	Dialog loadingDialog = null;
	Dialog tipDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lukuang_main);

		// Items must be set before initViews attaches the adapter, so getCount returns 0 instead
		// of failing on null before the first load.
		this.items = new JSONArray();
		this.initViews();

		this.loadList();
	}

	protected void initViews() {
		this.tipDialog = AppUtils.createWaitDialog(this);
		this.loadingDialog = AppUtils.createLoadingDialog(this);

		this.listView = (ListView) this.findViewById(R.id.listView_result);
		this.adapter = new LukuangItemAdapter(this);
		this.listView.setAdapter(this.adapter);

		// 上报按钮
		View reportButton = this.findViewById(R.id.textView_shangbao);
		LukuangReportClickListener listener = new LukuangReportClickListener(this);
		reportButton.setOnClickListener(listener);
	}

	// 返回结果码为4时重新加载列表
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 4 reloads the list, whatever the request code is.
		if (resultCode == 4) {
			this.loadList();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.hideMenu();
		// Dialogs are dismissed on every pause, but their references are kept unless finishing, so
		// a resumed activity can still show them.
		AppUtils.dismissDialog(this.loadingDialog);
		AppUtils.dismissDialog(this.tipDialog);
		if (this.isFinishing()) {
			this.loadingDialog = null;
			this.tipDialog = null;
		}
	}

	protected void showMenu() {
		// The popup and its five button listeners are created only on the first call; later calls
		// just show the existing window again.
		if (this.popupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.activity_lukuang_drawer, null);
			view.setBackgroundColor(this.getResources().getColor(R.color.send_lukuang_menu_bg_color));
			this.popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			this.popupWindow.setFocusable(true);
			this.popupWindow.setOutsideTouchable(true);
			// With outside touch enabled, PopupWindow needs a background drawable to dismiss when
			// the user touches outside it.
			this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
			this.popupWindow.update();
			this.popupWindow.showAtLocation(
					(View) this.findViewById(R.id.container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);

			// listener
			LukuangTypeClickListener listener = new LukuangTypeClickListener(
					this);
			view.findViewById(R.id.button_yongdu).setOnClickListener(listener);
			view.findViewById(R.id.button_guanzhi).setOnClickListener(listener);
			view.findViewById(R.id.button_shigu).setOnClickListener(listener);
			view.findViewById(R.id.button_shigong).setOnClickListener(listener);
			view.findViewById(R.id.button_chache).setOnClickListener(listener);
		} else {
			this.popupWindow.showAtLocation(
					(View) this.findViewById(R.id.container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
		}
	}

	protected void hideMenu() {
		if (this.popupWindow != null && this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open popup first and finishes the activity only when no popup is showing.
		if (this.popupWindow != null && this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
		} else {
			this.finish();
		}
	}

	// 加载上报的列表
	public void loadList() {
		// 验证城市名
		if (MyLocationManager.cityText.equals("")) {
			AppUtils.showToast(this, "暂未获取您所在城市名，请稍后再试");
			this.finish();
		} else {
			LukuangLoadHandler handler = new LukuangLoadHandler(this);
			HttpHelper request = new HttpHelper();
			request.setUrl(AppUtils.getServerAddress(this));
			request.addParam("flag", "get_lukuang");
			request.addParam("phone", MyApplication.userInfo.phone);
			request.addParam("passwd", MyApplication.userInfo.pwdHash);
			request.addParam("city", MyLocationManager.cityText);
			// The key is the phone followed by the flag text, so phone "123" gives
			// "123get_lukuang".
			request.addParam("key", MyApplication.userInfo.phone + "get_lukuang");

			// The loading dialog is non-cancelable and is shown before the request is posted.
			AppUtils.showLoadingDialog(this.loadingDialog, this, "", false, false);
			request.postAsync(handler);
		}
	}

	// 更新itemsJSON的某项赞成或反对投票值
	protected void updateItemVote(int id, int judge, String voters) {
		// Scans for the first item whose id matches, then replaces its whole voter string: judge 0
		// sets oppo and any other value sets agree. With no match, nothing changes; a JSON error
		// is printed and ignored. The adapter is not notified here.
		try {
			for (int i = 0, len = this.items.length(); i < len; i++) {
				JSONObject item = this.items.getJSONObject(i);
				if (item.getInt("id") == id) {
					if (judge == 0) {
						item.put("oppo", voters);
					} else {
						item.put("agree", voters);
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class LukuangItemAdapter extends BaseAdapter {
		protected Context context = null;
		final LukuangShangBaoActivity activity = LukuangShangBaoActivity.this;

		public LukuangItemAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return LukuangShangBaoActivity.this.items.length();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public Object getItem(int pos) {
			Object result = null;
			try {
				// If the position is out of range, the exception is printed and null is returned.
				result = LukuangShangBaoActivity.this.items.get(pos);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			return this.bindView(pos, convertView, parent);
		}

		public View bindView(int position, View view, ViewGroup parent) {
			View result = view;

			// A recycled convertView is reused, and a row is inflated only when there is none.
			if (view == null) {
				result = LayoutInflater.from(this.context).inflate(R.layout.activity_lukuang_item, null);
			}
			try {
				// A missing key stops the binding at that point, so a recycled row can keep stale
				// text in its later fields.
				JSONObject json = LukuangShangBaoActivity.this.items.getJSONObject(position);
				TextView textView = ((TextView) result.findViewById(R.id.textView_type));
				textView.setText(json.getString("type"));

				textView = (TextView) result.findViewById(R.id.textView_addr);
				textView.setText(json.getString("addr"));
				
				textView = (TextView) result.findViewById(R.id.textView_detail);
				textView.setText(json.getString("detail"));
				
				textView = (TextView) result.findViewById(R.id.textView_time);
				textView.setText(json.getString("time"));

				// 点击赞成后，提交服务器
				LukuangJudgeClickListener listener = new LukuangJudgeClickListener(
						this);
				textView = (TextView) result.findViewById(R.id.textView_agree);
				textView.setOnClickListener(listener);
				textView.setTag(json.getInt("id"));
				String voters = json.getString("agree");
				// The count is the number of entries separated by semicolons. "a;b;c" shows 赞成(3),
				// and because split drops trailing empty strings, "a;b;" shows 2.
				if (voters.equals("")) {
					textView.setText("赞成(0)");
				} else {
					textView.setText("赞成(" + voters.split(";").length
							+ ")");
				}

				// 点击反对后，提交服务器
				textView = (TextView) result
						.findViewById(R.id.textView_opposition);
				textView.setOnClickListener(listener);
				textView.setTag(json.getInt("id"));
				voters = json.getString("oppo");
				if (voters.equals("")) {
					textView.setText("反对(0)");
				} else {
					textView.setText("反对(" + voters.split(";").length
							+ ")");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		// 提交投票至服务器
		protected void submitJudge(int judge, String id) {
			// The judge is sent as decimal text, and the request uses the same city name and key
			// pattern as loadList. It shows the activity's shared loading dialog.
			LukuangVoteHandler handler = new LukuangVoteHandler(this);
			HttpHelper request = new HttpHelper();
			request.setUrl(AppUtils.getServerAddress(context));
			request.addParam("flag", "judge_lukuang");
			request.addParam("phone", MyApplication.userInfo.phone);
			request.addParam("passwd", MyApplication.userInfo.pwdHash);
			request.addParam("judge", judge + "");
			request.addParam("city", MyLocationManager.cityText);
			request.addParam("id", id);
			request.addParam("key", MyApplication.userInfo.phone + "judge_lukuang");

			AppUtils.showLoadingDialog(loadingDialog, this.context, "",
					false, false);
			request.postAsync(handler);
		}
	}
}
