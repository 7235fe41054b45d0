/*
 * Interprets the server's reply to the registration info submission. A "type" of "ok" tracks the
 * event and shows a success toast. It then returns phone and password to the caller with result
 * code 4, clears saved input, marks the app as registered and finishes. Any other type reports and
 * shows the "ret" text for five seconds. HTTP errors, connection errors and parse failures each
 * report a different reason through sendRgei.
 */
package com.welvenix.location;

import android.content.Intent;
import android.widget.Toast;

import org.json.JSONObject;

class InfoSubmitCallback implements HttpHelper.ResponseCallback {

	final InfoSubmitHandler handler;
	
	InfoSubmitCallback(InfoSubmitHandler handler){
		this.handler = handler;
	}
	
	@Override
	public void onSuccess(JSONObject json) {
		// Any exception here, including a missing "type" or "ret" key from getString, is reported
		// as "exception" without showing a dialog.
		try {
			AppUtils.logDebug("ret", json.toString());
			String type = json.getString("type");
			if(type.equals("ok")){
				handler.activity.trackReg();
				AppUtils.showToast(handler.activity, 
						handler.activity.getString(R.string.info_reg_succeed), Toast.LENGTH_LONG);
				Intent intent = new Intent();
				intent.putExtra("phone", handler.activity.phone);
				intent.putExtra("passwd", handler.activity.passwd);
				handler.activity.clearSavedInput();
				AppUtils.setRegistered(handler.activity);
				handler.activity.setResult(4, intent);
				handler.activity.finish();
			} else {
				String error = json.getString("ret");
				handler.activity.sendRgei(error);
				AppUtils.showTimedTipsDialog(handler.activity.dialog, handler.activity, error, false, 5000);
			}
		} catch (Exception e) {
			handler.activity.sendRgei("exception");
			e.printStackTrace();
		}
	}

	@Override
	public void onError(String error) {
		AppUtils.showTimedTipsDialog(handler.activity.dialog, handler.activity, 
					handler.activity.getString(R.string.data_error)+error, false, 5000);
		AppUtils.logDebug("http error", error);
		handler.activity.sendRgei("exception");
	}

	@Override
	public void onConnectError() {
		handler.activity.sendRgei("net_error");
		AppUtils.showTimedTipsDialog(handler.activity.dialog, handler.activity, 
				handler.activity.getString(R.string.net_error), false, 5000);
	}

}
