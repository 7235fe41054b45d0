/*
 * Updates the get-code button from timer messages. For what 0 it formats the seconds into the
 * label. For what 1 it re-enables the button and the phone field and restores the original label
 * in white. Other values are ignored.
 */
package com.welvenix.location;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import java.util.Locale;

class RegistCountdownHandler extends Handler {

	final RegistActivity activity;
	
	RegistCountdownHandler(RegistActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 0:
			int seconds = msg.arg1;
			String str = String.format(Locale.CHINA, activity.getString(R.string.get_code_countdown), seconds);
			activity.getCodeButton.setText(str);
			break;
		case 1:
			activity.getCodeButton.setEnabled(true);  
			activity.phoneEdit.setEnabled(true);
			activity.getCodeButton.setText(activity.getString(R.string.get_code));
			activity.getCodeButton.setTextColor(Color.WHITE);
			break;
		}
	}
	
}
