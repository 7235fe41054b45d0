/*
 * Handles the get-code button, the submit button and the support text on the password-reset
 * screen. Each click reads fresh text from the inputs into the activity's fields before it
 * validates them. Only the first check that fails shows a 3-second tip.
 */
package com.welvenix.location;

import android.view.View;

class FindPasswdClickListener implements View.OnClickListener{
	final FindPasswdActivity findActivity;
	
	FindPasswdClickListener(FindPasswdActivity act){
		findActivity = act;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// A valid phone goes to requestCheckPhone first, not straight to an SMS request.
		if(R.id.button_get_yan == id){
			findActivity.phone = findActivity.phoneInput.getText().toString();
			if(!AppUtils.isPhoneNumber(findActivity.phone)){
				AppUtils.showTimedTipsDialog(findActivity.messageDialog, findActivity, "请输入11位手机号码", true, 3000);
			}else{
				findActivity.requestCheckPhone();
			}
		}else if(R.id.button_send == id){
			findActivity.verifyCode = findActivity.codeInput.getText().toString();
			findActivity.newPassword = findActivity.passwordInput.getText().toString();
			// The phone is read again here, so an edit made after requesting the code is the value
			// that gets validated.
			findActivity.phone = findActivity.phoneInput.getText().toString();
			if (!AppUtils.isPhoneNumber(findActivity.phone)){
				AppUtils.showTimedTipsDialog(findActivity.messageDialog, findActivity, "请输入11位手机号码", true, 3000);
			}else{
				// Checks run in order: phone, then code, then password. The SMS code is verified
				// before the loading dialog is shown.
				if (findActivity.verifyCode.equals("")) {
					AppUtils.showTimedTipsDialog(findActivity.messageDialog, findActivity, "请输入验证码", true, 3000);
				} else if(!AppUtils.isPasswordValid(findActivity.newPassword)){
					AppUtils.showTimedTipsDialog(findActivity.messageDialog, findActivity, "请输入6~15位新密码", true, 3000);
				} else {
					findActivity.verifier.verifySmsCode(findActivity.phone, findActivity.verifyCode);
					AppUtils.showLoadingDialog(findActivity.waitDialog, findActivity, "正在验证...", false, false);
				}
			}
		}else if(R.id.textView_kefu == id){
			AppUtils.startQqClient(findActivity);
		}
	}

}
