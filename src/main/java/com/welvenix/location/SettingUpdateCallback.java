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
		// Status 5, 6 and 7 select slow, medium and fast; any other value leaves the speed
		// unchanged.
		switch (status)
		{
			case 5:
				owner.setSlowSpeed();
				break;
			case 6:
				owner.setMediumSpeed();
				break;
			case 7:
				owner.setFastSpeed();
				break;
			default:
				break;
		}
	}
}
