/*
 * Static request-layer helpers sharing static state: timeOffset shifts the clock, appKey is
 * returned as stored, and the uuid is created once and kept in PreferenceStore. Headers carry only
 * a fixed User-Agent and the sign is the package name.
 */
package util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 请求层的工具：AppKey、请求头、签名参数、时间戳，及请求体的编码与解码
 */
public class AppUtil {

	// 本地时间与服务器时间之差（秒），init时算出
	public static int timeOffset = 0;

	// secret接口返回的密钥
	public static String secretKey = null;

	// SmsHandler.initialize保存的AppKey
	public static String appKey = null;

	public static String getAppKey(Context context) {
		return appKey;
	}

	public static Map<String, String> buildHeaders(Context context, String url) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("User-Agent", "Android");
		return headers;
	}

	/**
	 * appSign：应用的包名
	 */
	public static String buildSign(Context context) {
		return context.getPackageName();
	}

	/**
	 * 第一次使用时生成并保存的uuid
	 */
	public static String getUuid(Context context) {
		PreferenceStore store = new PreferenceStore(context);
		String uuid = store.get("uuid", "");
		// An empty stored value, as on the first call, triggers a new random UUID that later calls
		// reuse.
		if (uuid.length() == 0) {
			uuid = UUID.randomUUID().toString();
			store.put("uuid", uuid);
		}
		return uuid;
	}

	/**
	 * 服务器时间（秒）
	 */
	public static long currentTimestamp() {
		// Local seconds minus the offset: with local time 1000 s and timeOffset 5, the result is
		// 995.
		return System.currentTimeMillis() / 1000 - timeOffset;
	}

	// 请求体及响应体以明文传输：编码与解码均原样返回

	public static String sign(String body) {
		return body;
	}

	public static String signWithAgent(Context context, String userAgent, String body) {
		return body;
	}

	public static String decryptResponse(String responseId, String body) {
		return body;
	}

	public static String decryptBody(Context context, String body) {
		return body;
	}

}
