/*
 * Background body of postAsync: it runs the blocking form POST, then sends the envelope string to
 * the helper's handler as a what-0 message.
 */
package com.welvenix.location;

import android.os.Message;

class PostRunnable implements Runnable {
    final HttpHelper helper;

    PostRunnable(HttpHelper httphelper) {
        helper = httphelper;
    }

    public void run() {
        String result = helper.postForm();
        Message msg = new Message();
        msg.what = 0;
        msg.obj = result;
        if (helper.handler != null) {
            helper.handler.sendMessage(msg);
        }
    }
}
