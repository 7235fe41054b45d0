/*
 * Speaks the current step's instruction, then schedules a DelayedPromptRunnable to speak 10
 * seconds later.
 */
package com.welvenix.location;

import android.os.Handler;

class VoicePromptRunnable implements Runnable {
		final MyEmulateNaviActivity activity;

		VoicePromptRunnable(MyEmulateNaviActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.voiceBroadcaster.speakText(activity.currentStep.getInstruction(),false);
			// new Handler() binds to the calling thread's looper, so run must execute on a looper
			// thread or it throws.
			Handler handler = new Handler();
			handler.postDelayed(new DelayedPromptRunnable(this),
					10000L);
		}

}
