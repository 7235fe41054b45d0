// Stand-in for the Baidu TTS engine (com.baidu.tts.client.SpeechSynthesizer): its licence check always refuses, so it never initialises.
package com.baidu.tts.client;

import android.content.Context;

import com.baidu.tts.answer.auth.AuthInfo;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

	public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
	public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
	public static final String PARAM_VOLUME = "volume";
	public static final String PARAM_SPEED = "speed";
	public static final String PARAM_PITCH = "pitch";
	public static final String PARAM_VOCODER_OPTIM_LEVEL = "vocoder_optim_level";
	public static final String PARAM_SPEAKER = "speaker";
	public static final String SPEAKER_FEMALE = "0";

	/** Returned by the calls that need an initialised engine. */
	public static final int ERROR_NOT_INITIALIZED = -1;
	/** Returned by initTts when the licence was not granted. */
	public static final int ERROR_NOT_AUTHORIZED = -2;

	private static SpeechSynthesizer instance;

	private Context context;
	private SpeechSynthesizerListener listener;
	private String appId;
	private final Map<String, String> params = new HashMap<String, String>();

	private SpeechSynthesizer() {
	}

	public static synchronized SpeechSynthesizer getInstance() {
		if (instance == null) {
			instance = new SpeechSynthesizer();
		}
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
		this.listener = listener;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public int setParam(String key, String value) {
		params.put(key, value);
		return 0;
	}

	/** The licence check: this stand-in has no licence to grant, so it always refuses. */
	public AuthInfo auth(TtsMode mode) {
		return new AuthInfo(new SpeechError(ERROR_NOT_AUTHORIZED,
				"no licence for app id " + appId + " (mode " + mode + ")"));
	}

	/** The engine starts only with a granted licence, which auth never gives. */
	public int initTts(TtsMode mode) {
		return ERROR_NOT_AUTHORIZED;
	}

	/** The engine is never initialised (see initTts), so nothing is spoken. */
	public int speak(String text) {
		return ERROR_NOT_INITIALIZED;
	}

	public int stop() {
		return ERROR_NOT_INITIALIZED;
	}
}
