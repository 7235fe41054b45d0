/*
 * Navigation-bar click handler for the web view screen. linear_close finishes the activity.
 * linear_pre goes back in the WebView history, or finishes the activity when there is no earlier
 * page. Clicks on other views are ignored.
 */
package com.welvenix.location;

import android.view.View;

class WebViewNavListener implements View.OnClickListener {

    final MyWebViewActivity activity;

    WebViewNavListener(MyWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.linear_close) {
            this.activity.finish();
        } else if (v.getId() == R.id.linear_pre) {
            if (this.activity.webView.canGoBack() == false) {
                this.activity.finish();
            } else {
                this.activity.webView.goBack();
            }
        }
    }

}
