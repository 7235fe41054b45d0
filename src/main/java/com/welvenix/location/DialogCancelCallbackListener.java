package com.welvenix.location;

import android.content.DialogInterface;

/**
 * Notifies the callback when the dialog is cancelled.
 */
class DialogCancelCallbackListener implements DialogInterface.OnCancelListener {

	/** The callback. */
	private final AppUtils.Callback callback;
	
	/**
	 * Instantiates a new dialog cancel callback listener.
	 *
	 * @param callback the callback
	 */
	DialogCancelCallbackListener(AppUtils.Callback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// A null callback is allowed; cancelling then only closes the dialog.
		if (null != callback) {
			callback.onCancel();
		}
	}

}
