/*
 * Builds the settings screen. Two radio groups first take their choice from the stored
 * speech-speed and satisfaction-tip preferences, and only then get their change listeners. The
 * update button gets SettingClickListener. configureUpdate runs at creation and prepares
 * updateListener, which checkUpdate later passes on while it shows the progress dialog. onPause
 * dismisses both dialogs.
 */
package com.welvenix.location;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.umeng.update.c_2;
import com.umeng.update.k_2;

public class SettingActivity extends MyActivity {
	/** 友盟，版本更新 */
	protected k_2 updateListener = null;

	/** 当正在检测最新版本的对话框 */
	protected Dialog progressDialog = null;
	protected Dialog helpDialog = null;

	/**
	 * 设置语音播报速度
	 */
	protected RadioGroup speedGroup = null;

	/**
	 * 设置满意度提示
	 */
	protected RadioGroup manyiGroup = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initUi();
		configureUpdate();
	}

	/**
	 * 初始化view
	 */
	protected void initUi() {
		progressDialog = AppUtils.createLoadingDialog(this);
		helpDialog = AppUtils.createWaitDialog(this);
		findViewById(R.id.button_update_app).setOnClickListener(
				new SettingClickListener(this));
		initRadioGroups();
	}

	/**
	 * 设置radioGroup的选项状态及事件
	 */
	protected void initRadioGroups() {
		// 语音播报速度
		speedGroup = (RadioGroup) findViewById(R.id.radioGroup_bobaosudu);
		// The stored value is checked before the listener is attached, so setting the initial
		// choice does not trigger SettingSpeedCheckedListener.
		initSpeedSetting();
		speedGroup.setOnCheckedChangeListener(new SettingSpeedCheckedListener(this));
		// 满意度
		manyiGroup = (RadioGroup) findViewById(R.id.radioGroup_shifoumanshi);
		// The same order applies here, so the initial check does not reach
		// SettingTipsCheckedListener.
		initManyiSetting();
		manyiGroup.setOnCheckedChangeListener(new SettingTipsCheckedListener(this));
	}

	/**
	 * 设置满意度提示的选项状态
	 */
	protected void initManyiSetting() {
		boolean showTips = AppUtils.isTipsSatisfied(this);
		if (showTips) {
			manyiGroup.check(R.id.radio_manyi_tips_open);
		} else {
			manyiGroup.check(R.id.radio_manyi_tips_close);

		}
	}

	/**
	 * 设置语音播报的速度原有值
	 */
	protected void initSpeedSetting() {
		int speed = AppUtils.getYuyingSpeed(this);
		// Maps 7, 6 and 5 to radio_kuai, radio_zhong and radio_man. Any other value, such as 0 or
		// 9, also selects radio_zhong.
		switch (speed) {
		case 7:
			speedGroup.check(R.id.radio_kuai);
			break;
		case 6:
			speedGroup.check(R.id.radio_zhong);
			break;
		case 5:
			speedGroup.check(R.id.radio_man);
			break;
		default:
			speedGroup.check(R.id.radio_zhong);
		}
	}

	/**
	 * 初始化友盟版本更新
	 */
	protected void configureUpdate() {
		c_2.e(true);
		c_2.d(true);
		c_2.c(true);
		c_2.a(new SettingUpdateCallback(this));
		// Created here but used only by checkUpdate, which therefore relies on onCreate having run
		// configureUpdate first.
		updateListener = new SettingUpdateResponseListener(this);
		c_2.c(this);
	}

	/**
	 * 手动触发版本更新
	 */
	protected void checkUpdate() {
		c_2.d(false);
		c_2.c(false);
		c_2.a(updateListener);
		AppUtils.showLoadingDialog(progressDialog, this, "正在检测...", true, false);
		c_2.b(this);
		trackCheckUpdate();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppUtils.dismissDialog(helpDialog);
		AppUtils.dismissDialog(progressDialog);
		// Dialog references are dropped only when the activity is finishing.
		if (this.isFinishing()) {
			progressDialog = null;
			helpDialog = null;
		}
	}
}
