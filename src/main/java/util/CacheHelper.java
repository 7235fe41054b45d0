/*
 * Delegates to Volley's HttpHeaderParser, so the entry follows that parser's reading of the
 * response headers.
 */
package util;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * 由响应头生成缓存项
 */
public class CacheHelper {

	public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
		return HttpHeaderParser.parseCacheHeaders(response);
	}

}
