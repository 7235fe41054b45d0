/*
 * Process-wide dispatcher for encrypted requests. send first checks for an app key. Until the
 * shared initialized flag is set, it requests a secret key, then init, then resends the original
 * call through SecretKeyCallback, InitCallback and RetryCallback. Once initialized, calls go
 * straight to sendWithParams, which builds a RequestConfig and enqueues a JsonRequest whose
 * listeners report back to the ResultCallback. decodeBody is the static helper JsonRequest uses to
 * turn reply bytes into text, unzipping gzip data when present.
 */
package app.request;

import android.content.Context;
import android.text.TextUtils;

import util.AppUtil;
import util.PreferenceStore;

import com.android.volley.RequestQueue;

import exception.ApiError;

import callbacks.ResultCallback;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

/**
 * 网络请求分发层，实现密文的网络请求流程
 */
public class RequestManager {

	private RequestConfig config;
	
	private RequestQueue requestQueue;

	private static RequestManager instance;

	/**
	 * Starts false and is set to true by InitCallback once init answers; while it is false, every
	 * send call starts its own secret-key and init round.
	 */
	AtomicBoolean initialized;

	Context context;

	public RequestManager() {
	}

	/**
	 * @param context Context
	 * @return 单例
	 */
	public static synchronized RequestManager getInstance(Context context) {
		// Only the first Context passed is kept; later calls return the same instance whatever
		// their argument.
		if(instance == null){
			instance = new RequestManager(context);
		}
        return instance;
	}

	/**
	 * @param context Context
	 */
	private RequestManager(Context context) {
		this.initialized = new AtomicBoolean(false);
		this.context = context;
		if (requestQueue == null) {
			requestQueue = PreferenceStore.createQueue(context, null);
		}
		this.requestQueue = requestQueue;
	}

	/***
	 * 发送请求
	 */
	public void send(RequestConfig config, ResultCallback callback) {
		// An empty or missing app key fails at once with code 9001, and no network call is made.
		if (TextUtils.isEmpty(AppUtil.getAppKey(context))) {
			callback.onError(new ApiError(9001, "AppKey is Null, Please initialize BmobSDK."));
		} else {
			int method = config.method;
			String action = config.action;
			String url = config.url;
			Map<String, Object> params = config.params;
			if (!initialized.get()) {
				// 拿密钥
				final ResultCallback secretKeyCallback = new SecretKeyCallback(this, callback, method,action,url, params);
				JSONObject empty = new JSONObject();
				Map<String, Object> body = new HashMap<String, Object>();
				body.put("params", empty);
                enqueue(new RequestConfig(context, 1, "init", "http://open.bmob.cn/8/secret", body), secretKeyCallback);
			} else {
				sendWithParams(method, action, url, params, callback);
			}
		}
	}

	/**
	 * @param config 请求配置
	 * @param callback 回调
	 */
	final void enqueue(RequestConfig config, ResultCallback callback) {
        // Both listeners share the callback, so it hears either a parsed result or an error for
        // the request.
        requestQueue.add(new JsonRequest(this.context, config, new JsonResponseListener(this, callback),
                new RequestErrorListener(this, callback)));
	}


	/**
	 * 按参数发送请求
	 */
	final void sendWithParams(int method, String action, String url, Map<String, Object> params, ResultCallback callback) {
		// A new RequestConfig is built here so the url, headers and signature reflect state set
		// during init, such as the stored api address.
		RequestConfig request = new RequestConfig(context, method, action, url, params);
		this.config = config;
		enqueue(request, callback);
	}

	public static String decodeBody(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
		// Input shorter than two bytes cannot carry the gzip header and is decoded directly with
		// the platform charset.
		if (bytes.length >= 2) {
			byte[] two = new byte[2];
			two[0] = bytes[0];
			two[1] = bytes[1];

			// Joins the first two bytes big-endian: 0x1f followed by 0x8b gives 0x1f8b, the gzip
			// magic number.
			int head = (((two[0] << 8) & 0xff00) | (two[1] & 0xff));
			boolean isZipHead = head == 0x1f8b ? true : false;
			try {
				InputStream is = new ByteArrayInputStream(bytes);
				if (isZipHead) {
					is = new GZIPInputStream(is);
				}
				// readLine drops line breaks, so a multi-line body comes back joined into one
				// line.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is), 1000);
				String line = reader.readLine();
				while (line != null) {
					sb.append(line);
					line = reader.readLine();
				}
				is.close();
			} catch (Exception e) {
				// A read failure is printed, and whatever was read up to that point is returned.
				e.printStackTrace();
			}
		} else {
			sb.append(new String(bytes));
		}
        return sb.toString();
    }

}
