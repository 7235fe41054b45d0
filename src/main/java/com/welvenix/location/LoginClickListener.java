/*
 * Routes login screen clicks by view id to logging in, registering, password recovery or starting
 * the QQ client; clicks from any other view do nothing.
 */
package com.welvenix.location;

import android.view.View;

class LoginClickListener implements View.OnClickListener {

	final LoginActivity activity;
	
	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.button_login == id) {
			activity.attemptLogin();
		} else if (R.id.button_regist == id) {
			activity.openRegister();
		} else if (R.id.textView_findpasswd == id) {
			activity.openFindPassword();
		} else if (R.id.textView_kefu == id) {
			AppUtils.startQqClient(activity);
		}
	}
	
}
