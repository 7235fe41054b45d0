package com.welvenix.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import app.request.RequestManager;
import callbacks.ResultCallback;

/**
 * The SMS layer's error paths: the service's refusals as the screens get them, in SmsVerifyHelper's messages (what 0
 * for sending, 1 for checking; arg1 0 on success, 1 with the text to show), and the replies and failures that
 * app.request's listeners turn into errors with codes.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsLayerTest {
	private final List<Message> messages = new ArrayList<Message>();

	private SmsVerifyHelper helper() {
		SmsVerifyHelper helper = new SmsVerifyHelper();
		helper.initialize(AppRunner.context(), new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(Message.obtain(msg));
			}
		});
		return helper;
	}

	@Test
	public void serverRefusalsReachTheScreenWithTheirMessages() throws Exception {
		SmsVerifyHelper helper = helper();
		String phone = "136" + String.format("%08d", new Random().nextInt(100000000));
		// A result code other than 200: the number's format is refused by the service.
		helper.requestSmsCode("1360000");
		assertEquals("获取验证码失败:errorCode:301,msg:手机号码格式不正确", next(0, 1));
		helper.requestSmsCode(phone);
		assertEquals("", next(0, 0));
		// A second code within a minute: the service answers 10010, shown as the rate-limit text.
		helper.requestSmsCode(phone);
		assertEquals("获取验证码失败，请不要频烦获取验证码！1分钟内只能获取1次,1小时内只能获取5次，1天内只能获取10次", next(0, 1));
	}

	@Test
	public void failedRepliesAndConnectionsBecomeErrorsWithTheirCodes() throws Exception {
		List<String> got = new ArrayList<String>();
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onResult(String json, exception.ApiError error) {
				got.add(json + (error == null ? "" : " " + error.getCode() + " " + error.getMessage()));
			}
		};
		Response.Listener<Object> replies = listener("app.request.JsonResponseListener", callback);
		replies.onResponse(new JSONObject("{\"result\":{\"code\":200,\"message\":\"ok\"},\"data\":{\"smsId\":7}}"));
		replies.onResponse(new JSONObject("{\"result\":{\"code\":10010,\"message\":\"too often\"},\"data\":{}}"));
		replies.onResponse(null);
		// a refusal without data, and a success whose data is missing
		replies.onResponse(new JSONObject("{\"result\":{\"code\":10010,\"message\":\"too often\"}}"));
		replies.onResponse(new JSONObject("{\"result\":{\"code\":200,\"message\":\"ok\"}}"));
		Response.ErrorListener errors = listener("app.request.RequestErrorListener", callback);
		errors.onErrorResponse(new ServerError(new NetworkResponse(503, new byte[0], null, false)));
		errors.onErrorResponse(new TimeoutError());
		errors.onErrorResponse(new NoConnectionError());
		errors.onErrorResponse(new VolleyError("bad reply"));
		assertEquals("{\"smsId\":7}", got.get(0));
		assertEquals("{} 10010 too often", got.get(1));
		assertEquals("{} 9002 null", got.get(2));
		assertEquals("{} 10010 too often", got.get(3));
		assertEquals("{} 9002 {\"result\":{\"code\":200,\"message\":\"ok\"}}", got.get(4));
		assertTrue(got.get(5).startsWith("{} 503 "));
		assertEquals("{} 9010 The network is not normal.(Time out)", got.get(6));
		assertEquals("{} 9016 The network is not available,please check your network!", got.get(7));
		assertEquals("{} 9015 com.android.volley.VolleyError: bad reply", got.get(8));
	}

	/** One of app.request's package-private listeners, as RequestManager makes it for a request. */
	@SuppressWarnings("unchecked")
	private static <T> T listener(String name, ResultCallback callback) throws Exception {
		Constructor<?> c = Class.forName(name).getDeclaredConstructor(RequestManager.class, ResultCallback.class);
		c.setAccessible(true);
		return (T) c.newInstance(null, callback);
	}

	/** The text of the next message from the helper, after checking its kind and result. */
	private String next(int what, int arg1) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (messages.isEmpty() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		Message m = messages.remove(0);
		assertEquals(what, m.what);
		assertEquals(arg1, m.arg1);
		return m.obj.toString();
	}
}
