/*
 * Sends the two SMS verification calls through a new SmsHandler that wraps the caller's Context.
 * Each entry point builds a JSON object with the phone and one more named field. It nests that
 * object under the "params" key of a RequestConfig and passes it to the shared RequestManager,
 * with an adapter callback that receives both the handler and the caller's callback. initialize
 * stores the app key in AppUtil and is meant to run before either request.
 */
package app.request;

import android.content.Context;

import util.AppUtil;

import callbacks.ErrorCallback;
import callbacks.IdCallback;
import callbacks.ResultCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信验证码：初始化、请求验证码、验证验证码
 */
public class SmsHandler {

	private final Context context;

	private SmsHandler(Context context) {
		this.context = context;
	}

	/**
	 * 保存AppKey，须先于其他调用
	 */
	public static void initialize(Context context, String appKey) {
		AppUtil.appKey = appKey;
	}

	/**
	 * 请求发送短信验证码，返回的smsId交给callback
	 */
	public static void requestSmsCode(Context context, String phone, String template, IdCallback callback) {
		SmsHandler handler = new SmsHandler(context);
		// SmsIdCallback gets both the handler and the caller's IdCallback, so the raw result is
		// converted before the caller sees it.
		handler.send("/8/requestSmsCode", params(phone, "template", template), new SmsIdCallback(handler, callback));
	}

	/**
	 * 验证短信验证码，error为null表示通过
	 */
	public static void verifySmsCode(Context context, String phone, String code, ErrorCallback callback) {
		SmsHandler handler = new SmsHandler(context);
		handler.send("/8/verifySmsCode", params(phone, "code", code), new PassThroughCallback(handler, callback));
	}

	/**
	 * The result holds two keys, "phone" and the given name. A JSONException is only printed, so
	 * the caller still gets whatever was put before it.
	 */
	private static JSONObject params(String phone, String name, String value) {
		JSONObject params = new JSONObject();
		try {
			params.put("phone", phone);
			params.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * 只设置相对链接：RequestConfig的构造方法会立即拼上api地址，init之前拼的是默认地址，
	 * 所以由RequestManager在init之后再生成
	 */
	private void send(String url, JSONObject params, ResultCallback callback) {
		RequestConfig config = new RequestConfig();
		config.method = 1;
		config.action = "api";
		config.url = url;
		config.params = new HashMap<String, Object>();
		config.params.put("params", params);
		RequestManager.getInstance(context).send(config, callback);
	}

}
