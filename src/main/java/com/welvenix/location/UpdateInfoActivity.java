/*
 * Lets the user edit their vehicle profile and posts it to the server. onCreate records the phone
 * and builds the handler before initViews, so the handler exists before the submit button is
 * wired. initViews fills every field from MyApplication.userInfo and shows a prompt when the
 * stored load weight and volume are both "0". On each button press, submitForm checks the fields
 * one at a time and stops at the first failure, showing its message in errorDialog. Dimensions and
 * loads are converted to metres and tonnes, and one missing load figure is worked out from the
 * other two before uploadInfo posts everything asynchronously.
 */
package com.welvenix.location;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import java.util.Locale;

/**
 * Form for editing the signed-in user's vehicle profile. Fields start from MyApplication.userInfo,
 * submitForm validates and normalises them, and uploadInfo sends them, with the reply handled by
 * UpdateInfoHandler.
 */
public class UpdateInfoActivity extends MyActivity {
	
	private Spinner provinceSpinner = null;
	private Spinner letterSpinner = null;
	/**
	 * Each of these five spinners starts on its last entry and controls the matching EditText. The
	 * field is shown when the selected text equals R.string.info_other or nothing is selected, and
	 * hidden otherwise.
	 */
	private Spinner carTypeSpinner = null, carLengthSpinner = null, carFunctionSpinner = null, carWidthSpinner = null, 
			carHeightSpinner = null;
	EditText editCarType = null, editCarFunction = null, editCarLength = null;
	private Spinner isGreenSpinner = null;
	private EditText editName = null, editNumber = null, editLoad = null, editLoadHz = null, editLoadZb = null;
	EditText editCarWidth = null, editCarHeight = null;
	private EditText editQq = null;
	/**
	 * phone is set once in onCreate and is sent both as its own parameter and inside the key.
	 * userName, carNumber and qq are overwritten on every submitForm call.
	 */
	private String phone = "", userName = "", carNumber = "", qq = "";
	
	/**
	 * errorDialog and tipsDialog both come from createWaitDialog and are reused for every message
	 * rather than recreated.
	 */
	Dialog errorDialog = null, tipsDialog = null, loadingDialog = null;
	ScrollView scrollView = null;

