package com.welvenix.location;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The Class ZhouBianWebChromeClient.
 */
class ZhouBianWebChromeClient extends WebChromeClient {

	/** The activity. */
	final ZhouBianOptionActivity activity;
	
	
	/**
	 * Instantiates a new zhou bian web chrome client.
	 *
	 * @param activity the activity
	 */
	ZhouBianWebChromeClient(ZhouBianOptionActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Acts only at full load; the banner shows only when the URL contains the first adUrls
		// entry.
		if (newProgress >= 100) {
			String url = view.getUrl();
			if (url.contains(activity.adUrls[0])) {
				activity.adPager.setVisibility(View.VISIBLE);
				activity.startSlide();
			}
		}
		super.onProgressChanged(view, newProgress);
	}
}
