/*
 * Maps the chosen speech-speed radio button to a level of 5, 6 or 7. It applies the level to
 * TtsManager at once and saves it with AppUtils.setYuyingSpeed, so the live and stored values
 * match.
 */
package com.welvenix.location;

import android.widget.RadioGroup;

class SettingSpeedCheckedListener implements RadioGroup.OnCheckedChangeListener
{
	final SettingActivity      owner;

	SettingSpeedCheckedListener(SettingActivity act)
	{
		owner = act;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		switch (checkedId)
		{
			case R.id.radio_man:
				TtsManager.getInstance().setSpeed(5);
				AppUtils.setYuyingSpeed(owner, 5);
				break;
			case R.id.radio_zhong:
				TtsManager.getInstance().setSpeed(6);
				AppUtils.setYuyingSpeed(owner, 6);
				break;
			case R.id.radio_kuai:
				TtsManager.getInstance().setSpeed(7);
				AppUtils.setYuyingSpeed(owner, 7);
				break;
			// Any other id, including the -1 RadioGroup reports when the check is cleared, falls
			// back to 6, the same as radio_zhong.
			default:
				TtsManager.getInstance().setSpeed(6);
				AppUtils.setYuyingSpeed(owner, 6);
				break;
		}
	}
}
