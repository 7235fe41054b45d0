/*
 * Shows the stored profile from MyApplication.userInfo and offers editing and logout. onCreate
 * runs initViews, which creates the confirm dialog, wires one shared click listener to both
 * buttons and fills the text views through refreshInfo. Editing opens UpdateInfoActivity with
 * request code 1, and the views are refreshed only when a result code of 4 comes back. Logout
 * first asks for confirmation in the dialog created here.
 */
package com.welvenix.location;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

/**
 * Read-only view of MyApplication.userInfo, with entry points to edit the profile or log out.
 */
public class UserInfoActivity extends MyActivity {
	
	protected Button updateButton = null, logoutButton = null;
	protected Dialog confirmDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		
		initViews();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// The dialog reference is dropped only when finishing, so it is kept across an ordinary
		// pause.
		if(isFinishing()) {
			confirmDialog = null;
		}
	}
	
	protected void initViews() {
		// confirmLogout reuses this dialog for the logout confirmation.
		confirmDialog = AppUtils.createConfirmDialog(this);
		updateButton = (Button) findViewById(R.id.button_update);
		logoutButton = (Button) findViewById(R.id.button_logout);
		
		//按钮的点击响应放在一个事件中统一处理
		OnClickListener listener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// One listener dispatches by view id. Any other id falls through and does nothing.
				switch(v.getId()) {
				case R.id.button_update:
					openUpdateActivity();
					break;
				case R.id.button_logout:
					confirmLogout();
					break;
				}
			}
			
		};
		
		updateButton.setOnClickListener(listener);
		logoutButton.setOnClickListener(listener);
		
		refreshInfo();
	}
	
	//用户信息刷新
	protected void refreshInfo() {
		((TextView)findViewById(R.id.textView_name)).setText(MyApplication.userInfo.name);

		// Only a value of 1 changes the text, so otherwise the layout's default text stays.
		if(MyApplication.userInfo.isRealName == 1) {
			((TextView)findViewById(R.id.textView_shiming)).setText("已认证");
		}
		
		if(MyApplication.userInfo.isVip == 1) {
			((TextView)findViewById(R.id.textView_vip)).setText("是");
		}
		
		((TextView)findViewById(R.id.textView_carnum)).setText(MyApplication.userInfo.carProvince + MyApplication.userInfo.carLetter + MyApplication.userInfo.carNumber);
		((TextView)findViewById(R.id.textView_cartype)).setText(MyApplication.userInfo.carType);
		((TextView)findViewById(R.id.textView_carfun)).setText(MyApplication.userInfo.carFunction);
		((TextView)findViewById(R.id.textView_carlen)).setText(MyApplication.userInfo.carLength + "米");
		((TextView)findViewById(R.id.textView_carwidth)).setText(MyApplication.userInfo.carWidth + "米");
		((TextView)findViewById(R.id.textView_carheight)).setText(MyApplication.userInfo.carHeight + "米");
		((TextView)findViewById(R.id.textView_zaizhong)).setText(MyApplication.userInfo.carLoad + "吨");
		((TextView)findViewById(R.id.textView_zaizhong_zb)).setText(MyApplication.userInfo.carLoadVolume + "吨");
		((TextView)findViewById(R.id.textView_zaizhong_hz)).setText(MyApplication.userInfo.carLoadWeight + "吨");
		((TextView)findViewById(R.id.textView_regtime)).setText(MyApplication.userInfo.regTime);
		((TextView)findViewById(R.id.textView_qq)).setText(MyApplication.userInfo.qq);
		((TextView)findViewById(R.id.textView_isgreen)).setText(MyApplication.userInfo.greenColorName);
	}
	
	//打开修改用户信息界面
	protected void openUpdateActivity() {
		Intent intent = new Intent(this, UpdateInfoActivity.class);
		// The request code is not checked in onActivityResult. Only the result code matters there.
		startActivityForResult(intent, 1);
	}
	
	//子窗口退出
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code leaves the shown values as they were, even if the profile changed
		// elsewhere.
		if(resultCode == 4) {
			refreshInfo();
		}
	}
	
	//确认注销
	protected void confirmLogout() {
		// Logout happens in UserInfoLogoutCallback once the user confirms. Cancelling does nothing.
		UserInfoLogoutCallback confirmListener = new UserInfoLogoutCallback(this);
		
		AppUtils.showConfirmCancelDialog(confirmDialog, this, "确定要退出登录吗？", confirmListener, "确定", "取消");
	}

}
