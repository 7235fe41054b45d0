package com.welvenix.location;

/**
 * Closes the user info screen once the logout was confirmed.
 */
class UserInfoLogoutCallback implements AppUtils.Callback {
	
	/** The activity. */
	final UserInfoActivity activity;
	
	
	/**
	 * Instantiates a new user info logout callback.
	 *
	 * @param activity the activity
	 */
	UserInfoLogoutCallback(UserInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onResult(String result, int resultcode) {
		// Same result code 4 as a successful info update, so the caller gets one code for both.
		activity.setResult(4);
		activity.finish();
		return false;
	}

	@Override
	public void onCancel() {
		// DO NOTHING
	}
}
