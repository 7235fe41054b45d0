/*
 * Handles sign-in: it checks the phone and password, shows a loading dialog, and passes the pair
 * to LoginRequest. LoginRequest runs LoginRequestTask on a new thread and reports through the
 * handler built in initHandler. On success the entered phone and password are stored in
 * preferences, so initViews can refill them, and the user JSON is loaded into MyApplication. The
 * register and find-password screens are opened for results 1 and 2, and the phone and password
 * they return are copied back into the inputs.
 */
package com.welvenix.location;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.json.JSONObject;

public class LoginActivity extends MyActivity {
	private EditText phoneInput = null;
	EditText passwordInput = null;
	private Button loginButton = null;
	private ToggleButton passwordToggle = null;
	private TextView findPasswordLink = null;
	Dialog messageDialog = null;
	Dialog waitDialog = null;
	private Handler loginHandler = null;
	
	private LoginRequest loginRequest = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		// initHandler must run before LoginRequest is built, because the request captures
		// loginHandler when it is constructed and would otherwise hold null.
		initHandler();
		initViews();
		loginRequest = new LoginRequest(this, loginHandler);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AppUtils.dismissDialog(waitDialog);
		AppUtils.dismissDialog(messageDialog);
		if(isFinishing()){
			waitDialog = null;
			messageDialog = null;
		}
	}

	protected void initViews(){
		messageDialog = AppUtils.createWaitDialog(this);
		waitDialog = AppUtils.createLoadingDialog(this);
		phoneInput = (EditText) findViewById(R.id.editText_phone);
		passwordInput = (EditText) findViewById(R.id.editText_mima);
		loginButton = (Button) findViewById(R.id.button_login);
		passwordToggle = (ToggleButton) findViewById(R.id.toggleButton);
		passwordToggle.setOnCheckedChangeListener(new LoginToggleListener(this));
		findPasswordLink = (TextView) findViewById(R.id.textView_findpasswd);

		final LoginClickListener listener = new LoginClickListener(this);
		loginButton.setOnClickListener(listener);
		findViewById(R.id.button_regist).setOnClickListener(listener);
		findPasswordLink.setOnClickListener(listener);
		findViewById(R.id.textView_kefu).setOnClickListener(listener);
		
		final String savedPhone = AppUtils.getPreference(this, MyApplication.loginPhoneKey);
		// The saved phone is skipped when it is missing, empty or the literal text null. Only a
		// usable phone brings the saved password back with it.
		if(savedPhone!=null && !savedPhone.equals("") && !savedPhone.equals("null")){
			String savedPassword = AppUtils.getPreference(this, MyApplication.loginPasswordKey);
			phoneInput.setText(savedPhone);
			passwordInput.setText(savedPassword);
		}
	}
	
	/**检查输入是否符合要求 然后尝试登录*/
	final void attemptLogin(){
		final String phone = phoneInput.getText().toString();
		// Checks run in order and stop at the first empty field, showing its tip for 5 seconds
		// without sending anything.
		if(phone.length()<=0){
			AppUtils.showTimedTipsDialog(messageDialog, this, "请输入手机号码", true, 5000);
			return;
		}
		
		final String password = passwordInput.getText().toString();
		if(password.length()<=0){
			AppUtils.showTimedTipsDialog(messageDialog, this, "请输入密码", true, 5000);
			return;
		}
	
		AppUtils.showLoadingDialog(waitDialog, this, "正在登录...", false, false);
		loginRequest.login(phone, password);
	}
	
	private void initHandler(){
		loginHandler = new LoginHandler(this);
	}
	
	void onLoginSuccess(JSONObject userJson){
		// Both values are read from the inputs, not from the reply, and stored under the same keys
		// that initViews reads.
		AppUtils.setPreference(this, MyApplication.loginPhoneKey,phoneInput.getText().toString());
		AppUtils.setPreference(this, MyApplication.loginPasswordKey, passwordInput.getText().toString());
		AppUtils.setRegistered(this);
		MyApplication.loadUserInfo(userJson);
	}
	

	
	/**
	 * Holds the last credentials plus the context and handler for LoginRequestTask, which receives
	 * this object. Each login call overwrites the fields and starts another thread.
	 */
	public static class LoginRequest{

		protected String phone = "";
		protected String password = "";
		protected Context context = null;
		protected Handler handler = null;

		public LoginRequest(Context _context, Handler _handler){
			context = _context;
			handler = _handler;
		}
		
		public void login(String _phone, String _password){
			phone = _phone;
			password = _password;
			Thread loginThread = new Thread(new LoginRequestTask(this));
			loginThread.start();
		}
		
	}
	
	/**打开用户注册界面*/
	final void openRegister(){
		Intent intent = new Intent(this,RegistActivity.class);
		startActivityForResult(intent, 1);
	}
	/**打开忘记密码界面*/
	final void openFindPassword(){
		trackFindPw();
		Intent intent = new Intent(this,FindPasswdActivity.class);
		startActivityForResult(intent,2);
	}
	
	/**用户注册和用户修改密码返回的结果，更新本界面的手机号和密码输入，注册返回时再尝试登录*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppUtils.logDebug("RegistActivity", "onActivityResult code="+resultCode);
		// Request code 1 is the register screen and 2 the find-password screen, matching
		// openRegister and openFindPassword.
		switch (requestCode) {
		case 1:
			// Result code 4 from registration fills both inputs and logs in at once. A changed
			// password only fills them.
			if(resultCode==4){
				final String phone = data.getStringExtra("phone");
				final String passwd = data.getStringExtra("passwd");
				phoneInput.setText(phone);
				passwordInput.setText(passwd);
				passwordInput.setInputType(129);
				attemptLogin();
			}
			break;
		case 2:
			if(resultCode==LocationConstants.RESULT_PASSWORD_CHANGED){
				final String phone = data.getStringExtra("phone");
				final String passwd = data.getStringExtra("passwd");
				phoneInput.setText(phone);
				passwordInput.setText(passwd);
				passwordInput.setInputType(129);
			}
			break;
		}
	}

}
