/*
 * Extracts the integer smsId from the reply JSON and hands it with the error to the IdCallback;
 * any parse failure is swallowed and 0 is reported instead.
 */
package app.request;

import exception.ApiError;

import callbacks.IdCallback;

import callbacks.ResultCallback;

import org.json.JSONObject;

/**
 * 获取短信验证码Id的回调
 */
final class SmsIdCallback extends ResultCallback {


	private final IdCallback callback;

	SmsIdCallback(SmsHandler smsHandler,IdCallback callback) {

		this.callback = callback;

	}

	@Override
	public final void onResult(String json, ApiError error) {
		int smsId =0;
		try{
			smsId = new JSONObject(json).getInt("smsId");
		}catch(Exception e){}
		this.callback.onResult(smsId, error);
	}

}
