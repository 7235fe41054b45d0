/*
 * Turns the result of an SMS code request into a what 0 Message for the helper's handler. On
 * success arg1 is 0 and obj is empty; on error arg1 is 1 and obj is an error text. Error code
 * 10010 gets a fixed message about request frequency limits, and other codes get the code plus the
 * error's localized text. Nothing is sent when no handler is set.
 */
package com.welvenix.location;

import android.os.Message;
import android.util.Log;

import callbacks.IdCallback;
import exception.ApiError;

class SmsCodeSendCallback extends IdCallback {
    final SmsVerifyHelper owner;

    SmsCodeSendCallback(SmsVerifyHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Integer id, ApiError e) {
        final Message msg = new Message();
        msg.what = 0;
        if (e == null) {
            msg.arg1 = 0;
            msg.obj = "";

            Log.i("bmob", "短信id：" + id);
        } else {
            msg.arg1 = 1;
            if (e.getCode() == 10010) {
                msg.obj = "获取验证码失败，请不要频烦获取验证码！1分钟内只能获取1次,1小时内只能获取5次，1天内只能获取10次";
            } else {
                msg.obj = "获取验证码失败:" + "errorCode:" + e.getCode()
                        + ",msg:" + e.getLocalizedMessage();
            }
        }

        if (this.owner.handler != null) {
            this.owner.handler.sendMessage(msg);
        }
    }

}
