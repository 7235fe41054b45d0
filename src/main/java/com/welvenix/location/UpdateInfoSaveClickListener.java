package com.welvenix.location;

import android.view.View;

/**
 * Asks the user to confirm the entered info before saving it.
 */
class UpdateInfoSaveClickListener implements View.OnClickListener {
	
	/** The activity. */
	final UpdateInfoActivity activity;
	
	
	/**
	 * Instantiates a new update info save click listener.
	 *
	 * @param activity the activity
	 */
	UpdateInfoSaveClickListener(UpdateInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// A click only opens the confirmation; the save itself happens in UpdateInfoSaveCallback
		// once the dialog reports a result.
		AppUtils.Callback callback = new UpdateInfoSaveCallback(this);
		AppUtils.showConfirmCancelDialog(activity.tipsDialog, activity,
					activity.getString(R.string.info_check_info), callback,
					activity.getString(R.string.info_save), activity.getString(R.string.info_change));
	}
}
