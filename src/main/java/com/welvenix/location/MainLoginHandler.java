/*
 * Turns a login reply into a LoginResponseCallback and hands it to HttpHelper.parseResponse.
 * msg.obj must be non-null.
 */
package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

class MainLoginHandler extends Handler {
    final  MainActivity  activity;
    MainLoginHandler(MainActivity act)
    {
        this.activity=act;

    }
    @Override
    public void handleMessage(Message msg) {
        HttpHelper.ResponseCallback callback=new LoginResponseCallback(this);
        HttpHelper.parseResponse(msg.obj.toString(), callback);

    }
}
