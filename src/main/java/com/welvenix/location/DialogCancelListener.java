package com.welvenix.location;

import android.content.DialogInterface;

/**
 * Notifies the callback when the dialog is cancelled.
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {

	/** The callback. */
	private final AppUtils.Callback callback;
	
	/**
	 * Instantiates a new dialog cancel listener.
	 *
	 * @param callback the callback
	 */
	DialogCancelListener(AppUtils.Callback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Runs on any cancel, such as the back key; reports through onCancel, never onResult.
		if (null != callback) {
			callback.onCancel();
		}
	}
}
