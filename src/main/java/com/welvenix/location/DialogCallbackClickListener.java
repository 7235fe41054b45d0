package com.welvenix.location;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog and notifies the callback stored as the view's tag.
 */
class DialogCallbackClickListener implements View.OnClickListener {

	/** The dialog. */
	private final Dialog dialog;
	
	/**
	 * Instantiates a new dialog callback click listener.
	 *
	 * @param dialog the dialog
	 */
	DialogCallbackClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		AppUtils.Callback callback = (AppUtils.Callback)view.getTag();
		// The dialog closes before onCancel runs; a null tag just closes it.
		dialog.dismiss();
		if (null != callback) {
			callback.onCancel();
		}
	}
}
