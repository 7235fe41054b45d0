/*
 * Builds what one encrypted request needs: it resolves the final url, gets headers from AppUtil,
 * and fills the JSON object stored under the "params" key with signing and client fields. The
 * string form of that object is then signed. The secret-key URL also gets the app key and is
 * signed together with the User-Agent header, while every other URL uses AppUtil.sign. Only the
 * secret-key and init URLs are sent without a timestamp. The static helpers convert between
 * strings and UTF-8 bytes.
 */
package app.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import util.AppUtil;
import util.PreferenceStore;

import java.nio.charset.Charset;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求配置：请求类型、链接、请求头及请求内容
 * 
 */
@SuppressLint("NewApi")
public class RequestConfig {

	// 请求类型:POST/ PUT/ GET/ DELETE
	public int method;

	/**
	 * The value "api" makes a relative url be resolved against the stored api address; any other
	 * value keeps url as given.
	 */
	public String action;

	// 请求链接
	public String url;

	// params:加密前参数
	public Map<String, Object> params;

	// 请求头们
	public Map<String, String> headers;

	// signature:由body生成的请求内容
	public String signature;

	// 加密前的body
	private JSONObject body;

	public static byte[] utf8Bytes(String body) {
		// Null and empty input both encode to an empty byte array.
		if (body == null || body.length() <= 0) {
			body = "";
		}
		return body.getBytes(Charset.forName("utf-8"));
	}

	public static String bytesToUtf8(byte[] bytes) {
		return new String(bytes,  Charset.forName("utf-8"));
	}

	public RequestConfig() {
	}

	/**
	 * @param context Context
	 * @param method 请求类型
	 * @param action 为api时，相对链接拼接到保存的api地址后
	 * @param url 请求链接
	 * @param params params
	 */
	public RequestConfig(Context context, int method, String action, String url,
			Map<String, Object> params) {
		// 请求类型
		this.method = method;
		this.action = action;
		this.params = params;
		PreferenceStore store = new PreferenceStore(context);
		// 注意，此处初始化API接口链接
		if(action.equals("api")){
			// The built-in default is used until InitCallback has stored the api value returned by
			// init.
			String api = store.get("api", "http://open.bmob.cn");
			// A relative path without "://" is appended to the api address; a full url is kept
			// unchanged.
			if (!url.contains("://")) {
				this.url = api + url;
			} else {
				this.url = url;
			}
		}else{
			this.url = url;
		}
		// 添加请求头
		this.headers = AppUtil.buildHeaders(context, url);
		// 组装成签名需要的参数
		body = (JSONObject) params.get("params");
		try {
			if(url.equals("http://open.bmob.cn/8/secret")){
				body.put("appKey", AppUtil.getAppKey(context));
			}
			
			body.put("appSign", AppUtil.buildSign(context));

			JSONObject client = new JSONObject();
			client.put("caller", "Android");
			JSONObject ex = new JSONObject();
			ex.put("version", Build.VERSION.RELEASE);
			ex.put("package", context.getPackageName());
			ex.put("uuid", AppUtil.getUuid(context));
			client.put("ex", ex);
			body.put("client", client);
			body.put("v", "v1.0.1");
			if(!url.equals("http://open.bmob.cn/8/secret")&&!url.equals("http://open.bmob.cn/8/init")){
				body.put("timestamp", AppUtil.currentTimestamp());
			}
		} catch (JSONException e) {
			// A JSON failure is only printed, and the signature below is still computed from the
			// fields added so far.
			e.printStackTrace();
		}
		// 生产signature
		if(url.contains("http://open.bmob.cn/8/secret")){
			this.signature = AppUtil.signWithAgent(context, headers.get("User-Agent"),body.toString());
		}else{
			this.signature = AppUtil.sign(body.toString());
		}
	}
}
