/*
 * Turns an SMS code verification result into a what 1 Message for the helper's handler. On success
 * arg1 is 0 and obj is empty. Any error, whatever its code, gives arg1 1 and a fixed wrong-code
 * text. Nothing is sent when no handler is set.
 */
package com.welvenix.location;

import android.os.Message;
import android.util.Log;

import callbacks.ErrorCallback;
import exception.ApiError;

class SmsVerifyCallback extends ErrorCallback {
    final SmsVerifyHelper owner;

    SmsVerifyCallback(SmsVerifyHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ApiError e) {
        final Message msg = new Message();
        msg.what = 1;

        if (e == null) {
            msg.arg1 = 0;
            msg.obj = "";
            Log.i("bmob", "验证通过");
        } else {
            msg.arg1 = 1;
            msg.obj = "验证码错误，请重新获取验证码";
        }

        if (this.owner.handler != null) {
            this.owner.handler.sendMessage(msg);
        }
    }

}
