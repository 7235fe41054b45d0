/*
 * Abstract Volley request that stores a string body and returns it through RequestConfig.utf8Bytes
 * when the body is sent. Subclasses supply response parsing and delivery.
 */
package base;

import com.android.volley.Request;
import com.android.volley.Response;

import app.request.RequestConfig;

/**
 * 带请求内容的请求基类
 */
public abstract class BaseRequest<T> extends Request<T> {

	// 请求内容
	private final String body;

	public BaseRequest(int method, String url, String body, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.body = body;
	}

	@Override
	public byte[] getBody() {
		return RequestConfig.utf8Bytes(body);
	}

}
