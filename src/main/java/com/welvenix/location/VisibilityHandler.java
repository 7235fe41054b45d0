/*
 * Toggles the main screen's tips panel on the thread of the handler's Looper. Message what 0 hides
 * the panel, and any other value shows it.
 */
package com.welvenix.location;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class VisibilityHandler extends Handler {
    final  MainActivity  activity;
    VisibilityHandler(MainActivity act)
    {
        this.activity=act;

    }
    @Override
    public void handleMessage(Message message) {
            if (message.what == 0) {
                activity.tipsLayout.setVisibility(View.GONE);
            } else {
                activity.tipsLayout.setVisibility(View.VISIBLE);
            }

    }
}
