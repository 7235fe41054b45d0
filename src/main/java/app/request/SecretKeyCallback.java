/*
 * Handles the reply to the secret-key request that RequestManager.send issues before
 * initialization. On success it stores secretKey in AppUtil and enqueues the init request, with
 * InitCallback wrapping a RetryCallback that holds the original request. The chain therefore runs
 * secret key, then init, then the original call. On error the original callback gets onError and
 * the chain stops.
 */
package app.request;

import java.util.HashMap;
import java.util.Map;

import util.AppUtil;

import exception.ApiError;

import callbacks.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口的回调意义：返回一个secretKey
 */
final class SecretKeyCallback extends ResultCallback{


	private final  ResultCallback callback;
	private final int httpMethod;
	private final String action;
	private final String url;
	private final Map params;
	RequestManager requestManager;

	SecretKeyCallback(RequestManager requestManager,ResultCallback callback, int method,String action,String url, Map params) {
		this.requestManager = requestManager;
		this.callback = callback;
		this.httpMethod = method;
		this.action = action;
		this.url = url;
		this.params = params;
	}

	@Override
	public final void onResult(String json, ApiError error) {
		if (error == null) {
			String secretKey;
			try{
				secretKey = new JSONObject(json).getString("secretKey");
				AppUtil.secretKey = secretKey;
			}catch(JSONException e){}
			// Init goes out as a method-1 request with an empty params object, built the same way
			// as the secret-key request.
			JSONObject empty = new JSONObject();
			Map<String, Object> body = new HashMap<String, Object>();
			body.put("params", empty);
            this.requestManager.enqueue(new RequestConfig(requestManager.context,
								1, "init", "http://open.bmob.cn/8/init",
								body),
					new InitCallback(this.requestManager,
							new RetryCallback(this, httpMethod, action, url, params, callback)));
		} else {
			this.callback.onError(error);
		}
	}
}
