/*
 * Forwards countdown ticks to the activity's handler, so the UI work happens there. Each tick
 * sends what 0 with the whole seconds left in arg1, and the end sends what 1.
 */
package com.welvenix.location;

import android.os.CountDownTimer;
import android.os.Message;

class RegistCodeCountDownTimer extends CountDownTimer {

	final RegistActivity activity;
	
	RegistCodeCountDownTimer(RegistActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		Message m = new Message();  
		m.what = 0;  
		// Integer division truncates, so 59999 ms left gives 59.
		m.arg1 = (int)millisUntilFinished / 1000;  
		activity.handler.sendMessage(m);  
	}

	@Override
	public void onFinish() {
		Message m = new Message();  
		m.what = 1;  
		activity.handler.sendMessage(m);  
	}

}
