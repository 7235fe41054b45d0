package com.welvenix.location;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog and notifies the callback stored as the view's tag.
 */
class DialogCancelClickListener implements View.OnClickListener {

	/** The dialog. */
	private final Dialog dialog;
	
	/**
	 * Instantiates a new dialog cancel click listener.
	 *
	 * @param dialog the dialog
	 */
	DialogCancelClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		AppUtils.Callback callback = (AppUtils.Callback)v.getTag();
		dialog.dismiss();
		// Cancel reports through onCancel; with no callback in the tag the dialog just closes.
		if (null != callback) {
			callback.onCancel();
		}
	}
}
