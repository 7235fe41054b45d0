package com.welvenix.location;

class SettingUpdateCallback implements com.umeng.update.a_2
{
	final SettingActivity      owner;

	SettingUpdateCallback(SettingActivity act)
	{
		owner = act;
	}

	@Override
	public void a(int status)
	{
		// Status 5, 6 and 7 each go to one update tracking call; other values are ignored.
		switch (status)
		{
			case 5:
				owner.trackDlUpdate();
				break;
			case 6:
				owner.trackIgnoreUpdate();
				break;
			case 7:
				owner.trackNotUpdate();
				break;
			default:
				break;
		}
	}
}
