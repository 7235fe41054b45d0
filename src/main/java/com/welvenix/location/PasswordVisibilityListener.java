/*
 * Switches the activity's password field between plain and masked text when the toggle changes,
 * then puts the cursor back at the end.
 */
package com.welvenix.location;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.widget.CompoundButton;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener{
	final FindPasswdActivity findActivity;
	
	PasswordVisibilityListener(FindPasswdActivity act){
		findActivity = act;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AppUtils.logDebug("togglebutton", "is checked="+ isChecked);
		if(isChecked){
			findActivity.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);  
		}else{
			findActivity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		Editable editable = findActivity.passwordInput.getText();
		// Puts the cursor after the last character so typing continues at the end, for example at
		// offset 8 for an eight-character password, or at 0 when the field is empty.
		Selection.setSelection(editable, editable.length());
	}

}
