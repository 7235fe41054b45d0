/*
 * Sends the user's dissatisfaction text to the server. initViews wires the send button to
 * SendNotSatisfySubmitClickListener with this activity. submitContent posts the content with the
 * user's credentials, app version code and current city, showing the loading dialog while the
 * response goes to SendNotSatisfyHandler.
 */
package com.welvenix.location;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 *
 * 当用户表示不满意时，把填写的内容提交到服务器。
 *
 */
public class SendNotSatisfyActivity extends MyActivity {
	/**
	 * 内容
	 */
	protected EditText detailEdit = null;

	/**
	 * 请求服务器展示的dialog
	 */
	protected Dialog dialog = null;

	/**
	 * 以后不再提醒
	 */
	protected CheckBox notTipsCheckBox = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_not_satisfy);
		initViews();
	}

	/**
	 * 初始化View, 设置点击事件
	 */
	protected void initViews() {
		dialog = AppUtils.createLoadingDialog(this);
		detailEdit = (EditText) findViewById(R.id.editText_detail);
		notTipsCheckBox = (CheckBox) findViewById(R.id.checkBox_not_tips_again);
		findViewById(R.id.button_send).setOnClickListener(
				new SendNotSatisfySubmitClickListener(this));
	}

	/**
	 * 提交内容到服务器
	 */
	protected void submitContent(String content) {
		HttpHelper httpHelper = new HttpHelper();
		httpHelper.setUrl(AppUtils.getServerAddress(this));
		httpHelper.addParam("flag", "send_not_satisfy");
		httpHelper.addParam("content", content);
		httpHelper.addParam("city", MyLocationManager.cityText);
		// The numeric version code is sent as its decimal text.
		httpHelper.addParam("ver", AppUtils.getVersionCode(SendNotSatisfyActivity.this) + "");
		httpHelper.addParam("phone", MyApplication.userInfo.phone);
		httpHelper.addParam("passwd", MyApplication.userInfo.pwdHash);

		// The key is the phone number with the flag text appended, the same scheme
		// SendLukuangActivity uses.
		httpHelper.addParam("key", MyApplication.userInfo.phone
				+ "send_not_satisfy");

		// The dialog is shown before the asynchronous post, so it is visible for the whole
		// request.
		AppUtils.showLoadingDialog(dialog, this, "正在发送", true, false);
		httpHelper.postAsync(new SendNotSatisfyHandler(this));
	}
}
