package com.welvenix.location;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * Page, event and error tracker behind MyActivity: every report is written to the log.
 */
public class ErrorReporter {
	private static final String TAG = "ErrorReporter";

	public static final ErrorReporter tracker = new ErrorReporter();

	public void pausePage(Context context) {
		Log.i(TAG, "pause page " + context.getClass().getSimpleName());
	}

	public void resumePage(Context context) {
		Log.i(TAG, "resume page " + context.getClass().getSimpleName());
	}

	public void recordEvent(Context context, String id) {
		Log.i(TAG, "event " + id);
	}

	public void recordAction(Context context, String id) {
		Log.i(TAG, "action " + id);
	}

	public void recordEventParams(Context context, String id, HashMap<String, String> params) {
		Log.i(TAG, "event " + id + " " + params);
	}

	public void recordError(Context context, Throwable err) {
		Log.e(TAG, "error in " + context.getClass().getSimpleName(), err);
	}

	public void report(Context context, String message) {
		Log.e(TAG, "report from " + context.getClass().getSimpleName() + ": " + message);
	}

	/**
	 * Called once at start; the tracker needs no set-up, so this only records the start.
	 */
	public static class Registry {
		public static void register(Context context) {
			Log.i(TAG, "registered by " + context.getClass().getSimpleName());
		}
	}
}
