/*
 * Collects the driver's name, plate and vehicle details for the phone and password handed over by
 * RegistActivity, and posts them as a registration request. onCreate validates the intent extras
 * first, and it builds the handler and views only when both values are present. validateAndSubmit
 * reads every field, normalises and range-checks the numbers, and stops at the first failure with
 * a tag for sendRgei and a 5-second tip. Only when everything passes does it call requestRegist,
 * which posts asynchronously to the InfoSubmitHandler built in initHandler. clearSavedInput
 * empties the preference keys RegistActivity uses to offer a resume.
 */
package com.welvenix.location;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import java.util.Locale;

public class RegistInfoActivity extends MyActivity {
	private Spinner provinceSpinner = null;
	private Spinner letterSpinner = null;
	private Spinner carTypeSpinner = null, carLengthSpinner = null,
			carFunSpinner = null, carWidthSpinner = null, carHeightSpinner = null;
	private Spinner greenSpinner = null;
	EditText carTypeEdit = null, carFunEdit = null, carLengthEdit = null;
	private EditText nameEdit = null, numberEdit = null, loadEdit = null,
			loadHzEdit = null, loadZbEdit = null, inviteCodeEdit = null;
	EditText carWidthEdit = null, carHeightEdit = null;
	private EditText qqEdit = null;
	String phone = "", passwd = "";
	private String name = "", carNum = "", qq = "";
	Dialog dialog = null, confirmDialog = null, loadingDialog = null;
	ScrollView scrollView = null;
	private Handler handler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_info);
		// When the extras are missing, finish has already been requested, and no views or handler
		// are built.
		if (checkIntentArgs()) {
			initHandler();
			initViews();
			// The opening tips use confirmDialog, while validation errors use the separate dialog
			// field.
			AppUtils.showTimedTipsDialog(confirmDialog, this,
					getString(R.string.info_reg_begin_tips), false, 5000);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppUtils.dismissDialog(confirmDialog);
		AppUtils.dismissDialog(dialog);
		AppUtils.dismissDialog(loadingDialog);
		// Dialog references are dropped only when the activity is finishing, so a pause followed
		// by a resume keeps them usable.
		if (isFinishing()) {
			loadingDialog = null;
			confirmDialog = null;
			dialog = null;
		}
	}

	protected boolean checkIntentArgs() {
		boolean res = false;
		Bundle bundle = this.getIntent().getExtras();
		// Returns true only when both phone and password are present and non-empty. Every other
		// case calls finish and returns false.
		if (bundle == null) {
			RegistInfoActivity.this.finish();
		} else {
			phone = bundle.getString("phone");
			passwd = bundle.getString("passwd");
			if (phone == null || phone.equals("") || passwd == null
					|| passwd.equals(""))
				finish();
			else
				res = true;
		}
		return res;
	}

	protected void initViews() {
		dialog = AppUtils.createWaitDialog(this);
		confirmDialog = AppUtils.createConfirmDialog(this);
		loadingDialog = AppUtils.createLoadingDialog(this);

		nameEdit = (EditText) findViewById(R.id.editText_name);

		numberEdit = (EditText) findViewById(R.id.editText_number);

		carTypeEdit = (EditText) findViewById(R.id.editText_chexing);
		carFunEdit = (EditText) findViewById(R.id.editText_gongneng);
		carLengthEdit = (EditText) findViewById(R.id.editText_chechang);
		loadEdit = (EditText) findViewById(R.id.editText_zaizhong);
		loadHzEdit = (EditText) findViewById(R.id.editText_zaizhong_hz);
		loadZbEdit = (EditText) findViewById(R.id.editText_zaizhong_zb);

		inviteCodeEdit = (EditText) findViewById(R.id.editText_yaoqingma);
		qqEdit = (EditText) findViewById(R.id.editText_qq);
		carWidthEdit = (EditText) findViewById(R.id.editText_chekuan);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		// carWidthEdit gets a ScrollToBottomListener, which is given this activity and so can
		// reach the scrollView looked up just before.
		carWidthEdit.setOnClickListener(new ScrollToBottomListener(this));
		carHeightEdit = (EditText) findViewById(R.id.editText_chegao);

		provinceSpinner = (Spinner) findViewById(R.id.Spinner_sheng);
		// Each spinner follows the same pattern: an array resource adapter, the stock dropdown
		// layout, and for the vehicle spinners an item listener bound to this activity.
		ArrayAdapter<CharSequence> provinceAdapter = ArrayAdapter
				.createFromResource(this, R.array.sheng,
						android.R.layout.simple_spinner_item);
		provinceAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		provinceSpinner.setAdapter(provinceAdapter);
		provinceSpinner.setSelected(true);

		letterSpinner = (Spinner) findViewById(R.id.Spinner_letter);
		ArrayAdapter<CharSequence> letterAdapter = ArrayAdapter
				.createFromResource(this, R.array.letter,
						android.R.layout.simple_spinner_item);
		letterAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		letterSpinner.setAdapter(letterAdapter);
		letterSpinner.setSelected(true);

		carTypeSpinner = (Spinner) findViewById(R.id.Spinner_chexing);
		ArrayAdapter<CharSequence> carTypeAdapter = ArrayAdapter
				.createFromResource(this, R.array.cartype,
						android.R.layout.simple_spinner_item);
		carTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		carTypeSpinner.setAdapter(carTypeAdapter);
		carTypeSpinner.setSelected(true);
		carTypeSpinner
				.setOnItemSelectedListener(new RegistCarTypeSpinnerListener(this));

		carFunSpinner = (Spinner) findViewById(R.id.Spinner_gongneng);
		ArrayAdapter<CharSequence> carFunAdapter = ArrayAdapter
				.createFromResource(this, R.array.carfun,
						android.R.layout.simple_spinner_item);
		carFunAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		carFunSpinner.setAdapter(carFunAdapter);
		carFunSpinner.setSelected(true);
		carFunSpinner
				.setOnItemSelectedListener(new RegistCarFunctionSpinnerListener(
						this));

		carLengthSpinner = (Spinner) findViewById(R.id.Spinner_chechang);
		ArrayAdapter<CharSequence> carLengthAdapter = ArrayAdapter
				.createFromResource(this, R.array.carlen,
						android.R.layout.simple_spinner_item);
		carLengthAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		carLengthSpinner.setAdapter(carLengthAdapter);
		carLengthSpinner.setSelected(true);
		carLengthSpinner
				.setOnItemSelectedListener(new RegistCarLengthSpinnerListener(this));

		carWidthSpinner = (Spinner) findViewById(R.id.Spinner_chekuan);
		ArrayAdapter<CharSequence> carWidthAdapter = ArrayAdapter
				.createFromResource(this, R.array.carwidth,
						android.R.layout.simple_spinner_item);
		carWidthAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		carWidthSpinner.setAdapter(carWidthAdapter);
		carWidthSpinner.setSelected(true);
		carWidthSpinner
				.setOnItemSelectedListener(new RegistCarWidthSpinnerListener(this));

		carHeightSpinner = (Spinner) findViewById(R.id.Spinner_chegao);
		ArrayAdapter<CharSequence> carHeightAdapter = ArrayAdapter
				.createFromResource(this, R.array.carheight,
						android.R.layout.simple_spinner_item);
		carHeightAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		carHeightSpinner.setAdapter(carHeightAdapter);
		carHeightSpinner.setSelected(true);
		carHeightSpinner
				.setOnItemSelectedListener(new RegistCarHeightSpinnerListener(this));

		// greenSpinner gets no item listener; its selected text is read directly at submit time.
		greenSpinner = (Spinner) findViewById(R.id.Spinner_isgreen);
		ArrayAdapter<CharSequence> greenAdapter = ArrayAdapter
				.createFromResource(this, R.array.isgreen,
						android.R.layout.simple_spinner_item);
		greenAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		greenSpinner.setAdapter(greenAdapter);

		Button submit = (Button) findViewById(R.id.button_regist);
		submit.setOnClickListener(new CheckInfoClickListener(this));
	}

	final void validateAndSubmit() {
		// Every whitespace run is removed, not just the ends, so an input like "A B" becomes "AB".
		name = nameEdit.getText().toString().replaceAll("\\s+", "");
		// Plate letters are uppercased with a fixed locale before validation, so the check and the
		// server see one form.
		carNum = numberEdit.getText().toString().toUpperCase(Locale.CHINA)
				.replaceAll("\\s+", "");
		String carProvince = provinceSpinner.getSelectedItem().toString();
		String carLetter = letterSpinner.getSelectedItem().toString();

		// Checks run in a fixed order: name, plate, type, function, length, width, height, the
		// three weights, and then the invite code. Each failure shows a tip and stops, so only the
		// first error is reported.
		if (!AppUtils.isChineseName(name)) {
			sendRgei("name");
			AppUtils.showTimedTipsDialog(dialog, this,
					getString(R.string.info_name_error), false, 5000);
		} else if (!AppUtils.isCodeValid(carNum)) {
			sendRgei("number");
			AppUtils.showTimedTipsDialog(dialog, this,
					getString(R.string.info_car_num_error), false, 5000);
		} else {
			String carType = carTypeSpinner.getSelectedItem().toString();
			// Choosing the "other" entry switches the value to the matching text field, which must
			// not be empty. Spinner values are sent exactly as displayed.
			if (carType.equals(getString(R.string.info_other))) {
				carType = carTypeEdit.getText().toString().replaceAll("\\s+",
						"");
				if (carType.equals("")) {
					sendRgei("cartype");
					AppUtils.showTimedTipsDialog(dialog, this,
							getString(R.string.info_enter_type), false, 5000);
					return;
				}
			}

			String carFun = carFunSpinner.getSelectedItem().toString();
			if (carFun.equals(getString(R.string.info_other))) {
				carFun = carFunEdit.getText().toString().replaceAll("\\s+", "");
				if (carFun.equals("")) {
					sendRgei("carfun");
					AppUtils.showTimedTipsDialog(dialog, this,
							getString(R.string.info_enter_fun), false, 5000);
					return;
				}
			}

			String carLength = carLengthSpinner.getSelectedItem().toString();
			if (carLength.equals(getString(R.string.info_other))) {
				carLength = carLengthEdit.getText().toString()
						.replaceAll("\\s+", "");
				if (carLength.equals("")) {
					sendRgei("len_emp");
					AppUtils.showTimedTipsDialog(dialog, this,
							getString(R.string.info_enter_length), false, 5000);
					return;
				} else {
					// Values above 30 are taken as millimetres only when they reach 1000. For
					// example, 5000 becomes 5.0 and is sent as "5.000", while 50 is rejected. NaN
					// needs its own test because NaN > 30 is false, and NaN >= 1000 is also false,
					// so NaN is rejected.
					double carLen = AppUtils.parseNumber(carLength);
					if (carLen > 30 || Double.isNaN(carLen)) {
						if (carLen >= 1000)
							carLen *= 0.001;
						else {
							sendRgei("len_tl");
							AppUtils.showTimedTipsDialog(dialog, this,
									getString(R.string.info_enter_right_length),
									false, 5000);
							return;
						}
					}
					// Only typed lengths are reformatted to three decimals; spinner choices keep
					// their text.
					carLength = String.format(Locale.CHINA, "%.3f", carLen);
				}
			}

			String carWidth = carWidthSpinner.getSelectedItem().toString();
			if (carWidth.equals(getString(R.string.info_other))) {
				carWidth = carWidthEdit.getText().toString().replaceAll("\\s+",
						"");
				if (carWidth.equals("")) {
					sendRgei("width_emp");
					AppUtils.showTimedTipsDialog(dialog, this,
							getString(R.string.info_enter_width), false, 5000);
					return;
				} else {
					double carWid = AppUtils.parseNumber(carWidth);
					// Same rule as length, with an upper limit of 4. For example, 2500 becomes 2.5
					// and 6 is rejected.
					if (carWid > 4 || Double.isNaN(carWid)) {
						if (carWid >= 1000)
							carWid *= 0.001;
						else {
							sendRgei("width_tl");
							AppUtils.showTimedTipsDialog(dialog, this,
									getString(R.string.info_enter_right_width),
									false, 5000);
							return;
						}
					}
					carWidth = String.format(Locale.CHINA, "%.3f", carWid);
				}
			}

			String carHeight = carHeightSpinner.getSelectedItem().toString();
			if (carHeight.equals(getString(R.string.info_other))) {
				carHeight = carHeightEdit.getText().toString()
						.replaceAll("\\s+", "");
				if (carHeight.equals("")) {
					sendRgei("height_emp");
					AppUtils.showTimedTipsDialog(dialog, this,
							getString(R.string.info_enter_height), false, 5000);
					return;
				} else {
					double carHei = AppUtils.parseNumber(carHeight);
					// Same rule with an upper limit of 5. For example, 4200 becomes 4.2, and 8 or
					// NaN is rejected.
					if (carHei > 5 || Double.isNaN(carHei)) {
						if (carHei >= 1000)
							carHei *= 0.001;
						else {
							sendRgei("height_tl");
							AppUtils.showTimedTipsDialog(dialog, this,
									getString(R.string.info_enter_right_height),
									false, 5000);
							return;
						}
					}
					carHeight = String.format(Locale.CHINA, "%.3f", carHei);
				}
			}

			double loadDou;
			String load = loadEdit.getText().toString().replaceAll("\\s+", "");
			if (load.equals("")) {
				sendRgei("zaizhong_emp");
				AppUtils.showTimedTipsDialog(dialog, this,
						getString(R.string.info_please_enter_zaizhong), false,
						5000);
				return;
			} else {
				loadDou = AppUtils.parseNumber(load);
				// Weights between 200 and 1000 are rejected, and 1000 or more is divided by 1000.
				// For example, 30000 becomes 30. Zero or negative values pass here and are handled
				// by the zero rule below.
				if (loadDou > 200 || Double.isNaN(loadDou)) {
					if (loadDou >= 1000)
						loadDou *= 0.001;
					else {
						sendRgei("zaizhong_tl");
						AppUtils.showTimedTipsDialog(dialog, this,
								getString(R.string.info_please_enter_zaizhong),
								false, 5000);
						return;
					}
				}
			}
			double loadHzDou;
			String loadHz = loadHzEdit.getText().toString()
					.replaceAll("\\s+", "");
			if (loadHz.equals("")) {
				sendRgei("hezai_emp");
				AppUtils.showTimedTipsDialog(dialog, this,
						getString(R.string.info_please_enter_zaizhong_hz),
						false, 5000);
				return;
			} else {
				loadHzDou = AppUtils.parseNumber(loadHz);
				// Same scaling and range as the total weight, applied to the second weight field.
				if (loadHzDou > 200 || Double.isNaN(loadHzDou)) {
					if (loadHzDou >= 1000)
						loadHzDou *= 0.001;
					else {
						sendRgei("hezai_tl");
						AppUtils.showTimedTipsDialog(
								dialog,
								this,
								getString(R.string.info_please_enter_zaizhong_hz),
								false, 5000);
						return;
					}
				}
			}
			double loadZbDou;
			String loadZb = loadZbEdit.getText().toString()
					.replaceAll("\\s+", "");
			if (loadZb.equals("")) {
				sendRgei("zhengbei_emp");
				AppUtils.showTimedTipsDialog(dialog, this,
						getString(R.string.info_please_enter_zaizhong_zb),
						false, 5000);
				return;
			} else {
				loadZbDou = AppUtils.parseNumber(loadZb);
				// Same scaling and range, applied to the third weight field.
				if (loadZbDou > 200 || Double.isNaN(loadZbDou)) {
					if (loadZbDou >= 1000)
						loadZbDou *= 0.001;
					else {
						sendRgei("zhengbei_tl");
						AppUtils.showTimedTipsDialog(
								dialog,
								this,
								getString(R.string.info_please_enter_zaizhong_zb),
								false, 5000);
						return;
					}
				}
			}

			// 如果两个以上零错
			if (loadDou <= 0 && loadZbDou <= 0 || loadDou <= 0 && loadHzDou <= 0
					|| loadZbDou <= 0 && loadHzDou <= 0) {
				// Reached when at least two of the three weights are zero or below. One missing
				// weight can be derived from the other two, but two cannot.
				sendRgei("2zero");
				AppUtils.showTimedTipsDialog(dialog, this,
						getString(R.string.info_zaizhong_zb_hz_only_one_zero),
						false, 5000);
				return;
			} else if (loadDou <= 0) {
				// A missing total is rebuilt from the two parts plus 0.13. For example, 10 and 5
				// give 15.13.
				loadDou = loadHzDou + loadZbDou + 0.13;
			} else if (loadHzDou <= 0) {
				// For example, a total of 20 and a third weight of 5 give 20 - 5 - 0.13 = 14.87.
				loadHzDou = loadDou - loadZbDou - 0.13;
			} else if (loadZbDou <= 0) {
				// Derived the same way as the line above, from the total and the second weight.
				loadZbDou = loadDou - loadHzDou - 0.13;
			}

			// A derivation can go negative. For example, a total of 5 and a third weight of 10
			// give -5.13, so every value is checked again after deriving.
			if (loadZbDou < 0 || loadHzDou < 0 || loadDou < 0) {
				sendRgei("dunwei<0");
				AppUtils.showTimedTipsDialog(dialog, this,
						getString(R.string.info_zaizhong_zb_hz_error1), false,
						5000);
				return;
			} else {
				load = String.format(Locale.CHINA, "%.3f", loadDou);
				String carZbText = String
						.format(Locale.CHINA, "%.3f", loadZbDou);
				String carHzText = String
						.format(Locale.CHINA, "%.3f", loadHzDou);

				String inviteCode = inviteCodeEdit.getText().toString()
						.replaceAll("\\s+", "");
				// A user may not invite themselves. An empty invite code passes, because
				// checkIntentArgs already guarantees that phone is non-empty.
				if (inviteCode.equals(phone)) {
					sendRgei("yaoqingziji");
					AppUtils.showTimedTipsDialog(dialog, this,
							getString(R.string.info_yaoqingma_error), false,
							5000);
					return;
				} else {
					// qq is not stripped of whitespace or validated. It is stored in the field,
					// and requestRegist reads it from that field.
					qq = qqEdit.getText().toString();
					String isGreen = greenSpinner.getSelectedItem().toString();
					requestRegist(name, carProvince, carLetter, carNum,
							carType, carFun, carLength, carWidth, carHeight,
							load, inviteCode, isGreen, qq, carHzText, carZbText);
				}
			}
		}
	}

	protected void requestRegist(String name, String carProvince,
			String carLetter, String carNum, String carType, String carFun,
			String carLength, String carWidth, String carHeight, String load,
			String inviteCode, String isGreen, String qq, String carHzText,
			String carZbText) {
		HttpHelper request = new HttpHelper();
		// The server address comes from AppUtils, and the "flag" parameter selects the
		// registration operation.
		request.setUrl(AppUtils.getServerAddress(this));
		request.addParam("phone", phone);
		request.addParam("passwd", passwd);
		request.addParam("name", name);
		request.addParam("carsheng", carProvince);
		request.addParam("carletter", carLetter);
		request.addParam("carnum", carNum);
		request.addParam("cartype", carType);
		request.addParam("carfun", carFun);
		request.addParam("carlen", carLength);
		request.addParam("carwidth", carWidth);
		request.addParam("carheight", carHeight);
		request.addParam("zaizhong", load);
		request.addParam("zaizhongzb", carZbText);
		request.addParam("zaizhonghz", carHzText);
		request.addParam("yaoqingma", inviteCode);
		request.addParam("isgreen", isGreen);
		request.addParam("qq", this.qq);
		request.addParam("channel", AppUtils.getChannelId(this));
		// The city comes from the static MyLocationManager.cityText, read at send time.
		request.addParam("city", MyLocationManager.cityText);
		request.addParam("flag", "regist");
		request.addParam("devid", AppUtils.getDeviceId(this));
		// As on the phone check request, the key value is the phone number followed by the flag
		// string.
		request.addParam("key", phone + "regist");
		// handler must already be built by initHandler. The server's reply is delivered to the
		// InfoSubmitHandler.
		request.postAsync(handler);
	}

	protected void clearSavedInput() {
		// Emptying these keys makes RegistActivity.restoreLastInput prompt for a phone on its next
		// run instead of offering a resume.
		AppUtils.setPreference(this, "last_phone", "");
		AppUtils.setPreference(this, "last_mi", "");
	}

	protected void initHandler() {
		// The handler is given this activity, so a reply can act on it.
		handler = new InfoSubmitHandler(this);
	}

}
