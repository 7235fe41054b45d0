/*
 * Handles the about screen's two link clicks by view id: each calls a tracking method on the
 * activity, then opens a web view at a string-resource address with a fixed title.
 */
package com.welvenix.location;

import android.view.View;

class AboutClickListener implements View.OnClickListener {

	final AboutActivity activity;
	
	AboutClickListener(AboutActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.textView_protocol == id) {
			activity.trackProtocol();
			AppUtils.openWebView(activity, activity.getString(R.string.protocol_addr), "用户服务协议");
		} else if (R.id.textView_connect == id) {
			activity.trackConnection();
			AppUtils.openWebView(activity, activity.getString(R.string.connect_addr), "联系我们");
		}
	}
	
}
