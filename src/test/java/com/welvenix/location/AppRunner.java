package com.welvenix.location;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs the app in Robolectric as the launcher and the system would: starts the launcher activity,
 * starts each activity an activity asks for, hands results back when one finishes, and lets the
 * main looper run while replies of the stand-in servers arrive on their threads.
 */
final class AppRunner {
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	private final Deque<Integer> requestCodes = new ArrayDeque<>();

	/** A fresh process: the app's statics would not outlive it, as they outlive a test in the same JVM. */
	AppRunner() {
		MyApplication.offlineMapController = null;
		MyApplication.locationManager = null;
		MyApplication.lastLocation = null;
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** A GPS fix, as the device would give it. */
	static void setLocation(double lat, double lng) {
		LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAccuracy(10);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).simulateLocation(l);
	}

	/**
	 * The last SMS code the stand-in server sent to a phone, read from the server's own copy of its
	 * class (the one the test JVM started, outside Robolectric's sandbox).
	 */
	static String smsCode(String phone) throws Exception {
		return (String) ClassLoader.getSystemClassLoader().loadClass("standin.StandInServer")
				.getMethod("lastSmsCode", String.class).invoke(null, phone);
	}

	/**
	 * A new user on the stand-in server, registered as RegistInfoActivity posts it: a truck 4.2 m
	 * high, 2.5 m wide and 12 m long, with 10 t approved load and 20 t total mass, plate 京A12345.
	 */
	static String newUser(String passwd) {
		String phone = "139" + String.format("%08d", new Random().nextInt(100000000));
		String[][] fields = { { "phone", phone }, { "passwd", passwd }, { "name", "张师傅" },
				{ "carsheng", "京" }, { "carletter", "A" }, { "carnum", "12345" }, { "cartype", "厢式货车" },
				{ "carfun", "普通货运" }, { "carlen", "12" }, { "carwidth", "2.5" }, { "carheight", "4.2" },
				{ "zaizhong", "20.130" }, { "zaizhongzb", "10.000" }, { "zaizhonghz", "10.000" }, { "yaoqingma", "" },
				{ "isgreen", "绿标" }, { "qq", "" }, { "channel", "0" }, { "city", "北京市" }, { "flag", "regist" },
				{ "devid", "test" }, { "key", phone + "regist" } };
		HttpHelper request = new HttpHelper();
		request.setUrl(AppUtils.getServerAddress(context()));
		for (String[] f : fields) {
			request.addParam(f[0], f[1]);
		}
		request.postForm();
		return phone;
	}

	/** Logs in as LoginActivity does: the login is saved and the user's object loaded. */
	static void login(String phone, String passwd) throws Exception {
		HttpHelper request = new HttpHelper();
		request.setUrl(AppUtils.getServerAddress(context()));
		request.addParam("flag", "login");
		request.addParam("phone", phone);
		request.addParam("passwd", passwd);
		request.addParam("lastnotsatisfy", "");
		request.addParam("ver", "1");
		request.addParam("key", phone + "login");
		JSONObject reply = new JSONObject(request.postForm()).getJSONObject("ret");
		AppUtils.setPreference(context(), MyApplication.loginPhoneKey, phone);
		AppUtils.setPreference(context(), MyApplication.loginPasswordKey, passwd);
		MyApplication.loadUserInfo(reply.getJSONObject("ret"));
		MyApplication.userInfo.pwdHash = passwd;
	}

	/**
	 * The start with the saved login of a user registered with the password abc123, the how-to-use
	 * pages already seen, located at (lat, lng): returns on the main map once it has the location.
	 */
	static AppRunner mainScreen(String phone, double lat, double lng) throws Exception {
		login(phone, "abc123");
		AppUtils.setPreference(context(), "isshowusetips", "true");
		setLocation(lat, lng);
		AppRunner app = new AppRunner();
		app.launch();
		if (!app.waitFor(() -> app.top() instanceof MainActivity && ((MainActivity) app.top()).currentLatLng != null)) {
			throw new AssertionError("the main map was not reached: " + app.screen());
		}
		return app;
	}

	/** Starts the launcher activity, as the launcher's intent does. */
	Activity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(context(), WelcomeActivity.class);
		return start(intent);
	}

	/** Starts one screen directly, as another screen of the app would. */
	Activity start(Intent intent) {
		push(intent, -1);
		return top();
	}

	Activity top() {
		return stack.peek().get();
	}

	/** Lets ms of clock time pass on the main looper, following the activities started and finished. */
	Activity run(long ms) {
		for (long t = 0; t < ms; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			follow();
		}
		return top();
	}

	/** Waits, in real time and at most 10 s, until the condition holds, running the main looper meanwhile. */
	boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			run(100);
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	/** Clicks a view of the top screen and lets the app react. */
	Activity click(int id) {
		top().findViewById(id).performClick();
		return run(200);
	}

	private void push(Intent intent, int requestCode) {
		Class<? extends Activity> c;
		try {
			c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		if (!stack.isEmpty()) {
			stack.peek().pause().stop();
		}
		stack.push(Robolectric.buildActivity(c, intent).setup());
		requestCodes.push(requestCode);
	}

	private void follow() {
		boolean changed = true;
		while (changed) {
			changed = false;
			ShadowActivity top = shadowOf(top());
			ShadowActivity.IntentForResult next = top.getNextStartedActivityForResult();
			if (next != null && next.intent.getComponent() != null
					&& next.intent.getComponent().getPackageName().equals(context().getPackageName())) {
				push(next.intent, next.requestCode);
				changed = true;
			} else if (top().isFinishing() && stack.size() > 1) {
				ActivityController<? extends Activity> done = stack.pop();
				int requestCode = requestCodes.pop();
				int resultCode = shadowOf(done.get()).getResultCode();
				Intent data = shadowOf(done.get()).getResultIntent();
				done.pause().stop().destroy();
				ActivityController<? extends Activity> back = stack.peek();
				if (requestCode >= 0) {
					shadowOf(back.get()).receiveResult(done.getIntent(), resultCode, data);
				}
				if (!back.get().isFinishing()) {
					back.restart().start().resume();
				}
				changed = true;
			} else if (top().isFinishing() && !top().isDestroyed()) {
				// The system destroys the finished last screen of the app.
				stack.peek().pause().stop().destroy();
			}
		}
	}

	/** The screen as a person sees it: the activity, the visible texts, and the dialog in front. */
	String screen() {
		StringBuilder sb = new StringBuilder(top().getClass().getSimpleName()).append(':');
		texts(top().getWindow().getDecorView(), sb);
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			sb.append(" | dialog:");
			texts(d.getWindow().getDecorView(), sb);
		}
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(" [").append(((TextView) v).getText()).append(']');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				texts(g.getChildAt(i), sb);
			}
		}
	}

	/** Saves a PNG of the top screen. */
	void savePng(String path) throws Exception {
		View root = top().getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream(path)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
