/*
 * Handles the reply to the init request that follows the secret-key step. It stores the returned
 * api base address for later RequestConfig instances and records the gap between device and server
 * clocks in AppUtil.timeOffset. It then marks the shared RequestManager as initialized and hands
 * the error, if any, to the wrapped Callback.
 */
package app.request;

import util.AppUtil;
import util.PreferenceStore;

import exception.ApiError;

import callbacks.Callback;
import callbacks.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化的结果返回回调
 */
final class InitCallback extends ResultCallback {


	private final Callback callback;

    private RequestManager requestManager;
	
	InitCallback(RequestManager requestManager,Callback callback) {
        this.requestManager = requestManager;
		this.callback = callback;
	}

	@Override
	public final void onResult(String json, ApiError error) {
		try {
			String api = new JSONObject(json).getString("api");
			long timeStamp = new JSONObject(json).getLong("timestamp");
            new PreferenceStore(requestManager.context).put("api", api);
			// Both values are in seconds: a device time of 1000 and a server timestamp of 990 give
			// an offset of 10.
			long currentTime = System.currentTimeMillis()/1000;
            AppUtil.timeOffset = (int) (currentTime - timeStamp);
		} catch (JSONException e) {
		}
		// Set whether or not parsing succeeded, so later send calls skip the key exchange and go
		// straight to sendWithParams.
		requestManager.initialized.set(true);
		this.callback.done(error);

	}

}
