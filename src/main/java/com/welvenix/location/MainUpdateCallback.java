package com.welvenix.location;

/**
 * Maps event codes 5, 6 and 7 passed to a(int) onto three tracking calls on MainActivity. Other
 * codes are ignored.
 */
class MainUpdateCallback implements com.umeng.update.a_2 {
	final MainActivity activity;

	MainUpdateCallback(MainActivity main_activity) {
		activity = main_activity;
	}

	@Override
	public void a(int event) {
		switch (event) {
		case 5:
			activity.trackDlUpdate();
			break;
		case 6:
			activity.trackIgnoreUpdate();
			break;
		case 7:
			activity.trackNotUpdate();
			break;
		default:
			break;
		}
	}
}
