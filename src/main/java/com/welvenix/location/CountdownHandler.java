/*
 * Turns the timer's messages into button updates on the handler's thread. What 0 shows the
 * formatted seconds left, and what 1 re-enables the code button and phone field and restores the
 * button's label and white text.
 */
package com.welvenix.location;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import java.util.Locale;

class CountdownHandler extends Handler{
	final FindPasswdActivity findActivity;
	
	CountdownHandler(FindPasswdActivity act){
		findActivity = act;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 0:
			int second = msg.arg1;
			// The fixed locale keeps the number formatting the same whatever the device locale is.
			String countDownTxt = String.format(Locale.CHINA, findActivity.getString(R.string.get_code_countdown), second);
			findActivity.getCodeButton.setText(countDownTxt);
			break;
		case 1:
			findActivity.getCodeButton.setEnabled(true);
			findActivity.phoneInput.setEnabled(true);
			findActivity.getCodeButton.setText(findActivity.getString(R.string.get_code));
			findActivity.getCodeButton.setTextColor(Color.WHITE);
			break;
		}
		
	}

}
