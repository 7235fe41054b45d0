/*
 * Runs password recovery in three steps: a phone check posted through HttpHelper, an SMS code
 * check through SmsVerifyHelper, and SetPasswordTask run on a new thread. Results come back
 * through handler objects built with this activity. onCheckPhoneResult and onSendCodeResult take
 * those results. The activity owns two dialogs and the 60-second code countdown, which onPause and
 * onDestroy tear down.
 */
package com.welvenix.location;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

public class FindPasswdActivity extends MyActivity {
	
	EditText phoneInput = null;
	EditText codeInput = null;
	EditText passwordInput = null;
	Button getCodeButton = null;
	String phone ="";
	String verifyCode = "";
	String newPassword = "";
	Dialog messageDialog = null;
	Dialog waitDialog = null;
	private ToggleButton passwordToggle = null;
	Handler resultHandler = null;
	Handler sendHandler = null;
	
	private CountDownTimer countDownTimer = null;
	SmsVerifyHelper verifier = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_passwd);
		
		initViews();
		initVerifier();
		initHandlers();
	}

	protected void initVerifier(){
		verifier = new SmsVerifyHelper();		
		verifier.initialize(this, new ResultHandler(this));
	}
	
	protected void initSendHandler(){
		sendHandler = new CountdownHandler(this);
	}
	
	/**
	 * Any earlier timer is cancelled first, so only one countdown runs. 60000 ms with 1000 ms
	 * ticks gives 60 ticks. This method disables the button and the phone field and does not
	 * enable them again.
	 */
	protected void startCountDown(){
		if(countDownTimer!=null)
			countDownTimer.cancel();
		countDownTimer = new CodeCountDownTimer(this, 60000, 1000); 
		getCodeButton.setEnabled(false);
		phoneInput.setEnabled(false);
		getCodeButton.setTextColor(0xffdddddd);
		countDownTimer.start();
	}
	
	protected void initViews(){
		messageDialog = AppUtils.createWaitDialog(this);
		waitDialog = AppUtils.createLoadingDialog(this);
		phoneInput = (EditText) findViewById(R.id.editText_phone);
		codeInput = (EditText) findViewById(R.id.editText_yan);
		passwordInput = (EditText) findViewById(R.id.editText_mima);
		final FindPasswdClickListener listener = new FindPasswdClickListener(this);
		getCodeButton = (Button) findViewById(R.id.button_get_yan);
		getCodeButton.setOnClickListener(listener);
		findViewById(R.id.button_send).setOnClickListener(listener);
		findViewById(R.id.textView_kefu).setOnClickListener(listener);
		passwordToggle = (ToggleButton)findViewById(R.id.toggleButton);
		passwordToggle.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
	}
	
	/**检查手机号是否存在*/
	protected void requestCheckPhone(){
		VerifyCodeHandler handler = new VerifyCodeHandler(this);
		HttpHelper request = new HttpHelper();
		request.setUrl(AppUtils.getServerAddress(this));
		request.addParam("flag", "check_phone_exist");
		request.addParam("phone", phone);
		// The key is the phone followed by the flag name: phone 123 sends the key
		// 123check_phone_exist.
		request.addParam("key", phone+"check_phone_exist");
		AppUtils.showLoadingDialog(waitDialog, this, this.getString(R.string.wait_a_minute), false, false);
		request.postAsync(handler);
	}
	
	protected void onCheckPhoneResult(int result, String tips){
		// A result of 0 means success. Any other value shows the tips text from the reply for 5
		// seconds.
		if(result==0){
			trackFpsc();
			AppUtils.showTimedTipsDialog(messageDialog, this, "验证码已发送,请留意接收短信", true, 5000);
		}else{
			AppUtils.showTimedTipsDialog(messageDialog, this, tips, true, 5000);
		}
	}
	
	/**验证码校验结果*/
	protected void onSendCodeResult(int result, String tips){
		if(result == 0){
			onVerifySuccess(tips);
		}else{
			// Only the failure path dismisses the wait dialog. On success the dialog stays up
			// while the new password is submitted.
			waitDialog.dismiss();
			AppUtils.showTimedTipsDialog(messageDialog, this, tips, true, 5000);
		}
	}
	
	/**验证成功*/
	private void onVerifySuccess(String tips){
		trackFpcc();
		submitNewPassword();
	}
	
	/**在后台线程提交新密码*/
	private void submitNewPassword(){
		// Each successful check starts a new thread, and the task receives this activity.
		new Thread(new SetPasswordTask(this)).start();
	}

	protected void initHandlers(){
		initSendHandler();
		resultHandler = new SetPasswordHandler(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppUtils.dismissDialog(waitDialog);
		AppUtils.dismissDialog(messageDialog);
		// Dialogs are dismissed on every pause but released only when the activity is finishing,
		// so a resumed screen can show them again.
		if(isFinishing()){
			waitDialog = null;
			messageDialog = null;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it does not keep ticking after the activity is gone.
		if(countDownTimer!=null)
			countDownTimer.cancel();
	}

}
