package com.welvenix.location;

import android.content.Context;
import android.media.AudioManager;

import com.baidu.tts.answer.auth.AuthInfo;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

/**
 * Wraps the speech synthesizer as a single shared instance. init sets up audio focus handling,
 * engine parameters and authorization. The speak methods pass text to the engine. The engine's
 * callbacks take audio focus when synthesis or speech starts and release it on finish or error.
 * init must run before any other call.
 */
public class TtsManager implements SpeechSynthesizerListener {
	private Context context;
	/**
	 * Created on the first getInstance call and kept for the process lifetime.
	 */
	private static TtsManager instance = null;

	/**
	 * Null until init runs, so speak, stop and setSpeed need init first.
	 */
	private SpeechSynthesizer synthesizer;

	private TtsManager() {
	}

	public static TtsManager getInstance() {
		if (null == instance) {
			// No locking, so the first call should come from a single thread.
			instance = new TtsManager();
		}
		return instance;
	}

	/**
	 * Null until initAudio, so the focus methods need init first.
	 */
	private AudioManager audioManager = null;
	private AudioManager.OnAudioFocusChangeListener focusChangeListener = null;

	public static final int STATE_ONE = 5;
	public static final int STATE_TWO = 6;
	public static final int STATE_THREE = 7;

	// 获取焦点
	public void requestAudioFocus() {
		// Requests focus on the music stream for long-lived playback.
		audioManager.requestAudioFocus(focusChangeListener,
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}

	// 释放焦点
	public void abandonAudioFocus() {
		// Releases focus with the same listener object that requested it.
		audioManager.abandonAudioFocus(focusChangeListener);
	}

	protected void initAudio() {
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);

		// The listener is kept so abandonAudioFocus can pass the same object back.
		focusChangeListener = new AudioFocusListener(this);

	}

	/**
	 * Order matters here. Audio is set up first, then context, listener, app id and model paths
	 * are given to the engine before auth. Speaker selection and initTts run only after a
	 * successful auth.
	 */
	public void init(Context context) {
		this.context = context;

		initAudio();

		this.synthesizer = SpeechSynthesizer.getInstance();
		this.synthesizer.setContext(this.context);
		this.synthesizer.setSpeechSynthesizerListener(this);
		this.synthesizer.setAppId("YOUR_BAIDU_TTS_APP_ID");
		// The model files are expected under the app's data directory in lib, with .so names.
		String textModelFile = this.context.getApplicationContext()
				.getApplicationInfo().dataDir + "/lib/libbd_etts_text.dat.so";
		String speechModelFile = this.context.getApplicationContext()
				.getApplicationInfo().dataDir
				+ "/lib/libbd_etts_speech_female.dat.so";
		this.synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE,
				textModelFile);
		this.synthesizer.setParam(
				SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE,
				speechModelFile);
		// 音量
		this.synthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
		// 语速
		this.synthesizer.setParam(SpeechSynthesizer.PARAM_SPEED,
				String.valueOf(AppUtils.getYuyingSpeed(this.context)));
		// 音调
		this.synthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "7");
		// Vocoder level "10" is passed to the engine unchanged.
		this.synthesizer.setParam(SpeechSynthesizer.PARAM_VOCODER_OPTIM_LEVEL,
				"10");

		// Mixed mode is used both for auth and for initTts.
		AuthInfo authInfo = this.synthesizer.auth(TtsMode.MIX);
		if (authInfo.isSuccess()) {
			logMessage("auth success");
			this.synthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER,
					SpeechSynthesizer.SPEAKER_FEMALE);
			this.synthesizer.initTts(TtsMode.MIX);
		} else {
			// On failure only a log line is written and initTts is skipped.
			String errorMsg = authInfo.getTtsError().getDetailMessage();
			logMessage("auth failed errorMsg=" + errorMsg);
		}
	}

	/**
	 * The speed is applied at once, overriding the stored value read in init.
	 */
	public void setSpeed(int speed) {
		this.synthesizer.setParam(SpeechSynthesizer.PARAM_SPEED,
				String.valueOf(speed));
	}

	public int speak(String text) {
		// Always passes true for the focus flag.
		return speakText(text, true);
	}

	/**
	 * 合成并播放文本
	 * 
	 * @param text
	 * @param proc_focus
	 *            是否进行焦点处理（未使用）
	 * @return 合成引擎的返回值
	 */

	public int speakText(final String text, boolean proc_focus) {
		// Returns the engine's result code unchanged.
		return synthesizer.speak(text);
	}

	/**
	 * 停止合成与播放
	 */
	public void stop() {
		synthesizer.stop();
	}

	private void logMessage(String message) {
		AppUtils.logError("bd speech", message);

	}

	@Override
	public void onSynthesizeStart(String utteranceId) {
		// Focus is requested at synthesis start and again at speech start. It is released when
		// speech finishes or the engine reports an error.
		requestAudioFocus();

	}

	@Override
	public void onSynthesizeDataArrived(String utteranceId, byte[] audioData,
			int progress) {

	}

	@Override
	public void onSynthesizeFinish(String utteranceId) {
		AppUtils.logDebug("bdtts", "onSynthesizeFinish utteranceId="
				+ utteranceId);
	}

	@Override
	public void onSpeechStart(String utteranceId) {
		requestAudioFocus();
	}

	@Override
	public void onSpeechProgressChanged(String utteranceId, int progress) {

	}

	@Override
	public void onSpeechFinish(String utteranceId) {
		// Releases the focus taken at speech start.
		abandonAudioFocus();
	}

	@Override
	public void onError(String taskId, SpeechError error) {
		logMessage("发生错误：" + error);
		// Releases focus on error too, so a failed utterance does not keep other audio ducked.
		abandonAudioFocus();

	}

}
