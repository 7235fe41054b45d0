/*
 * Opens a job listing from its row. The view tag holds an index into activity.items. Each item
 * splits on a backtick, as "a`b" gives [a, b]: the first part goes to sendQiuzhi and becomes the
 * web view title, and the second is the URL.
 */
package com.welvenix.location;

import android.view.View;
import android.view.View.OnClickListener;

class ZhaopinItemClickListener implements OnClickListener {

	final QiuzhiZhaopinActivity.QiuzhiZhaopinAdapter adapter;
	
	ZhaopinItemClickListener(QiuzhiZhaopinActivity.QiuzhiZhaopinAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int index = Integer.parseInt(v.getTag().toString());
		String item = adapter.activity.items[index];
		String[] splits = item.split("`");
		String url = splits[1];
		adapter.activity.sendQiuzhi(splits[0]);
		AppUtils.openWebView(adapter.context, url, splits[0]);
	}
	
}
