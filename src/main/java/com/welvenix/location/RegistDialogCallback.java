/*
 * On confirm, tracks the event and opens the registration info page. On cancel, speaks the first
 * registration tip only when the phone field is empty, then tracks the return.
 */
package com.welvenix.location;

class RegistDialogCallback implements AppUtils.Callback {

	final RegistActivity activity;
	
	RegistDialogCallback(RegistActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onResult(String result, int value) {
		activity.trackCtReg();
		activity.openRegistInfoPage();
		return false;
	}

	@Override
	public void onCancel() {
		if(activity.phoneEdit.getText().toString().equals("")){
			TtsManager.getInstance().speakText(activity.getString(R.string.regist_tips_1), true);
		}
		activity.trackRetReg();
	}

}
