package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

class LoginHandler2 extends Handler {
    final  MainActivity  activity;
    LoginHandler2(MainActivity act)
    {
        this.activity=act;

    }
    @Override
    public void handleMessage(Message msg) {
        HttpHelper.ResponseCallback callback=new LoginResponseCallback(this);
        HttpHelper.parseResponse(msg.obj.toString(), callback);

    }
}
