/*
 * Bridges CountDownTimer callbacks to the activity's sendHandler: what 0 carries the whole seconds
 * left in arg1 on each tick, and what 1 signals the end.
 */
package com.welvenix.location;

import android.os.CountDownTimer;
import android.os.Message;

class CodeCountDownTimer extends CountDownTimer{
	final FindPasswdActivity findActivity;
	
	CodeCountDownTimer(FindPasswdActivity act, long millisInFuture, long countDownInterval){
		super(millisInFuture, countDownInterval);
		findActivity = act;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		Message msg = new Message();
		msg.what = 0;
		// Whole seconds are truncated, so 59,400 ms remaining sends 59.
		msg.arg1 = (int) millisUntilFinished/1000;
		findActivity.sendHandler.sendMessage(msg);
	}

	@Override
	public void onFinish() {
		Message msg = new Message();
		msg.what = 1;
		findActivity.sendHandler.sendMessage(msg);
	}

}
