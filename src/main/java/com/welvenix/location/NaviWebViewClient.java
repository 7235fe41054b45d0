package com.welvenix.location;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class NaviWebViewClient extends WebViewClient {

    final MyWebViewActivity activity;

    NaviWebViewClient(MyWebViewActivity v) {
        this.activity = v;
    }

    /**
     * Loads every link in this same WebView and shows the loading dialog. Returning true skips the
     * default handling.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        AppUtils.showLoadingDialog(this.activity.loadingDialog, this.activity, "正在加载...", true, false);
        return true;
    }

}
