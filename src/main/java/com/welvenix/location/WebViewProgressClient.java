/*
 * Dismisses the activity's loading dialog once page progress reaches 98 or more, then passes the
 * progress on to the base client.
 */
package com.welvenix.location;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewProgressClient extends WebChromeClient {
    final MyWebViewActivity activity;

    WebViewProgressClient(MyWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (progress >= 98) {
            AppUtils.dismissDialog(this.activity.loadingDialog);
        }

        super.onProgressChanged(view, progress);
    }

}
