/*
 * Acts on the parsed login reply. Type "ok" clears the stored dissatisfaction record, passes the
 * "ret" user object to the activity, returns result code 1 with the typed password and closes the
 * screen. Any other type shows the "ret" text in a 5000 ms timed dialog.
 */
package com.welvenix.location;

import android.content.Intent;

import org.json.JSONObject;

class LoginResponseListener implements HttpHelper.ResponseCallback {
	final LoginHandler loginHandler;

	LoginResponseListener(LoginHandler lHandler) {
		loginHandler = lHandler;
	}

	@Override
	public void onSuccess(JSONObject json) {
		AppUtils.logDebug("login", json.toString());
		try {
			String type = json.getString("type");
			if (type.equals("ok")) {
				// 清除不满意记录
				AppUtils.saveLastNotSatisfy(loginHandler.activity, ""); //$NON-NLS-1$
				AppUtils.showToast(loginHandler.activity, "登录成功"); //$NON-NLS-1$
				// 返回登录信息
				Intent intent = new Intent();
				intent.putExtra("passwd", //$NON-NLS-1$
						loginHandler.activity.passwordInput.getText()
								.toString());
				// If "ret" is missing or not an object, the JSONException jumps to the catch after
				// the record was cleared and the toast shown. The screen then stays open with no
				// further message.
				JSONObject userJson = json.getJSONObject("ret"); //$NON-NLS-1$
				loginHandler.activity.onLoginSuccess(userJson);

				// 关闭登录界面
				loginHandler.activity.setResult(1, intent);
				loginHandler.activity.finish();
			} else {
				String msg = json.getString("ret"); //$NON-NLS-1$
				AppUtils.showTimedTipsDialog(
						loginHandler.activity.messageDialog,
						loginHandler.activity, msg, true, 5 * 1000);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(String message) {
		AppUtils.showTimedTipsDialog(loginHandler.activity.messageDialog,
				loginHandler.activity, message, true, 5 * 1000);
	}

	@Override
	public void onConnectError() {
		// A failed connection gets a fixed message rather than any server text.
		AppUtils.showTimedTipsDialog(loginHandler.activity.messageDialog,
				loginHandler.activity, "无法连接网络", true, 5 * 1000);
	}
}
