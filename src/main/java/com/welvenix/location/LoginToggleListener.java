/*
 * Shows or masks the login password as the toggle changes, by switching the password field's input
 * type between the visible-password and password text variations.
 */
package com.welvenix.location;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.widget.CompoundButton;

class LoginToggleListener implements CompoundButton.OnCheckedChangeListener {

	final LoginActivity activity;
	
	LoginToggleListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@SuppressLint("InlinedApi")
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AppUtils.logDebug("togglebutton", "is checked=" + isChecked);
		if (isChecked) {
			activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		Editable text = activity.passwordInput.getText();
		// Puts the cursor after the last character, so typing continues at the end once the input
		// type has changed.
		Selection.setSelection(text, text.length());
	}
	
}
