// Stand-in for the Baidu TTS error value (com.baidu.tts.client.SpeechError).
package com.baidu.tts.client;

public class SpeechError {

	public final int code;

	public final String description;

	public SpeechError(int code, String description) {
		this.code = code;
		this.description = description;
	}

	public String getDetailMessage() {
		return "(" + code + ")" + description;
	}

	@Override
	public String toString() {
		return getDetailMessage();
	}
}
