/*
 * Switches the password field between visible and masked text whenever the toggle changes.
 */
package com.welvenix.location;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class RegistPasswordToggleListener implements OnCheckedChangeListener {

	final RegistActivity activity;
	
	RegistPasswordToggleListener(RegistActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AppUtils.logDebug("togglebutton", "is checked=" + isChecked);
		if(isChecked)
			activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);    
		else
			activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// Setting the input type can move the cursor, so the selection is placed back at the end
		// of the text. Further typing then continues to append.
		Editable etable = activity.passwordEdit.getText();   
		Selection.setSelection(etable, etable.length()); 
	}

}
