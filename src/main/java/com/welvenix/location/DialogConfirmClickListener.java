package com.welvenix.location;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog and reports the confirmation to the callback stored as the view's tag.
 */
class DialogConfirmClickListener implements View.OnClickListener {

	/** The dialog. */
	private final Dialog dialog;
	
	/** The request code. */
	private final int requestCode;
	
	/**
	 * Instantiates a new dialog confirm click listener.
	 *
	 * @param dialog the dialog
	 * @param requestCode the request code
	 */
	DialogConfirmClickListener(Dialog dialog, int requestCode) {
		this.dialog = dialog;
		this.requestCode = requestCode;
	}

	@Override
	public void onClick(View view) {
		AppUtils.Callback callback = (AppUtils.Callback)view.getTag();
		// The dialog closes before onResult runs; the result text is always empty and onResult's
		// return value is ignored here.
		if (null != callback) {
			dialog.dismiss();
			callback.onResult("", requestCode);
		} else {
			dialog.dismiss();
		}
	}
}
