/*
 * Unwraps the server's JSON envelope for a JsonRequest: the result object carries a code and a
 * message. Code 200 forwards the data object as a string, with a null error, to the
 * ResultCallback's onResult. Any other code, a missing field or a null response is reported
 * through onError as an ApiError.
 */
package app.request;

import com.android.volley.Response;

import exception.ApiError;

import callbacks.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应结果回调
 */
final class JsonResponseListener implements Response.Listener {

    private final  ResultCallback callback;

    JsonResponseListener(RequestManager requestManager, ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        if (response != null) {
            try {
                JSONObject result = response.getJSONObject("result");
                int code = result.getInt("code");
                String message = result.getString("message");
                if (code != 200) {
                    callback.onError(new ApiError(code, message));
                } else {
                    callback.onResult(response.getJSONObject("data").toString(), null);
                }
            } catch (JSONException e) {
                // A missing result, code, message or data field lands here and reports code 9002
                // with the whole response text.
                callback.onError(new ApiError(9002, response.toString()));
            }
        } else {
            callback.onError(new ApiError(9002, String.valueOf(response)));
        }
    }
}
