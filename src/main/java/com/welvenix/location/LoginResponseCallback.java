/*
 * Handles the reply to a login request made from the main screen. On a reply whose type is ok, it
 * loads the user info from ret, restores the stored password hash, and shows the logged-in head
 * image and the user name before running the post-login steps. Other replies, errors and
 * connection failures are only logged.
 */
package com.welvenix.location;

import org.json.JSONObject;

class LoginResponseCallback implements HttpHelper.ResponseCallback {
    final MainLoginHandler handler;
    LoginResponseCallback(MainLoginHandler handler)
    {
        this.handler=handler;
    }
    @Override
    public void onSuccess(JSONObject jsonResponse) {
        AppUtils.logDebug("login", jsonResponse.toString());

        try {
            String retType = jsonResponse.getString("type");
            if (retType.equals("ok")) {
                MyApplication.loadUserInfo(jsonResponse.getJSONObject("ret"));
                // The password hash comes from stored preferences, not from the response.
                MyApplication.userInfo.pwdHash = AppUtils.getPreference(handler.activity, MyApplication.loginPasswordKey);
                handler.activity.headImage.setImageResource(R.drawable.setting_head_login);
                handler.activity.loginText.setText(MyApplication.userInfo.name);
                AppUtils.saveLastNotSatisfy(handler.activity, "");
                //自动登录成功后
                if (!handler.activity.showHowToUseIfNeeded())
                    if (handler.activity.checkCarInfoComplete())
                        handler.activity.resumeLastNavi();
                // resumeLastNavi runs only when the how-to-use screen was not shown and the car
                // info is complete, while the server tips refresh in every ok case.
                handler.activity.refreshServerTips();

            } else {
                AppUtils.logDebug("autologin", "faild:" + jsonResponse.getString("ret"));
            }
        } catch (Exception e) {
            // Any parse or view exception ends handling here with only a stack trace.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String errorMessage) {
        AppUtils.logDebug("autologin", "exception:" + errorMessage);
    }

    @Override
    public void onConnectError() {
        AppUtils.logDebug("autologin", "net worker error");
    }
}
