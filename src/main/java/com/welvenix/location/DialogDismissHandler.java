/*
 * Dismisses the Dialog carried as a message's obj, and only while that dialog is still showing.
 */
package com.welvenix.location;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

/**
 * The Class DialogDismissHandler.
 */
class DialogDismissHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		Dialog dialog = (Dialog)msg.obj;
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
