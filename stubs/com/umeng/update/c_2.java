// Stand-in for the Umeng update SDK's static facade (com.umeng.update.c_2): every check answers "up to date".
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class c_2 {

	/** Status given to the result listener: no newer version. */
	public static final int STATUS_NO_UPDATE = 1;

	private static k_2 updateListener;
	private static a_2 dialogListener;
	private static boolean flagC;
	private static boolean flagD;
	private static boolean flagE;

	public static void a(k_2 listener) {
		updateListener = listener;
	}

	public static void a(a_2 listener) {
		dialogListener = listener;
	}

	public static void c(boolean value) {
		flagC = value;
	}

	public static void d(boolean value) {
		flagD = value;
	}

	public static void e(boolean value) {
		flagE = value;
	}

	/** Manual check. */
	public static void b(Context context) {
		check();
	}

	/** Automatic check. */
	public static void c(Context context) {
		check();
	}

	/** Shows the update dialog for a found update; no update is ever found here. */
	public static void a(Context context, o_2 info) {
	}

	private static void check() {
		final k_2 listener = updateListener;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.a(STATUS_NO_UPDATE, null);
			}
		});
	}
}
