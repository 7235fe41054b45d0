/*
 * Adapts a ResultCallback to an ErrorCallback by dropping the JSON payload and forwarding only the
 * error.
 */
package app.request;

import exception.ApiError;

import callbacks.ErrorCallback;

import callbacks.ResultCallback;

/**
 * 只传递错误结果的回调
 */
final class PassThroughCallback extends ResultCallback {

	private final  ErrorCallback callback;

	PassThroughCallback(SmsHandler smsHandler,ErrorCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onResult(String json, ApiError error) {
		this.callback.onResult(error);
	}

}
