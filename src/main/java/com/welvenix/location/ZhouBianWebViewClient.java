package com.welvenix.location;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The Class ZhouBianWebViewClient.
 */
class ZhouBianWebViewClient extends WebViewClient {
	
	/** The activity. */
	final ZhouBianOptionActivity activity;
	
	/**
	 * Instantiates a new zhou bian web view client.
	 *
	 * @param activity the activity
	 */
	ZhouBianWebViewClient(ZhouBianOptionActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Web links load here; any other scheme, such as tel: or mailto:, goes to the system.
		if (!url.startsWith("http")) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		}
		view.loadUrl(url);// 使用当前WebView处理跳转
		return true;// true表示此事件在此处被处理，不需要再广播
	}
}
