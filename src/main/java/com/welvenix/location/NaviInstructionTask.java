/*
 * Speaks the current step's instruction, then schedules DelayedPromptTask to speak a
 * keep-following-the-road prompt 10000 ms (ten seconds) later.
 */
package com.welvenix.location;

import android.os.Handler;

class NaviInstructionTask implements Runnable {

    final MyNaviSuperActivity activity;

    NaviInstructionTask(final MyNaviSuperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.voiceBroadcaster.speak(this.activity.currentStep.getInstruction());

        // new Handler() binds to the calling thread's Looper, so run must execute on a thread that
        // has one, such as the main thread.
        final Handler h = new Handler();
        h.postDelayed(new DelayedPromptTask(this), 10000);
    }

}
