package com.welvenix.location;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MyWebViewClient extends WebViewClient {

    final MyWebViewActivity activity;

    MyWebViewClient(MyWebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * Loads every web link in this same WebView and shows the loading dialog; any other scheme,
     * such as tel: or mailto:, goes to the system. Returning true skips the default handling.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!url.startsWith("http")) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }
        view.loadUrl(url);
        AppUtils.showLoadingDialog(this.activity.loadingDialog, this.activity, "正在加载...", true, false);
        return true;
    }

}
