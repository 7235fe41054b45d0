/*
 * Submits the registration form through validateAndSubmit once the user confirms the check-info
 * dialog; cancelling does nothing.
 */
package com.welvenix.location;

class CheckInfoDialogCallback implements AppUtils.Callback {
	final CheckInfoClickListener listener;

	CheckInfoDialogCallback(CheckInfoClickListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onResult(String data, int requestCode) {
		listener.activity.validateAndSubmit();
		return false;
	}

	@Override
	public void onCancel() {
	}

}