	/**
	 * Assigned in initHandler, which onCreate runs before initViews, so a submit always has a
	 * non-null handler to post to.
	 */
	private Handler handler = null;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_user_info);
		
		// Read once, so a later change to userInfo.phone while this screen is open does not reach
		// the request.
		phone = MyApplication.userInfo.phone;
		
		//处理提交结果的Handler
		initHandler();
		//初始文本框
		initViews();
		
		// This is a plain string comparison, so a stored value such as "0.000" does not count as
		// zero and the prompt is not shown.
		if(MyApplication.userInfo.carLoadWeight.equals("0") && MyApplication.userInfo.carLoadVolume.equals("0")) {
			AppUtils.showTimedTipsDialog(tipsDialog, this, getString(R.string.update_info_begin_tips), false, 5000);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Dialogs are dismissed on every pause, but the references are kept unless the activity is
		// finishing, so a resumed screen reuses the instances made in initViews.
		AppUtils.dismissDialog(errorDialog);
		AppUtils.dismissDialog(tipsDialog);
		AppUtils.dismissDialog(loadingDialog);
		
		if(isFinishing()) {
			loadingDialog = null;
			tipsDialog = null;
			errorDialog = null;
		}
	}
	
	//初始文本框
	protected void initViews() {
		// These dialogs must be created before anything can show a message, since onCreate's tip
		// and every submitForm error use them.
		errorDialog = AppUtils.createWaitDialog(this);
		tipsDialog = AppUtils.createWaitDialog(this);
		loadingDialog = AppUtils.createLoadingDialog(this);
		
		editName = (EditText) findViewById(R.id.editText_name);
		editName.setText(MyApplication.userInfo.name);
		editNumber = (EditText) findViewById(R.id.editText_number);
		editNumber.setText(MyApplication.userInfo.carNumber);
		editCarType = (EditText) findViewById(R.id.editText_chexing);
		editCarType.setText(MyApplication.userInfo.carType);
		editCarFunction = (EditText) findViewById(R.id.editText_gongneng);
		editCarFunction.setText(MyApplication.userInfo.carFunction);
		editCarLength = (EditText) findViewById(R.id.editText_chechang);
		editCarLength.setText(MyApplication.userInfo.carLength);
		editLoad = (EditText) findViewById(R.id.editText_zaizhong);
		editLoad.setText(MyApplication.userInfo.carLoad);
		editLoadHz = (EditText) findViewById(R.id.editText_zaizhong_hz);
		editLoadHz.setText(MyApplication.userInfo.carLoadWeight);
		editLoadZb = (EditText) findViewById(R.id.editText_zaizhong_zb);
		editLoadZb.setText(MyApplication.userInfo.carLoadVolume);
		editCarWidth = (EditText) findViewById(R.id.editText_chekuan);
		editCarWidth.setText(MyApplication.userInfo.carWidth);
		
		scrollView = (ScrollView)findViewById(R.id.scrollView);
		
		editCarWidth.setOnClickListener(new UpdateInfoScrollClickListener(this));
		
		editCarHeight = (EditText) findViewById(R.id.editText_chegao);
		editCarHeight.setText(MyApplication.userInfo.carHeight);

		// findOptionIndex falls back to 0, so a stored province not found in R.array.sheng selects
		// the first entry, and that entry is what submitForm will send.
		int pos = findOptionIndex(getResources().getStringArray(R.array.sheng), MyApplication.userInfo.carProvince);

		provinceSpinner = (Spinner) findViewById(R.id.Spinner_sheng);
		ArrayAdapter<CharSequence> provinceAdapter = ArrayAdapter
				.createFromResource(this, R.array.sheng,
						android.R.layout.simple_spinner_item);

		provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		provinceSpinner.setAdapter(provinceAdapter);
		provinceSpinner.setSelected(true);
		provinceSpinner.setSelection(pos); //默认选中用户信息中的项
		
		pos = findOptionIndex(getResources().getStringArray(R.array.letter), MyApplication.userInfo.carLetter);

		letterSpinner = (Spinner) findViewById(R.id.Spinner_letter);
		ArrayAdapter<CharSequence> letterAdapter = ArrayAdapter
				.createFromResource(this, R.array.letter,
						android.R.layout.simple_spinner_item);

		letterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		letterSpinner.setAdapter(letterAdapter);
		letterSpinner.setSelected(true);
		letterSpinner.setSelection(pos); //默认选中用户信息中的项

		carTypeSpinner = (Spinner) findViewById(R.id.Spinner_chexing);
		ArrayAdapter<CharSequence> adapterCarType = ArrayAdapter
				.createFromResource(this, R.array.cartype,
						android.R.layout.simple_spinner_item);

		adapterCarType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		carTypeSpinner.setAdapter(adapterCarType);
		carTypeSpinner.setSelected(false);
		// Unlike province, letter and the green option, these spinners ignore the stored value.
		// The stored car type survives only as prefilled text in editCarType, which submitForm
		// reads only when the selection is info_other.
		carTypeSpinner.setSelection(carTypeSpinner.getCount() - 1); //默认选中最后一项
		carTypeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The choice is made by comparing the item's display text with the info_other
				// string, not by position.
				String sel = parent.getItemAtPosition(position).toString();
				if(sel.equals(getString(R.string.info_other))) {
					editCarType.setVisibility(View.VISIBLE);
				}
				else {
					editCarType.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				editCarType.setVisibility(View.VISIBLE);
			}
			
		});
		
		carFunctionSpinner = (Spinner) findViewById(R.id.Spinner_gongneng);
		ArrayAdapter<CharSequence> adapterCarFun = ArrayAdapter
				.createFromResource(this, R.array.carfun,
						android.R.layout.simple_spinner_item);
		
		adapterCarFun.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		carFunctionSpinner.setAdapter(adapterCarFun);
		carFunctionSpinner.setSelected(false);
		carFunctionSpinner.setSelection(carFunctionSpinner.getCount() - 1); //默认选中最后一项
		carFunctionSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String sel = parent.getItemAtPosition(position).toString();
				if(sel.equals(getString(R.string.info_other))) {
					editCarFunction.setVisibility(View.VISIBLE);
				}
				else {
					editCarFunction.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				editCarFunction.setVisibility(View.VISIBLE);
			}
			
		});
		
		carLengthSpinner = (Spinner) findViewById(R.id.Spinner_chechang);
		ArrayAdapter<CharSequence> adapterCarLen = ArrayAdapter
				.createFromResource(this, R.array.carlen,
						android.R.layout.simple_spinner_item);
		
		adapterCarLen.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		carLengthSpinner.setAdapter(adapterCarLen);
		carLengthSpinner.setSelected(false);
		carLengthSpinner.setSelection(carLengthSpinner.getCount() - 1); //默认选中最后一项
		carLengthSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String sel = parent.getItemAtPosition(position).toString();
				if(sel.equals(getString(R.string.info_other))) {
					editCarLength.setVisibility(View.VISIBLE);
				}
				else {
					editCarLength.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				editCarLength.setVisibility(View.VISIBLE);
			}
			
		});
		
		carWidthSpinner = (Spinner) findViewById(R.id.Spinner_chekuan);
		ArrayAdapter<CharSequence> adapterCarWidth = ArrayAdapter
				.createFromResource(this, R.array.carwidth,
						android.R.layout.simple_spinner_item);
		
		adapterCarWidth.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		carWidthSpinner.setAdapter(adapterCarWidth);
		carWidthSpinner.setSelected(false);
		carWidthSpinner.setSelection(carWidthSpinner.getCount() - 1); //默认选中最后一项
		carWidthSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String sel = parent.getItemAtPosition(position).toString();
				if(sel.equals(getString(R.string.info_other))) {
					editCarWidth.setVisibility(View.VISIBLE);
				}
				else {
					editCarWidth.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				editCarWidth.setVisibility(View.VISIBLE);
			}
			
		});
		
		carHeightSpinner = (Spinner) findViewById(R.id.Spinner_chegao);
		ArrayAdapter<CharSequence> adapterCarHeight = ArrayAdapter
				.createFromResource(this, R.array.carheight,
						android.R.layout.simple_spinner_item);
		
		adapterCarHeight.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		carHeightSpinner.setAdapter(adapterCarHeight);
		carHeightSpinner.setSelected(false);
		carHeightSpinner.setSelection(carHeightSpinner.getCount() - 1); //默认选中最后一项
		carHeightSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String sel = parent.getItemAtPosition(position).toString();
				if(sel.equals(getString(R.string.info_other))) {
					editCarHeight.setVisibility(View.VISIBLE);
				}
				else {
					editCarHeight.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				editCarHeight.setVisibility(View.VISIBLE);
			}
			
		});
		
		// Same lookup as province: an unknown greenColorName falls back to entry 0.
		pos = findOptionIndex(getResources().getStringArray(R.array.isgreen), MyApplication.userInfo.greenColorName);

		isGreenSpinner = (Spinner) findViewById(R.id.Spinner_isgreen);
		ArrayAdapter<CharSequence> adapterGreen = ArrayAdapter
				.createFromResource(this, R.array.isgreen,
						android.R.layout.simple_spinner_item);

		adapterGreen.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		isGreenSpinner.setAdapter(adapterGreen);
		isGreenSpinner.setSelected(true);
		isGreenSpinner.setSelection(pos); //默认选中用户信息中的项
		
		editQq = (EditText) findViewById(R.id.editText_qq);
		editQq.setText(MyApplication.userInfo.qq);
		
		Button regist = (Button)findViewById(R.id.button_regist);
		regist.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submitForm();
			}
			
		});
	}
	
	//在数组中找到指定项的序号，找不到时返回0
	private int findOptionIndex(String[] array, String item) {
		// Linear search: with duplicates the first match wins. An empty array, or an item that is
		// null (equals(null) is false) or not found, gives 0.
		for(int i = 0, size = array.length; i < size; i++) {
			if(array[i].equals(item)) {
				return i;
			}
		}
		
		return 0;
	}
	
	//提交表单
	final void submitForm() {
		// Every whitespace run is removed before the name check, so "张 三" is validated and sent as
		// "张三".
		userName = editName.getText().toString().replaceAll("\\s+", "");
		// Upper-cased first, then whitespace stripped, so " ab 123" becomes "AB123". The province
		// and letter come from their spinners and are sent separately.
		carNumber = editNumber.getText().toString().toUpperCase(Locale.CHINA);
		carNumber = carNumber.replaceAll("\\s+", "");
		String carProvince = provinceSpinner.getSelectedItem().toString();
		String carLetter = letterSpinner.getSelectedItem().toString();
		
		//姓名验证
		if(!AppUtils.isChineseName(userName)) {
			// Each check returns right after its message, so only the first failing field is
			// reported and nothing is uploaded.
			AppUtils.showTimedTipsDialog(errorDialog, this, getString(R.string.info_name_error), false, 5000);
			return;
		}

		//车牌号验证
		if(!AppUtils.isCodeValid(carNumber)) {
			AppUtils.showTimedTipsDialog(errorDialog, this, getString(R.string.info_car_num_error), false, 5000);
			return;
		}
		

		//车型验证
		Object typeItem = carTypeSpinner.getSelectedItem();
		// Defaulting to info_other sends a null selection down the free-text path, as
		// onNothingSelected's visible field expects.
		String carType = getString(R.string.info_other);
		if(typeItem != null) {
			carType = typeItem.toString();
		}
		if(carType.equals(getString(R.string.info_other))) {
			// Free text for type and function has all whitespace removed, so input made only of
			// spaces counts as empty.
			carType = editCarType.getText().toString().replaceAll("\\s+", "");
			if(carType.equals("")) {
				AppUtils.showTimedTipsDialog(errorDialog, this, getString(R.string.info_enter_type), false, 5000);
				return;
			}
		}
		
		//车功能验证
		Object functionItem = carFunctionSpinner.getSelectedItem();
		String carFunction = getString(R.string.info_other);
		if(functionItem != null) {
			carFunction = functionItem.toString();
		}
		if(carFunction.equals(getString(R.string.info_other))) {
			carFunction = editCarFunction.getText().toString().replaceAll("\\s+", "");
			if(carFunction.equals("")) {
				AppUtils.showTimedTipsDialog(errorDialog, this, getString(R.string.info_enter_fun), false, 5000);
				return;
			}
		}
		
		//车长验证
		Object lengthItem = carLengthSpinner.getSelectedItem();
		String carLength = getString(R.string.info_other);
		if(lengthItem != null) {
			carLength = lengthItem.toString();
		}
		if(carLength.equals(getString(R.string.info_other))) {
			// Only a free-text length is parsed and reformatted. A spinner value is sent exactly
			// as it is displayed. Unlike the type text, this text is not whitespace-stripped
			// before parseNumber.
			carLength = editCarLength.getText().toString();
			if(carLength.equals("")) {
				AppUtils.showTimedTipsDialog(errorDialog, this, getString(R.string.info_enter_length), false, 5000);
				return;
			}
			
			// Values up to 30 are taken as metres, values from 30 up to but not including 1000 and
			// text that is no number are rejected, and values of 1000 or more are taken as
			// millimetres. For example, 12500 becomes 12.5, which is sent as "12.500".
			double d = AppUtils.parseNumber(carLength);
			//车辆长度不可能大于30米
			if(d > 30.0 || Double.isNaN(d)) {
				//如果大于30小于1000则报错
				if(d < 1000.0 || Double.isNaN(d)) {
					// NaN is tested again here because every comparison with NaN is false, so d <
					// 1000.0 alone would let non-numeric text reach the millimetre branch. For
					// example, "45" is rejected and "8" goes on as 8.0.
					AppUtils.showTimedTipsDialog(errorDialog, this, getString(R.string.info_enter_right_length), false, 5000);
					return;
				}
				else { //如果大于1000则按毫米单位处理，转换为米
					d *= 0.001d;
				}
			}
			
			// For example, "8" becomes "8.000". A spinner choice never reaches this formatting.
			carLength = String.format(Locale.CHINA, "%.3f", d);
		}
		
		//车宽验证
		Object widthItem = carWidthSpinner.getSelectedItem();
		String carWidth = getString(R.string.info_other);
		if(widthItem != null) {
			carWidth = widthItem.toString();
		}
		if(carWidth.equals(getString(R.string.info_other))) {
			carWidth = editCarWidth.getText().toString();
			if(carWidth.equals("")) {
				AppUtils.showTimedTipsDialog(errorDialog, this, getString(R.string.info_enter_width), false, 5000);
				return;
			}
			
			// Same scheme as length with a 4-metre limit. For example, "2500" becomes 2.5 and is
			// sent as "2.500", "3" as "3.000", and "5" is rejected.
			double d = AppUtils.parseNumber(carWidth);
			//车辆宽度不可能大于4米
			if(d > 4.0 || Double.isNaN(d)) {
				//如果大于4小于1000则报错
				if(d < 1000.0 || Double.isNaN(d)) {
					AppUtils.showTimedTipsDialog(errorDialog, this, getString(R.string.info_enter_right_width), false, 5000);
					return;
				}
				else { //如果大于1000则按毫米单位处理，转换为米
					d *= 0.001d;
				}
			}
			
			carWidth = String.format(Locale.CHINA, "%.3f", d);
		}
		
		//车高验证
		Object heightItem = carHeightSpinner.getSelectedItem();
		String carHeight = getString(R.string.info_other);
		if(heightItem != null) {
			carHeight = heightItem.toString();
		}
		if(carHeight.equals(getString(R.string.info_other))) {
			carHeight = editCarHeight.getText().toString();
			if(carHeight.equals("")) {
				AppUtils.showTimedTipsDialog(errorDialog, this, getString(R.string.info_enter_height), false, 5000);
				return;
			}
			
			// Same scheme with a 5-metre limit. For example, "4200" becomes "4.200" and "6" is
			// rejected.
			double d = AppUtils.parseNumber(carHeight);
			//车辆高度不可能大于5米
			if(d > 5.0 || Double.isNaN(d)) {
				//如果大于5小于1000则报错
				if(d < 1000.0 || Double.isNaN(d)) {
					AppUtils.showTimedTipsDialog(errorDialog, this, getString(R.string.info_enter_right_height), false, 5000);
					return;
				}
				else { //如果大于1000则按毫米单位处理，转换为米
					d *= 0.001d;
				}
			}
			
			carHeight = String.format(Locale.CHINA, "%.3f", d);
		}
		
		//载重
		String load = editLoad.getText().toString().replaceAll("\\s+", "");
		if(load.equals("")) {
			AppUtils.showTimedTipsDialog(errorDialog, this, getString(R.string.info_please_enter_zaizhong), false, 5000);
			return;
		}
		
		// Tonnes up to 200 are accepted, 200 up to but not including 1000 is rejected, as is text
		// that is no number, and 1000 or more is taken as kilograms. For example, 25000 becomes
		// 25.0. The rejection reuses the "please enter" message.
		double d = AppUtils.parseNumber(load);
		if(d > 200 || Double.isNaN(d)) {
			if(d < 1000.0 || Double.isNaN(d)) {
				AppUtils.showTimedTipsDialog(errorDialog, this, getString(R.string.info_please_enter_zaizhong), false, 5000);
				return;
			}
			else {
				d *= 0.001;
			}
		}
		
		// Saved now because d is reused for the next two fields.
		double dLoad = d;
		
		//载重(hz)
		load = editLoadHz.getText().toString().replaceAll("\\s+", "");
		if(load.equals("")) {
			AppUtils.showTimedTipsDialog(errorDialog, this, getString(R.string.info_please_enter_zaizhong_hz), false, 5000);
			return;
		}
		
		// Same tonne and kilogram rule as the total load. For example, "18000" becomes 18.0.
		d = AppUtils.parseNumber(load);
		if(d > 200 || Double.isNaN(d)) {
			if(d < 1000.0 || Double.isNaN(d)) {
				AppUtils.showTimedTipsDialog(errorDialog, this, getString(R.string.info_please_enter_zaizhong_hz), false, 5000);
				return;
			}
			else {
				d *= 0.001;
			}
		}
		
		double dLoadHz = d;
		
		//载重(zb)
		load = editLoadZb.getText().toString().replaceAll("\\s+", "");
		if(load.equals("")) {
			AppUtils.showTimedTipsDialog(errorDialog, this, getString(R.string.info_please_enter_zaizhong_zb), false, 5000);
			return;
		}
		
		d = AppUtils.parseNumber(load);
		if(d > 200 || Double.isNaN(d)) {
			if(d < 1000.0 || Double.isNaN(d)) {
				AppUtils.showTimedTipsDialog(errorDialog, this, getString(R.string.info_please_enter_zaizhong_zb), false, 5000);
				return;
			}
			else {
				d *= 0.001;
			}
		}
		
		double dLoadZb = d;
		
		// At most one of the three figures may be zero or below. For example, total 0, volume 0
		// and weight 5 is rejected.
		if((dLoad <= 0 && dLoadZb <= 0) || (dLoad <= 0 && dLoadHz <= 0) || (dLoadZb <= 0 && dLoadHz <= 0)) {
			AppUtils.showTimedTipsDialog(errorDialog, this, getString(R.string.info_zaizhong_zb_hz_only_one_zero), false, 5000);
			return;
		}
		
		// Because at most one figure is missing, at most one of these three derivations runs. Here
		// the total becomes the sum plus 0.13, e.g. volume 10 and weight 8 give 18.13.
		if(dLoad <= 0) {
			dLoad = dLoadZb + dLoadHz + 0.13;
		}
		
		if(dLoadHz <= 0) {
			// For example, total 30 and volume 20 give a weight of 30 - 20 - 0.13 = 9.87.
			dLoadHz = dLoad - dLoadZb - 0.13;
		}
		
		if(dLoadZb <= 0) {
			dLoadZb = dLoad - dLoadHz - 0.13;
		}
		
		// Each part must be strictly below the total. For example, total 20 with volume 20 is
		// rejected.
		if(dLoadZb >= dLoad || dLoadHz >= dLoad) {
			AppUtils.showTimedTipsDialog(errorDialog, this, getString(R.string.info_zaizhong_zb_hz_error), false, 5000);
			return;
		}
		
		// This catches a derived part that went negative. For example, total 10 and volume 9.95
		// give a weight of 10 - 9.95 - 0.13 = -0.08.
		if(dLoadZb < 0 || dLoadHz < 0 || dLoad < 0) {
			AppUtils.showTimedTipsDialog(errorDialog, this, getString(R.string.info_zaizhong_zb_hz_error1), false, 5000);
			return;
		}
		
		//四舍五入保留3位小数
		load = String.format(Locale.CHINA, "%.3f", dLoad);
		String loadZb = String.format(Locale.CHINA, "%.3f", dLoadZb);
		String loadHz = String.format(Locale.CHINA, "%.3f", dLoadHz);
		
		// The green option is sent as its displayed text, which is also what refreshInfo-style
		// lookups match against greenColorName.
		String carIsGreen = isGreenSpinner.getSelectedItem().toString();
		
		// The qq text is sent without trimming or validation. An empty value is allowed.
		qq = editQq.getText().toString();
		uploadInfo(userName, carProvince, carLetter, carNumber, carType, carFunction, carLength, carWidth, carHeight,
				load, carIsGreen, qq, loadZb, loadHz);
	}

	//向服务器提交信息
	protected void uploadInfo(final String userName, final String province, final String letter, final String carNumber, 
			final String carType, final String fun, final String length, final String width, final String height, 
			final String load, final String isgreen, final String qq, final String zb, final String hz) {
		// The request goes to the server address. The password is taken from
		// MyApplication.userInfo rather than from this form.
		HttpHelper http = new HttpHelper();
		// All values go through addParam on a new HttpHelper for each submission.
		http.setUrl(AppUtils.getServerAddress(this));
		http.addParam("phone", phone);
		http.addParam("passwd", MyApplication.userInfo.pwdHash);
		http.addParam("name", userName);
		http.addParam("carsheng", province);
		http.addParam("carletter", letter);
		http.addParam("carnum", carNumber);
		http.addParam("cartype", carType);
		http.addParam("carfun", fun);
		http.addParam("carlen", length);
		http.addParam("carwidth", width);
		http.addParam("carheight", height);
		http.addParam("zaizhong", load);
		http.addParam("zaizhongzb", zb);
		http.addParam("zaizhonghz", hz);
		http.addParam("isgreen", isgreen);
		// This sends the qq field, not the qq parameter. submitForm sets both to the same text
		// just before calling.
		http.addParam("qq", this.qq);
		http.addParam("flag", "update_info");
		http.addParam("ver", AppUtils.getVersionCode(this) + "");
		// The key is the phone text followed directly by the flag string.
		http.addParam("key", phone + "update_info");
		// Returns at once. The server reply reaches the activity only through the handler built in
		// initHandler.
		http.postAsync(handler);
	}
	
	//处理提交结果
	protected void initHandler() {
		// The handler is given this activity, so it can act on the screen when the reply arrives.
		handler = new UpdateInfoHandler(this);
	}

}
