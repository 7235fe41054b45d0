/*
 * Handles the parsed reply to a set-password request, reaching the activity through its
 * SetPasswordHandler. A type of "ok" shows a toast, returns the phone and new password to the
 * caller under RESULT_PASSWORD_CHANGED, and closes the activity. Any other type shows the server's
 * ret text in a dialog that closes after 5000 ms.
 */
package com.welvenix.location;

import android.content.Intent;

import org.json.JSONObject;

class SetPasswordCallback implements HttpHelper.ResponseCallback {
    final SetPasswordHandler handler;
    
    SetPasswordCallback(SetPasswordHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(JSONObject result) {
        try {
            String type = result.getString("type");
            if (type.equals("ok")) {
                AppUtils.showToast(handler.findActivity, "密码修改成功");
                Intent intent = new Intent();
                intent.putExtra("phone", handler.findActivity.phone);
                intent.putExtra("passwd", handler.findActivity.newPassword);
                // The result is set before finish so that the caller receives these extras.
                handler.findActivity.setResult(LocationConstants.RESULT_PASSWORD_CHANGED, intent);

                handler.findActivity.finish();
            } else {
                String ret = result.getString("ret");
                AppUtils.showTimedTipsDialog(handler.findActivity.messageDialog,handler.findActivity, "修改密码失败:" + ret, true, 5000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String ret) {
        AppUtils.showTimedTipsDialog(handler.findActivity.messageDialog,handler.findActivity, "数据出错："+ret, true, 5000);
    }

    @Override
    public void onConnectError() {
        AppUtils.showTimedTipsDialog(handler.findActivity.messageDialog,handler.findActivity, "无法连接网络", true, 5000);
    }
}
