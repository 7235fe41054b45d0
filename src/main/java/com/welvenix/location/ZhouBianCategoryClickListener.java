/*
 * Turns a tap on a nearby-service category, or on the search button, into a search on the
 * activity. Each branch fills the activity's searchType, searchKey and searchTitle before calling
 * sendZhoubian or sendZhoubianSearch. It then shows a tip dialog or opens a results, web or job
 * screen. Branches that do not return end in startResultActivityNoCity.
 */
package com.welvenix.location;

import android.content.Intent;
import android.view.View;

/**
 * Handles the nearby-service category buttons and the search button.
 */
class ZhouBianCategoryClickListener implements View.OnClickListener {

	/** The activity. */
	final ZhouBianOptionActivity activity;
	
	/**
	 * Instantiates a new zhou bian category click listener.
	 *
	 * @param activity the activity
	 */
	ZhouBianCategoryClickListener(ZhouBianOptionActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		int id = view.getId();
		// This category sets the search fields and reports the title, but shows only a timed tip
		// dialog and opens no result screen.
		if (R.id.textView_jiuyuan == id) {
			activity.searchType = "";
			activity.searchKey = "拖车|紧急救援";
			activity.searchTitle = "紧急救援";
			AppUtils.showTimedTipsDialog(activity.searchDialog, activity,
					"暂无数据", true, 5000);
			activity.sendZhoubian(activity.searchTitle);
			return;
		} else if (R.id.textView_zhuanxiu == id) {
			// The type-based categories fill searchType and leave searchKey empty. The keyword
			// categories do the reverse.
			activity.searchType = "汽车维修";
			activity.searchKey = "";
			activity.searchTitle = "货车专修";
			activity.sendZhoubian(activity.searchTitle);
			activity.startCloudResultActivity();
			return;
		} else if (R.id.textView_luntai == id) {
			activity.searchType = "";
			activity.searchKey = "轮胎";
			activity.searchTitle = "轮胎服务";
			activity.sendZhoubian(activity.searchTitle);
			activity.startCloudResultActivity();
			return;
		} else if (R.id.textView_ershou == id) {
			activity.searchType = "";
			activity.searchKey = "二手车";
			activity.searchTitle = "二手车交易";
			activity.sendZhoubian(activity.searchTitle);
		} else if (R.id.textView_jiayouzhan == id) {
			activity.searchType = "加油站";
			activity.searchKey = "";
			activity.searchTitle = "加油站";
			activity.sendZhoubian(activity.searchTitle);
		} else if (R.id.textView_tingche == id) {
			activity.searchType = "停车场";
			activity.searchKey = "";
			activity.searchTitle = "停车场";
			activity.sendZhoubian(activity.searchTitle);
		} else if (R.id.textView_weizhang == id) {
			activity.searchType = "";
			activity.searchKey = "违章";
			activity.searchTitle = "违章查询";
			activity.sendZhoubian(activity.searchTitle);
			// This category leaves the native results for a web page, loaded from a string
			// resource and titled with searchTitle.
			AppUtils.openWebView(activity, activity.getString(R.string.wzcx_addr), activity.searchTitle);
			return;
		} else if (R.id.textView_baoxian == id) {
			activity.searchType = "";
			activity.searchKey = "汽车保险";
			activity.searchTitle = "保险";
			activity.sendZhoubian(activity.searchTitle);
			AppUtils.showTimedTipsDialog(activity.searchDialog, activity,
					"暂无数据", true, 5000);
			return;
		} else if (R.id.textView_qiuzhi == id) {
			activity.searchType = "";
			activity.searchKey = "求职";
			activity.searchTitle = "求职招聘";
			Intent intent = new Intent(activity, QiuzhiZhaopinActivity.class);
			activity.sendZhoubian(activity.searchTitle);
			activity.startActivity(intent);
			return;
		} else if (R.id.button_search == id) {
			// The pattern removes every whitespace character, not just the ends. For example, " a
			// b " becomes "ab". Input made only of spaces therefore counts as empty.
			String key = activity.searchInput.getText().toString().replaceAll("\\s*", "");
			if (key.length() == 0) {
				AppUtils.showTimedTipsDialog(activity.searchDialog, activity,
						"请输入搜索内容", true, 5000);
				return;
			}
			// The typed text serves as both the keyword and the title, and it is reported through
			// sendZhoubianSearch rather than sendZhoubian.
			activity.searchType = "";
			activity.searchKey = key;
			activity.searchTitle = key;
			activity.sendZhoubianSearch(activity.searchTitle);
			activity.startResultActivity();
			return;
		}
		activity.startResultActivityNoCity();
	}
}
