/*
 * Turns a Volley failure into an ApiError for the ResultCallback. The checks run in order: an HTTP
 * response keeps its status code, then timeouts and missing connectivity each get a fixed code and
 * message, and anything else gets 9015 with the error's text.
 */
package app.request;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import exception.ApiError;

import callbacks.ResultCallback;

/**
 * 错误回调
 */
final class RequestErrorListener implements Response.ErrorListener {

    private final  ResultCallback callback;

    RequestErrorListener(RequestManager requestManager,ResultCallback callback) {

        this.callback = callback;

    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Checked first, so any error that carries a response reports its HTTP status code rather
        // than one of the fixed codes.
        if (error.networkResponse != null) {
            callback.onError(new ApiError(error.networkResponse.statusCode, error.getMessage()));
        } else if (TimeoutError.class.isAssignableFrom(error.getClass())) {
            callback.onError(new ApiError(9010, "The network is not normal.(Time out)"));
        } else if (NoConnectionError.class.isAssignableFrom(error.getClass())) {
            callback.onError(new ApiError(9016, "The network is not available,please check your network!"));
        } else {
            callback.onError(new ApiError(9015, error.toString()));
        }
    }

}
