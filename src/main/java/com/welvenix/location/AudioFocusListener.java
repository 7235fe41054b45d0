/*
 * Passes audio focus changes to a handler that holds its TtsManager owner but does nothing with
 * any change.
 */
package com.welvenix.location;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener
{
	final TtsManager owner;
	
	AudioFocusListener(TtsManager owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onAudioFocusChange(int focusChange)
	{
	}
}
