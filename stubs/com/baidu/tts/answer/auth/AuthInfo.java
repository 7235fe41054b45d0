// Stand-in for the Baidu TTS licence check result (com.baidu.tts.answer.auth.AuthInfo).
package com.baidu.tts.answer.auth;

import com.baidu.tts.client.SpeechError;

public class AuthInfo {

	private final SpeechError ttsError;

	public AuthInfo(SpeechError ttsError) {
		this.ttsError = ttsError;
	}

	public boolean isSuccess() {
		return ttsError == null;
	}

	public SpeechError getTtsError() {
		return ttsError;
	}
}
