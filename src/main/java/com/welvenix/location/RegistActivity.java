/*
 * Drives the first step of registration: phone entry, SMS code request and a server check that the
 * phone number is usable, before handing off to RegistInfoActivity. onCreate builds the SMS
 * helper, views and click listeners, then restores the phone and password saved by an earlier
 * interrupted attempt. A verified phone is saved to preferences and passed, with the password, to
 * the info page. That page's result code 4 is passed back to this activity's caller and closes
 * this screen. Dialogs and the countdown timer are fields shared by the callbacks, and they are
 * released in onPause and onDestroy.
 */
package com.welvenix.location;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

public class RegistActivity extends MyActivity {
	EditText phoneEdit = null, codeEdit = null, passwordEdit = null;
	Button getCodeButton = null;
	String phone = "", smsCode = "", passwd = "";
	Dialog dialog = null, loadingDialog = null;
	private ToggleButton passwordToggle = null;
	SmsVerifyHelper apiRequester = null;
	private CountDownTimer countDownTimer = null;
	Handler handler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		// The SMS helper is built before the views, and the views before restoreLastInput, because
		// checkPhoneInput reads phoneEdit and shows tips in the dialog created by initViews.
		initApiRequester();
		initViews();
		restoreLastInput();
		initHandler();
		trackHitReg();
	}

	protected void initHandler() {
		handler = new RegistCountdownHandler(this);
	}

	protected void startCountDown() {
		// Any running timer is cancelled first, so repeated requests never leave two countdowns
		// driving the same button.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// Counts 60000 ms in 1000 ms ticks, which gives 60 ticks.
		countDownTimer = new RegistCodeCountDownTimer(this, 60000L, 1000L);

		// The button and the phone field stay locked while the code is valid, so the number cannot
		// change after a code was sent to it.
		getCodeButton.setEnabled(false);
		phoneEdit.setEnabled(false);
		getCodeButton.setTextColor(0xFFdddddd);
		countDownTimer.start();
	}

	protected void initApiRequester() {
		apiRequester = new SmsVerifyHelper();
		apiRequester.initialize(this, new RegistResultHandler(this));
	}

	protected void restoreLastInput() {
		phone = AppUtils.getPreference(this, "last_phone");
		passwd = AppUtils.getPreference(this, "last_mi");

		// The literal "null" is treated like a missing value. With no saved phone, the user is
		// prompted to enter one. With a phone and a password, a resume is offered. With a phone
		// but an empty password, nothing happens.
		if (phone == null || phone.equals("") || phone.equals("null"))
			checkPhoneInput();
		else if (passwd != null && !passwd.equals("") && !passwd.equals("null"))
			askResumeRegist();
	}

	protected void checkPhoneInput() {
		if (phoneEdit.getText().toString().equals("")) {
			TtsManager.getInstance().speakText(getString(R.string.regist_tips_1), true);
			AppUtils.showTimedTipsDialog(dialog, this, getString(R.string.why_use_phone_reg), false, 0);
		}
	}

	protected void saveLastInput() {
		// These keys are read back by restoreLastInput and emptied by
		// RegistInfoActivity.clearSavedInput.
		AppUtils.setPreference(this, "last_phone", phone);
		AppUtils.setPreference(this, "last_mi", passwd);
	}

	protected void askResumeRegist() {
		RegistDialogCallback resumeCallback = new RegistDialogCallback(this);
		// The confirm dialog names the saved phone and offers to continue with it or to start
		// over; RegistDialogCallback handles the choice.
		String msg = "上次注册" + phone + "时被中断,是否继续注册该号码?";
		AppUtils.showConfirmCancelDialog(dialog, this, msg, resumeCallback, "继续", "重新开始");
	}

	protected void initViews() {
		dialog = AppUtils.createWaitDialog(this);
		loadingDialog = AppUtils.createLoadingDialog(this);

		phoneEdit = (EditText) findViewById(R.id.editText_phone);
		codeEdit = (EditText) findViewById(R.id.editText_yan);
		passwordEdit = (EditText) findViewById(R.id.editText_mima);

		// One listener instance serves all five clickable views.
		RegistClickListener clickListener = new RegistClickListener(this);

		getCodeButton = (Button) findViewById(R.id.button_get_yan);
		getCodeButton.setOnClickListener(clickListener);
		findViewById(R.id.button_next).setOnClickListener(clickListener);
		findViewById(R.id.textView_protocol).setOnClickListener(clickListener);
		findViewById(R.id.textView_kefu).setOnClickListener(clickListener);
		findViewById(R.id.textView_reg_help).setOnClickListener(clickListener);

		passwordToggle = (ToggleButton) findViewById(R.id.toggleButton);
		passwordToggle.setOnCheckedChangeListener(new RegistPasswordToggleListener(this));
	}

	protected void checkPhoneExists() {
		RegistVerifyHandler verifyHandler = new RegistVerifyHandler(this);

		HttpHelper request = new HttpHelper();
		request.setUrl(AppUtils.getServerAddress(this));
		request.addParam("flag", "check_phone_exist");
		request.addParam("phone", phone);
		// The key value is the phone number followed by the flag string.
		request.addParam("key", phone + "check_phone_exist");
		// The loading dialog is shown before the asynchronous post, and RegistVerifyHandler
		// receives the response.
		AppUtils.showLoadingDialog(loadingDialog, this, getString(R.string.wait_a_minute), false, false);
		request.postAsync(verifyHandler);
	}

	protected void onSendCodeResult(int code, String message) {
		// A code of 0 takes the success path, which shows the tip for 5000 ms and also speaks it.
		// Any other code shows the server's message instead.
		if (code == 0) {
			trackSendCode();
			AppUtils.showTimedTipsDialog(dialog, this, getString(R.string.regist_tips_2), false, 5000);
			TtsManager.getInstance().speakText(getString(R.string.regist_tips_2), true);
		} else {
			AppUtils.showTimedTipsDialog(dialog, this, message, false, 5000);
		}
	}

	protected void onPhoneCheckResult(int code, String message) {
		if (code == 0) {
			proceedToRegistInfo();
		} else {
			AppUtils.showTimedTipsDialog(dialog, this, message, false, 5000);
		}
	}

	private void proceedToRegistInfo() {
		trackCheckCode();
		// The input is saved before the next page opens, so a registration interrupted there can
		// be offered for resume on the next launch.
		saveLastInput();
		openRegistInfoPage();
	}

	final void openRegistInfoPage() {
		Intent intent = new Intent(this, RegistInfoActivity.class);

		Bundle bundle = new Bundle();
		bundle.putString("phone", phone);
		bundle.putString("passwd", passwd);

		intent.putExtras(bundle);
		// Request code 0 is not checked in onActivityResult; only the result code matters.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppUtils.logDebug("RegistActivity", "onActivityResult code=" + resultCode);
		// Only result 4 is forwarded with its data and closes this screen. Any other result leaves
		// the user here.
		if (resultCode == 4) {
			setResult(4, data);
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppUtils.dismissDialog(loadingDialog);
		AppUtils.dismissDialog(dialog);
		// References are cleared only when finishing, so a merely paused activity can reuse its
		// dialogs on return.
		if (isFinishing()) {
			loadingDialog = null;
			dialog = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from reaching views of a destroyed activity.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

}
