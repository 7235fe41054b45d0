/*
 * Background body of getAsync: it runs the blocking GET, then posts the envelope string as a
 * what-0 message if the helper has a handler.
 */
package com.welvenix.location;

import android.os.Message;

class GetRunnable implements Runnable {
    final HttpHelper helper;

    GetRunnable(HttpHelper httphelper) {
        helper = httphelper;
    }

    public void run() {
        String result = helper.get();
        Message msg = new Message();
        msg.what = 0;
        msg.obj = result;
        if (helper.handler != null) {
            helper.handler.sendMessage(msg);
        }
    }
}
