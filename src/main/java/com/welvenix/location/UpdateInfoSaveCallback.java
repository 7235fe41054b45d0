package com.welvenix.location;

/**
 * Submits the form once the user confirmed the save dialog.
 */
class UpdateInfoSaveCallback implements AppUtils.Callback {
	
	/** The owner. */
	final UpdateInfoSaveClickListener owner;
	
	
	/**
	 * Instantiates a new update info save callback.
	 *
	 * @param updateInfoSaveClickListener the update info save click listener
	 */
	UpdateInfoSaveCallback(UpdateInfoSaveClickListener updateInfoSaveClickListener) {
		owner = updateInfoSaveClickListener;
	}
	
	@Override
	public boolean onResult(String result, int resultcode) {
		// Any result submits the form; the result text and request code are ignored.
		owner.activity.submitForm();
		return false;
	}

	@Override
	public void onCancel() {
		// DO NOTHING
	}
}
