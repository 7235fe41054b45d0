/*
 * Dispatches every click on the registration screen by view id: requesting an SMS code,
 * submitting, opening the agreement or help pages, and contacting support. The get-code button
 * only starts a phone-existence check. Submit checks the agreement, then phone, code and password
 * in that order, and shows the first failure as a five-second tip. Only after all checks pass does
 * it verify the code and show a loading dialog. Unknown ids are ignored.
 */
package com.welvenix.location;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

class RegistClickListener implements OnClickListener {

	final RegistActivity activity;
	
	RegistClickListener(RegistActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(R.id.button_get_yan == id){
			activity.phone = activity.phoneEdit.getText().toString();
			if(AppUtils.isPhoneNumber(activity.phone)){
				activity.checkPhoneExists();
			} else {
				AppUtils.showTimedTipsDialog(activity.dialog, activity, "请输入11位手机号码", false, 5000);
			}
		} else if(R.id.button_next==id){
			// The agreement is checked first and returns early, so no field is read or validated
			// until the box is ticked.
			boolean isChecked = ((CheckBox)activity.findViewById(R.id.checkBox_agree)).isChecked();
			if(!isChecked){
				AppUtils.showTimedTipsDialog(activity.dialog, activity, "您必须同意服务协议才能注册", false, 5000);
				return;
			}
			activity.smsCode = activity.codeEdit.getText().toString();
			activity.passwd = activity.passwordEdit.getText().toString();
			activity.phone = activity.phoneEdit.getText().toString();
			if(!AppUtils.isPhoneNumber(activity.phone)){
				AppUtils.showTimedTipsDialog(activity.dialog, activity, "请输入11位手机号码", false, 5000);
			} else if(activity.smsCode.equals("")){
				AppUtils.showTimedTipsDialog(activity.dialog, activity, "请输入验证码", false, 5000);
			} else if(!AppUtils.isPasswordValid(activity.passwd)){
				AppUtils.showTimedTipsDialog(activity.dialog, activity, "请输入6~15位密码", false, 5000);
			} else {
				activity.apiRequester.verifySmsCode(activity.phone, activity.smsCode);
				AppUtils.showLoadingDialog(activity.loadingDialog, activity, "正在验证...", false, false);
			}
		} else if(R.id.textView_protocol==id){
			// Both web pages open MyWebViewActivity with "url" and "title" extras. This one tracks
			// after building the intent, while the help page tracks before.
			Intent intent = new Intent(activity, MyWebViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", activity.getString(R.string.protocol_addr));
			bundle.putString("title", "用户服务协议");
			intent.putExtras(bundle);
            activity.trackProtocol();
			activity.startActivity(intent);
		} else if(R.id.textView_kefu==id){
			AppUtils.startQqClient(activity);
		} else if(R.id.textView_reg_help==id){
			activity.trackHitrh();
			Intent intent = new Intent(activity, MyWebViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", activity.getString(R.string.reg_help_addr));
			bundle.putString("title", "注册教程");
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}

}
