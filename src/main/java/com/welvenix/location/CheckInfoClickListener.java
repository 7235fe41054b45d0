package com.welvenix.location;

import android.view.View;
import android.view.View.OnClickListener;

class CheckInfoClickListener implements OnClickListener {

	final RegistInfoActivity activity;
	
	CheckInfoClickListener(RegistInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Submission happens only in the callback's onResult. onCancel does nothing, so the form
		// stays open for changes.
		CheckInfoDialogCallback callback = new CheckInfoDialogCallback(this);
		AppUtils.showConfirmCancelDialog(activity.confirmDialog, activity, 
				activity.getString(R.string.info_check_info),callback, activity.getString(R.string.info_is_ok), activity.getString(R.string.info_change));
	}

}
