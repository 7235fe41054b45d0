// Stands in for the Umeng feedback SDK's FeedbackAgent (a plain stand-in: there is no Umeng feedback service here).
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void startFeedbackActivity() {
		Log.i("FeedbackAgent", "feedback screen asked by " + context.getClass().getSimpleName());
	}

	public void updateUserInfo() {
		Log.i("FeedbackAgent", "user info update asked by " + context.getClass().getSimpleName());
	}
}
