/*
 * Speaks a fixed prompt telling the driver to keep to the current road until the next voice
 * prompt. It uses the activity reached through the VoicePromptRunnable that scheduled it.
 */
package com.welvenix.location;

class DelayedPromptRunnable implements Runnable {
	final VoicePromptRunnable promptRunnable;

	DelayedPromptRunnable(VoicePromptRunnable promptRunnable) {
		this.promptRunnable = promptRunnable;
	}

	@Override
	public void run() {
		promptRunnable.activity.voiceBroadcaster.speakText("在听到下一条语音提示前，请沿当前道路行驶！",false);
	}
}
