package com.welvenix.location;

import android.view.View;

/**
 * Handles the update, logout and back buttons of the user info screen.
 */
class UserInfoClickListener implements View.OnClickListener {
	
	/** The activity. */
	final UserInfoActivity activity;
	
	
	/**
	 * Instantiates a new user info click listener.
	 *
	 * @param activity the activity
	 */
	UserInfoClickListener(UserInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (R.id.button_update == id) {
			activity.openUpdateActivity();
		} else if (R.id.button_logout == id) {
			activity.confirmLogout();
		} else {
			// Every id other than update and logout, including back, closes the screen.
			activity.finish();
		}
	}
}
