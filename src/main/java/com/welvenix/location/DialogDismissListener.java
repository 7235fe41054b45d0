package com.welvenix.location;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog stored as the clicked view's tag.
 */
class DialogDismissListener implements View.OnClickListener {

	@Override
	public void onClick(View view) {
		// The view's tag must hold the Dialog, or the cast fails.
		Dialog dialog = (Dialog)view.getTag();
		dialog.dismiss();
	}
}
