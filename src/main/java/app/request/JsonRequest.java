/*
 * Volley request that sends a RequestConfig's method, url and signature through BaseRequest and
 * turns the raw reply into a JSONObject. parseNetworkResponse runs first: it unpacks the bytes
 * with RequestManager.decodeBody, then decrypts them. The secret-key URL is decrypted with its
 * Response-Id header and every other URL with AppUtil.decryptBody, and the result is wrapped with
 * cache headers. deliverResponse then passes the parsed object to the listener.
 */
package app.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import base.BaseRequest;

import util.AppUtil;
import util.CacheHelper;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;

import java.util.Map;

import org.json.JSONObject;

/**
 * 自定义请求类，支持请求头
 */
public final class JsonRequest extends BaseRequest {

    private RequestConfig config;

    private Response.Listener<JSONObject> listener;

    private Context context;

    /**
     * @param context       Context
     * @param config        Request config
     * @param listener      Response listener, or null
     * @param errorListener Error listener
     */
    public JsonRequest(Context context, RequestConfig config, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(config.method, config.url, config.signature, listener, errorListener);
        this.context = context;
        this.config = config;
        this.listener = listener;
    }


    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        // A config with no header map falls back to the base request's headers.
        return config.headers != null ? config.headers : super.getHeaders();
    }

    @Override
    protected final void deliverResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        // With no listener the parsed response is only logged and then dropped.
        if (listener != null) {
            listener.onResponse(jsonObject);
        } else {
            Log.d("smile", "BmobRequest--complete json object request without ui response.");
        }
    }

    @Override
    protected final Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String body = RequestManager.decodeBody(response.data);
            // If the Response-Id checks below fail, json keeps this initial value and is still
            // handed to the JSONObject parse at the end.
            String json = "";
            // 解码
            if (config.url.equals("http://open.bmob.cn/8/secret")) {
                // 此处使用Response-Id来解密
                String responseId = response.headers.get("Response-Id");
                if (!TextUtils.isEmpty(responseId)) {
                    // The header must be longer than 16 characters; an id of 16 characters or
                    // fewer is only logged.
                    if (responseId.length() > 16) {
                        json = AppUtil.decryptResponse(responseId, body);
                    } else {
                        Log.e("bmob", "the length of responseId must be greater than 16.");
                    }
                } else {
                    Log.e("bmob", "responseHeaders does not containts response-id.");
                }

            } else {
                json = AppUtil.decryptBody(context, body);
            }
            // Cache metadata for the Volley cache is derived from the response headers through
            // CacheHelper.
            return Response.success(new JSONObject(json), CacheHelper.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any exception from decoding, decrypting or parsing becomes a ParseError, which
            // Volley routes to the error listener instead of deliverResponse.
            return Response.error(new ParseError(e));
        }
    }
}
