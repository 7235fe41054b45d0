package com.welvenix.location;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/**
 * Passes non-empty input to the callback and dismisses the dialog if the callback accepts it.
 */
class DialogInputConfirmListener implements View.OnClickListener {

	/** The request code. */
	private final int requestCode;
	
	/** The dialog. */
	private final Dialog dialog;
	
	/**
	 * Instantiates a new dialog input confirm listener.
	 *
	 * @param requestCode the request code
	 * @param dialog the dialog
	 */
	DialogInputConfirmListener(int requestCode, Dialog dialog) {
		this.requestCode = requestCode;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		AppUtils.Callback callback = (AppUtils.Callback)view.getTag();
		// The input field sits under a keyed tag, apart from the callback in the plain tag.
		EditText editor = (EditText)view.getTag(R.id.editText_input_comfirm);
		String result = editor.getText().toString();
		// Empty input keeps the dialog open; whitespace-only text is not empty and passes.
		if (result.equals("")) {
			return;
		}
		if (null != callback) {
			// True from the callback closes the dialog; false keeps it open for another try.
			if (callback.onResult(result, requestCode)) {
				dialog.dismiss();
			}
		} else {
			dialog.dismiss();
		}
	}

}
