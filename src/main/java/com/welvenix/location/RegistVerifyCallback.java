/*
 * Acts on the phone-existence reply. A "type" of "ok" means the number is already registered, and
 * it shows a tip pointing to login and password recovery. Any other type starts the countdown and
 * requests the SMS code. Failures are shown as toasts.
 */
package com.welvenix.location;

import org.json.JSONObject;

class RegistVerifyCallback implements HttpHelper.ResponseCallback {

	final RegistVerifyHandler handler;
	
	RegistVerifyCallback(RegistVerifyHandler handler){
		this.handler = handler;
	}
	
	@Override
	public void onSuccess(JSONObject json) {
		try {
			String type = json.getString("type");
			if(type.equals("ok")){
				AppUtils.showTimedTipsDialog(handler.activity.dialog, handler.activity, "该号码已注册,请直接登录!" +
						"如果您忘记密码，可以在登录界面点击'找回密码'", false, 0);
			} else {
				handler.activity.trackGetCode();
				handler.activity.startCountDown();
				handler.activity.apiRequester.requestSmsCode(handler.activity.phone);
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showToast(handler.activity, e.getMessage());
		}
	}

	@Override
	public void onError(String error) {
		AppUtils.showToast(handler.activity, error);
	}

	@Override
	public void onConnectError() {
		AppUtils.showToast(handler.activity, handler.activity.getString(R.string.can_not_connect_to_server));
	}

}
