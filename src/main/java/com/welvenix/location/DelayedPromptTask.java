/*
 * Runnable that makes the owning navigation activity's voice broadcaster speak a fixed prompt to
 * keep following the current road.
 */
package com.welvenix.location;

class DelayedPromptTask implements Runnable {

	final NaviInstructionTask task;
	
	DelayedPromptTask(final NaviInstructionTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.voiceBroadcaster.speak("在听到下一条语音提示前，请沿当前道路行驶！");
	}

}
