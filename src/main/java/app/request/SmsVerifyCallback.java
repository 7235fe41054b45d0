/*
 * Reads sms_state and verify_state from the reply and hands them, wrapped in an SmsStatus, to the
 * VerifyCallback together with the error.
 */
package app.request;

import exception.ApiError;

import model.SmsStatus;

import callbacks.ResultCallback;

import callbacks.VerifyCallback;

import org.json.JSONObject;

/**
 * 短信及验证状态的回调
 */
final class SmsVerifyCallback extends ResultCallback {

	private final  VerifyCallback callback;

	
	SmsVerifyCallback(SmsHandler smsHandler,VerifyCallback callback) {

		this.callback = callback;

	}

	@Override
	public final void onResult(String json, ApiError error) {
		String smsState = null;
		String verifyState = null;
		// Each field is parsed separately from the same text. If sms_state fails, verify_state is
		// never read and both stay null; a failure on verify_state alone keeps the parsed
		// sms_state.
		try{
			smsState = new JSONObject(json).getString("sms_state");
			verifyState = new JSONObject(json).getString("verify_state");
		}catch(Exception e){}
		this.callback.onResult(new SmsStatus(smsState, verifyState), error);
	}

}
