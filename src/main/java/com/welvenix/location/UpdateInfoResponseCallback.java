package com.welvenix.location;

import android.widget.Toast;

import org.json.JSONObject;

/**
 * Response callback for UpdateInfo.
 */
class UpdateInfoResponseCallback implements HttpHelper.ResponseCallback {
	
	/** The handler. */
	final UpdateInfoHandler handler;
	
	/**
	 * Instantiates a new update info response callback.
	 *
	 * @param updateInfoHandler the update info handler
	 */
	UpdateInfoResponseCallback(UpdateInfoHandler updateInfoHandler) {
		handler = updateInfoHandler;
	}


	@Override
	public void onConnectError() {
		// The network error tip closes itself after 5000 ms.
		AppUtils.showTimedTipsDialog(handler.activity.errorDialog, handler.activity,
				handler.activity.getString(R.string.net_error),
				false, 5000);
	}

	@Override
	public void onError(String msg) {
		// The server detail is appended to the localized prefix and also logged.
		String message = handler.activity.getString(R.string.data_error) + msg;
		AppUtils.showTimedTipsDialog(handler.activity.errorDialog, handler.activity,
				message, false, 5000);
		AppUtils.logDebug("http error", msg);
	}

	@Override
	public void onSuccess(JSONObject json) {
		try {
			AppUtils.logDebug("ret", json.toString());
			// A "type" of "ok" means success; any other value carries the message text in "ret".
			String type = json.getString("type");
			if (type.equals("ok")) {
				handler.activity.trackUpdateInfo();
				AppUtils.showToast(handler.activity, handler.activity.getString(R.string.update_succeed),
						Toast.LENGTH_LONG);
				// On success "ret" must be a JSON object with the user info.
				MyApplication.loadUserInfo(json.getJSONObject("ret"));
				// Result code 4 goes to the starting activity; UserInfoLogoutCallback reports the
				// same code.
				handler.activity.setResult(4);

				handler.activity.finish();
			} else {
				String msg = json.getString("ret");
				AppUtils.showTimedTipsDialog(handler.activity.errorDialog, handler.activity,
						msg, false, 5000);
			}
		} catch (Exception e) {
			// Missing keys or a wrong "ret" type end here and are shown as a data error.
			e.printStackTrace();
			AppUtils.showTimedTipsDialog(handler.activity.errorDialog, handler.activity,
					handler.activity.getString(R.string.data_error) + e, false, 5000);
		}
	}
}
