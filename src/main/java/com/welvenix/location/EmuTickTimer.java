/*
 * Drives the simulated navigation as a countdown timer. Each tick advances the activity to its
 * next point unless navigation has ended or emulation is paused. onFinish starts a new timer, so
 * ticking continues until naviEnded is set.
 */
package com.welvenix.location;

import android.os.CountDownTimer;

class EmuTickTimer extends CountDownTimer {

	final MyEmulateNaviActivity myEmulateNaviActivity;

	EmuTickTimer(MyEmulateNaviActivity myEmulateNaviActivity,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.myEmulateNaviActivity = myEmulateNaviActivity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Exceptions from advancing are caught and logged with their stack trace, so one failed
		// step does not escape the tick callback.
		try {
			// 未停止且未暂停时推进到下一个坐标
			if (myEmulateNaviActivity.naviEnded == false
					&& !myEmulateNaviActivity.emuPaused) {
				myEmulateNaviActivity.advanceToNextPoint();
			}
		} catch (Exception ex) {
			AppUtils.logDebug("content", "check Dservice  error:"
					+ ex.toString() + AppUtils.stackTraceToString(ex));
		}

	}

	@Override
	public void onFinish() {
		// Pausing does not stop this chain; only naviEnded prevents the restart.
		if (myEmulateNaviActivity.naviEnded == false) {
			myEmulateNaviActivity.startEmuTimer();
		}

	}
}
