/*
 * Handles the parsed reply to the phone check that comes before sending a code. A type of "ok"
 * starts the resend countdown, calls trackFpgc and asks the verifier to send an SMS code to the
 * phone. Any other type reports the number as unregistered. Errors, connection failures and
 * exceptions each show a toast.
 */
package com.welvenix.location;

import org.json.JSONObject;

class VerifyCodeCallback implements HttpHelper.ResponseCallback {
    final VerifyCodeHandler handler;
    
    VerifyCodeCallback(VerifyCodeHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public void onSuccess(JSONObject result) {
        try {
            String type = result.getString("type");
            if (type.equals("ok")) {
                handler.findActivity.startCountDown();
                handler.findActivity.trackFpgc();
                handler.findActivity.verifier.requestSmsCode(handler.findActivity.phone);
            } else {
                AppUtils.showTipsDialog(handler.findActivity.messageDialog,handler.findActivity, "该号码未注册");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(handler.findActivity, e.getMessage());
        }
    }

    @Override
    public void onError(String message) {
        AppUtils.showToast(handler.findActivity, message);
    }

    @Override
    public void onConnectError() {
        AppUtils.showToast(handler.findActivity, handler.findActivity.getString(R.string.can_not_connect_to_server));
    }
}
