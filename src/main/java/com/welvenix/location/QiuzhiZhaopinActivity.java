/*
 * Requests a job listing from the server and shows the first "`"-separated field of each entry as
 * a clickable title. The list starts empty. requestJobList posts the user's phone number and
 * password hash while a loading dialog is shown, and JobSearchHandler receives the reply. Each
 * title's view tag holds its row index for ZhaopinItemClickListener.
 */
package com.welvenix.location;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class QiuzhiZhaopinActivity extends MyActivity{

	protected ListView listView = null;
	protected String[] items = null;
	protected Dialog loadingDialog = null;
	
	protected QiuzhiZhaopinAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qiuzhi_zhaopin);
		
		// An empty array, so getCount returns 0 until data arrives.
		items = new String[0];
		this.initList();
		this.requestJobList();
	}
	
	protected void initList(){
		loadingDialog = AppUtils.createLoadingDialog(this);
		
		listView = (ListView)findViewById(R.id.listView);
		adapter = new QiuzhiZhaopinAdapter(this);		
		listView.setAdapter(adapter);
	}
	
	protected void requestJobList(){
		JobSearchHandler handler = new JobSearchHandler(this);
		
		HttpHelper request = new HttpHelper();
		request.setUrl(AppUtils.getServerAddress(this));
		request.addParam("flag", "get_qiuzhi_zhaopin_list");
		request.addParam("phone", MyApplication.userInfo.phone);
		request.addParam("passwd", MyApplication.userInfo.pwdHash);
		// key = phone + flag
		request.addParam("key", MyApplication.userInfo.phone + "get_qiuzhi_zhaopin_list");
		// The dialog is shown before posting, so it covers the whole request.
		AppUtils.showLoadingDialog(this.loadingDialog, this, "", false, false);
		request.postAsync(handler);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AppUtils.dismissDialog(this.loadingDialog);
		// The dialog is dismissed on every pause; its reference is dropped only when the activity
		// is finishing.
		if(this.isFinishing()){
			this.loadingDialog = null;
		}
	}
	
	class QiuzhiZhaopinAdapter extends BaseAdapter{
		Context context = null;
		final QiuzhiZhaopinActivity activity = QiuzhiZhaopinActivity.this;
		
		public QiuzhiZhaopinAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public boolean areAllItemsEnabled(){
			return false;
		}
		
		@Override
		public Object getItem(int arg0) {
			return items[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			View view = null;
			if(convertView == null){
				view = LayoutInflater.from(context).inflate(R.layout.activity_qiuzhi_zhaopin_item, null);
			}
			else{
				view = convertView;
			}
			
			String line = items[arg0];
			// Columns are split on a backtick; only column 0 is shown, and a line with no backtick
			// shows as a whole.
			String[] coloms = line.split("`");
			TextView titleView = (TextView)view.findViewById(R.id.textView_title);
			titleView.setText(coloms[0]);
			// The row index is stored on the title view so the click listener knows which entry
			// was clicked.
			titleView.setTag(Integer.valueOf(arg0));
			
			titleView.setOnClickListener(new ZhaopinItemClickListener(this));
			
			return view;
		}
		
	}
}
