/*
 * Final step of the initialization chain, run after InitCallback has set the initialized flag. A
 * null error resends the saved request through the RequestManager held by SecretKeyCallback. Any
 * other error goes to the original callback's onError, and the saved request is not sent.
 */
package app.request;

import java.util.Map;

import exception.ApiError;

import callbacks.Callback;

import callbacks.ResultCallback;

/**
 * 初始化完成后重新发送原请求的回调
 */
final class RetryCallback extends Callback {

	private final int httpMethod;
	private final String action;
	private final String url;
	private final Map params;
	private final  ResultCallback callback;

	private SecretKeyCallback secretKeyCallback;

	RetryCallback(SecretKeyCallback secretKeyCallback,int method, String action, String url,Map params, ResultCallback callback) {
		this.secretKeyCallback = secretKeyCallback;
		this.httpMethod = method;
		this.action = action;
		this.url = url;
		this.params = params;
		this.callback = callback;
	}

	@Override
	public final void onResult(ApiError error) {
		if (error == null) {
			// The resend goes through sendWithParams, not send, so it does not check the app key
			// or the initialized flag again.
			this.secretKeyCallback.requestManager.sendWithParams(httpMethod, action, url,
					params, callback);
		} else {
			this.callback.onError(error);
		}
	}

}
