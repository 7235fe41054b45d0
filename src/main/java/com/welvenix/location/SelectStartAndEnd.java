/*
 * Lets the user choose a start point, an end point and pass points, pick a route mode, a car type
 * and a departure time, and then starts route planning. Pickers are launched for result, and
 * onActivityResult uses the request code to send the returned title, coordinates, city and
 * province into the start or end fields, a pass-point slot, or the shared home and company info.
 * Pass points live in the parallel lists passPoints and passPointNames. refreshPassPoints copies
 * them onto sixteen prebuilt rows. startRoutePlan feeds everything to NaviRouteManager, and
 * openRoutePlanPage later publishes that manager through a static field before opening the plan
 * screen.
 */
package com.welvenix.location;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SelectStartAndEnd extends MyActivity {
	
	/**
	 * Null until a picker returns a start result; it is passed to the planner as is.
	 */
	LatLonPoint startPoint = null;
	LatLonPoint endPoint = null;
	/**
	 * One slot per pass-point row, indexed from 0 for request code 1. Null entries are rows with
	 * no place picked yet, and collectWaypoints drops them.
	 */
	List<LatLonPoint> passPoints = null;
	private List<LinearLayout> passLayouts = null;
	private List<EditText> passEdits = null;
	/**
	 * Number of pass-point rows shown. It starts at 1 to match the single slot that onCreate seeds
	 * into passPoints and passPointNames.
	 */
	int passPointCount = 1;
	/**
	 * Kept parallel to passPoints, and the entry at the same index is the text shown in that row's
	 * EditText.
	 */
	List<String> passPointNames = null;
	
	private EditText startEdit = null;
	EditText endEdit = null;
	private RadioGroup mRadioGroupLineMode = null;
	private RadioGroup radiogroup_cartype = null;
	
	NaviRouteManager routePlanner = null;
	Dialog routeProgressDialog = null;
	private FavoriteLineCounter favoriteHelper = null;
	/**
	 * City and province from the last start and end results. They hold "" until set, and also when
	 * the picker returned none.
	 */
	String startCity = "";
	String startProvince = "";
	String endCity = "";
	String endProvince = "";
	Dialog timePickerDialog = null;
	private TimePicker timePicker = null;
	
	private TextView textViewHome = null;
	private TextView textView_home_addr = null;
	private TextView textViewCompany = null;
	private TextView textView_company_addr = null;
	private ImageView imageViewSetHome = null;
	private ImageView imageViewSetCompany = null;

	/**
	 * Request codes for startActivityForResult. None equals a pass-point code from 1 to 16, which
	 * the default branch of onActivityResult handles.
	 */
	private final int startRequestCode = 0;
	private final int routeRequestCode = 18;
	private final int endRequestCode = 17;
	private final int homeRequestCode = 19;
	private final int companyRequestCode = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_start_end);
		// The lists must exist before initViews, because initEndpointViews and
		// initPassPointLayouts append to them. Calling it earlier would fail on null.
		passLayouts = new ArrayList<LinearLayout>();
		passEdits = new ArrayList<EditText>();
		passPointNames = new ArrayList<String>();
		// Seeds the first pass-point slot as empty, so index 0 is valid for request code 1 and for
		// refreshPassPoints while passPointCount is 1.
		passPointNames.add("");
		passPoints = new ArrayList<LatLonPoint>();
		passPoints.add(null);
		initViews();

		// Created after the views. startRoutePlan needs it, and openRoutePlanPage hands it on.
		routePlanner = new NaviRouteManager(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dialogs are dismissed on every pause so none stays attached to a window that is going
		// away.
		AppUtils.dismissDialog(routeProgressDialog);
		AppUtils.dismissDialog(timePickerDialog);
		// References are dropped only when the activity is finishing. A plain pause keeps them so
		// they can be shown again after resuming.
		if (this.isFinishing()) {
			routeProgressDialog = null;
			timePickerDialog = null;
		}
	}

	
	/**
	 * Shows each saved address line only when it is non-null and non-empty, and hides it
	 * otherwise. It runs on each resume and after a home or company pick.
	 */
	protected void refreshLabels() {
		if (MyApplication.userInfo.homeAddress != null && !MyApplication.userInfo.homeAddress.equals("")) {
			this.textView_home_addr.setVisibility(View.VISIBLE);
			this.textView_home_addr.setText(MyApplication.userInfo.homeAddress);
		} else {
			this.textView_home_addr.setVisibility(View.GONE);
		}
		if (MyApplication.userInfo.companyAddress != null && !MyApplication.userInfo.companyAddress.equals("")) {
			this.textView_company_addr.setVisibility(View.VISIBLE);
			this.textView_company_addr.setText(MyApplication.userInfo.companyAddress);
		} else {
			this.textView_company_addr.setVisibility(View.GONE);
		}		
	}


	

	protected void initHomeCompanyViews() {
		this.textViewHome = (TextView) this.findViewById(R.id.textViewHome);
		this.textView_home_addr = (TextView) this.findViewById(R.id.textView_home_addr);
		this.textViewCompany = (TextView) this.findViewById(R.id.textViewCompany);
		this.textView_company_addr = (TextView) this.findViewById(R.id.textView_company_addr);
		this.imageViewSetHome = (ImageView) this.findViewById(R.id.imageView_set_home);
		this.imageViewSetCompany = (ImageView) this.findViewById(R.id.imageView_set_company);

		
		// A single listener instance receives clicks from all six home and company views.
		SelectStartEndClickListener listener = new SelectStartEndClickListener(this);
		this.textView_home_addr.setOnClickListener(listener);
		this.textViewHome.setOnClickListener(listener);
		this.textViewCompany.setOnClickListener(listener);
		this.textView_company_addr.setOnClickListener(listener);
		this.imageViewSetHome.setOnClickListener(listener);
		this.imageViewSetCompany.setOnClickListener(listener);
		
	}

	/**
	 * The home picker's result comes back with homeRequestCode. onActivityResult then stores it in
	 * MyApplication.userInfo.
	 */
	protected void launchSetHomeLocation() {
		Intent intent = new Intent(SelectStartAndEnd.this, SetStartLocActivity.class);
		Bundle bundle = new Bundle();
		// The title extra is read by the picker activity. The company launcher below differs only
		// in this text and in the request code.
		bundle.putString("title", "选择常驻停车场的位置");
		intent.putExtras(bundle);
		startActivityForResult(intent, homeRequestCode);
	}
	protected void launchSetCompanyLocation() {
		Intent intent = new Intent(SelectStartAndEnd.this, SetStartLocActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", "选择常去送货点位置");
		intent.putExtras(bundle);
		startActivityForResult(intent, companyRequestCode);
	}
	/**
	 * The order matters. The pass-point edits and layouts must be collected before
	 * refreshPassPoints can index them, and the views bound here must exist before onResume calls
	 * refreshLabels.
	 */
	protected void initViews() {
		initHomeCompanyViews();
		routeProgressDialog = AppUtils.createLoadingDialog(this);
		timePickerDialog = AppUtils.createConfirmDialog(this);


		initEndpointViews();
		initAddPointButtons();
		initDeletePointButtons();
		initPassPointLayouts();

		initLineModeViews();
		hideTipsOnTallScreen();

		Button goButton = (Button) findViewById(R.id.button_go);
		goButton.setOnClickListener(new RouteStartClickListener(this));

		// 获取常用路线个数
		favoriteHelper = new FavoriteLineCounter(this,R.id.textView_shoucang);

	}
	
	/**
	 * Hides the tips block when the default display is at least 1280 pixels tall in its current
	 * orientation. For example, a height of 1920 hides it and 800 keeps it.
	 */
	protected void hideTipsOnTallScreen() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);  
		DisplayMetrics metrics = new DisplayMetrics();  
		wm.getDefaultDisplay().getMetrics(metrics); 
		AppUtils.logDebug("displaysize", "height="+metrics.heightPixels);
		if (metrics.heightPixels >= 1280) {
			this.findViewById(R.id.linearLayoutTips).setVisibility(View.GONE);
		}
	}

	/**
	 * Runs on every onResume, so the picker is reset to the current hour and minute each time the
	 * screen returns. An earlier choice is overwritten.
	 */
	protected void initTimePicker() {
		timePicker = (TimePicker)findViewById(R.id.timePicker1);
		timePicker.setIs24HourView(true);
		Date curDate = new Date();
		Calendar curCalendar = Calendar.getInstance();
		curCalendar.setTime(curDate);
		// Blocking focus on the child fields means the time is changed through the spinners rather
		// than typed.
		timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
		timePicker.setCurrentHour(curCalendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(curCalendar.get(Calendar.MINUTE));
	}
	
	/**
	 * The loading dialog is shown before planning starts. initPlan must come before
	 * startSegmentRouting, because the start call works on the state that initPlan set up. The
	 * picker's hour and minute are read here, which relies on onResume having called
	 * initTimePicker.
	 */
	protected void startRoutePlan() {
		AppUtils.showLoadingDialog(this.routeProgressDialog, this, "正在拼命计算路径...", false, false);
		routePlanner.initPlan(this, startPoint, endPoint, 
				collectWaypoints(), getLineModeCode(), getCarTypeCode(),
				new SelectStartAndEndRoutePlanHandler(this), 
				timePicker.getCurrentHour(), timePicker.getCurrentMinute());
		routePlanner.startSegmentRouting();
	}
	
	/**
	 * Copies the non-null pass points in order. For example, slots [A, null, B] give [A, B], so
	 * rows with no place picked are skipped.
	 */
	protected List<LatLonPoint> collectWaypoints() {
		List<LatLonPoint> waypoints = new ArrayList<LatLonPoint>();
		for (int i = 0, count = this.passPoints.size(); i < count; i++) {
			LatLonPoint point = this.passPoints.get(i);
			if (point != null) {
				waypoints.add(point);
			}
		}
		return waypoints;
	}

	/**
	 * The planner is handed over through the static field sharedNaviData rather than through
	 * intent extras. It must be set before startActivityForResult so the new screen finds it.
	 */
	final void openRoutePlanPage() {
		AppUtils.dismissDialog(routeProgressDialog);
		MyNaviRoutePlanActivity.sharedNaviData = routePlanner;
		Intent intent = new Intent(this, MyNaviRoutePlanActivity.class);
		startActivityForResult(intent, routeRequestCode);
	}
	
	/**
	 * Only the line-mode group gets a change listener. The car-type group is read when routing
	 * starts.
	 */
	private void initLineModeViews() {
		mRadioGroupLineMode = (RadioGroup) findViewById(R.id.radioGroupLineMode);
		SelectStartAndEndCheckListener listener = new SelectStartAndEndCheckListener(this);
		mRadioGroupLineMode.setOnCheckedChangeListener(listener);
		radiogroup_cartype = (RadioGroup) findViewById(R.id.radioGroup_cartype);
	}

	/**
	 * Returns 0 only when radio_xiaoche is checked. Any other choice, including no checked button
	 * (id -1), gives 1.
	 */
	private int getCarTypeCode() {
		int carType;
		if (radiogroup_cartype.getCheckedRadioButtonId() == R.id.radio_xiaoche) {
			carType = 0;
		} else {
			carType = 1;
		}
		return carType;
	}

	// Route strategy code: 0 prefers highways, 3 avoids highways, 4 otherwise
	private int getLineModeCode() {
		int lineMode;
		if (mRadioGroupLineMode.getCheckedRadioButtonId() == R.id.radio_gaosuyouxian) {
			lineMode = 0;
		} else if (mRadioGroupLineMode.getCheckedRadioButtonId() == R.id.radio_not_gaosu){
			lineMode = 3;
		} else {
			// This branch also covers the case where no button is checked.
			lineMode = 4;
		}
		return lineMode;
	}

	/**
	 * Tags mark which point a click refers to: -1 for start, -2 for end, and 1 to 16 for pass
	 * points. The pass tags match the request codes that onActivityResult maps to index tag-1.
	 */
	protected void initEndpointViews() {
		SelectStartAndEndSetPointClickListener listener = new SelectStartAndEndSetPointClickListener(this);
		startEdit = (EditText) findViewById(R.id.editText_qidian);
		startEdit.setTag(-1);
		startEdit.setOnClickListener(listener);
		endEdit = (EditText) findViewById(R.id.editText_end);
		endEdit.setTag(-2);
		endEdit.setOnClickListener(listener);

		EditText editText_tujing1 = (EditText) findViewById(R.id.editText_tujing1);
		editText_tujing1.setTag(1);
		editText_tujing1.setOnClickListener(listener);
		// passEdits gets these in tag order, so index i holds the field for pass point i+1.
		// refreshPassPoints relies on that.
		passEdits.add(editText_tujing1);
		EditText editText_tujing2 = (EditText) findViewById(R.id.editText_tujing2);
		editText_tujing2.setTag(2);
		editText_tujing2.setOnClickListener(listener);
		passEdits.add(editText_tujing2);
		EditText editText_tujing3 = (EditText) findViewById(R.id.editText_tujing3);
		editText_tujing3.setTag(3);
		editText_tujing3.setOnClickListener(listener);
		passEdits.add(editText_tujing3);
		EditText editText_tujing4 = (EditText) findViewById(R.id.editText_tujing4);
		editText_tujing4.setTag(4);
		editText_tujing4.setOnClickListener(listener);
		passEdits.add(editText_tujing4);
		EditText editText_tujing5 = (EditText) findViewById(R.id.editText_tujing5);
		editText_tujing5.setTag(5);
		editText_tujing5.setOnClickListener(listener);
		passEdits.add(editText_tujing5);
		EditText editText_tujing6 = (EditText) findViewById(R.id.editText_tujing6);
		editText_tujing6.setTag(6);
		editText_tujing6.setOnClickListener(listener);
		passEdits.add(editText_tujing6);
		EditText editText_tujing7 = (EditText) findViewById(R.id.editText_tujing7);
		editText_tujing7.setTag(7);
		editText_tujing7.setOnClickListener(listener);
		passEdits.add(editText_tujing7);
		EditText editText_tujing8 = (EditText) findViewById(R.id.editText_tujing8);
		editText_tujing8.setTag(8);
		editText_tujing8.setOnClickListener(listener);
		passEdits.add(editText_tujing8);
		EditText editText_tujing9 = (EditText) findViewById(R.id.editText_tujing9);
		editText_tujing9.setTag(9);
		editText_tujing9.setOnClickListener(listener);
		passEdits.add(editText_tujing9);
		EditText editText_tujing10 = (EditText) findViewById(R.id.editText_tujing10);
		editText_tujing10.setTag(10);
		editText_tujing10.setOnClickListener(listener);
		passEdits.add(editText_tujing10);
		EditText editText_tujing11 = (EditText) findViewById(R.id.editText_tujing11);
		editText_tujing11.setTag(11);
		editText_tujing11.setOnClickListener(listener);
		passEdits.add(editText_tujing11);
		EditText editText_tujing12 = (EditText) findViewById(R.id.editText_tujing12);
		editText_tujing12.setTag(12);
		editText_tujing12.setOnClickListener(listener);
		passEdits.add(editText_tujing12);
		EditText editText_tujing13 = (EditText) findViewById(R.id.editText_tujing13);
		editText_tujing13.setTag(13);
		editText_tujing13.setOnClickListener(listener);
		passEdits.add(editText_tujing13);
		EditText editText_tujing14 = (EditText) findViewById(R.id.editText_tujing14);
		editText_tujing14.setTag(14);
		editText_tujing14.setOnClickListener(listener);
		passEdits.add(editText_tujing14);
		EditText editText_tujing15 = (EditText) findViewById(R.id.editText_tujing15);
		editText_tujing15.setTag(15);
		editText_tujing15.setOnClickListener(listener);
		passEdits.add(editText_tujing15);
		EditText editText_tujing16 = (EditText) findViewById(R.id.editText_tujing16);
		editText_tujing16.setTag(16);
		editText_tujing16.setOnClickListener(listener);
		passEdits.add(editText_tujing16);

	}
	

	/**
	 * Each add button is tagged with its row number, from 1 to 16, for the shared listener.
	 */
	protected void initAddPointButtons() {
		AddPassbyClickListener listener = new AddPassbyClickListener(this);

		ImageView imageView_add1 = (ImageView) findViewById(R.id.imageView_add1);
		imageView_add1.setTag(1);
		imageView_add1.setOnClickListener(listener);
		ImageView imageView_add2 = (ImageView) findViewById(R.id.imageView_add2);
		imageView_add2.setTag(2);
		imageView_add2.setOnClickListener(listener);
		ImageView imageView_add3 = (ImageView) findViewById(R.id.imageView_add3);
		imageView_add3.setTag(3);
		imageView_add3.setOnClickListener(listener);
		ImageView imageView_add4 = (ImageView) findViewById(R.id.imageView_add4);
		imageView_add4.setTag(4);
		imageView_add4.setOnClickListener(listener);
		ImageView imageView_add5 = (ImageView) findViewById(R.id.imageView_add5);
		imageView_add5.setTag(5);
		imageView_add5.setOnClickListener(listener);
		ImageView imageView_add6 = (ImageView) findViewById(R.id.imageView_add6);
		imageView_add6.setTag(6);
		imageView_add6.setOnClickListener(listener);
		ImageView imageView_add7 = (ImageView) findViewById(R.id.imageView_add7);
		imageView_add7.setTag(7);
		imageView_add7.setOnClickListener(listener);
		ImageView imageView_add8 = (ImageView) findViewById(R.id.imageView_add8);
		imageView_add8.setTag(8);
		imageView_add8.setOnClickListener(listener);
		ImageView imageView_add9 = (ImageView) findViewById(R.id.imageView_add9);
		imageView_add9.setTag(9);
		imageView_add9.setOnClickListener(listener);
		ImageView imageView_add10 = (ImageView) findViewById(R.id.imageView_add10);
		imageView_add10.setTag(10);
		imageView_add10.setOnClickListener(listener);
		ImageView imageView_add11 = (ImageView) findViewById(R.id.imageView_add11);
		imageView_add11.setTag(11);
		imageView_add11.setOnClickListener(listener);
		ImageView imageView_add12 = (ImageView) findViewById(R.id.imageView_add12);
		imageView_add12.setTag(12);
		imageView_add12.setOnClickListener(listener);
		ImageView imageView_add13 = (ImageView) findViewById(R.id.imageView_add13);
		imageView_add13.setTag(13);
		imageView_add13.setOnClickListener(listener);
		ImageView imageView_add14 = (ImageView) findViewById(R.id.imageView_add14);
		imageView_add14.setTag(14);
		imageView_add14.setOnClickListener(listener);
		ImageView imageView_add15 = (ImageView) findViewById(R.id.imageView_add15);
		imageView_add15.setTag(15);
		imageView_add15.setOnClickListener(listener);
		// The sixteenth add button is hidden and gets no click listener.
		ImageView imageView_add16 = (ImageView) findViewById(R.id.imageView_add16);
		imageView_add16.setTag(16);
		imageView_add16.setVisibility(View.INVISIBLE);
	}
	/**
	 * The delete buttons use the same 1-to-16 tagging as the add buttons, and all sixteen get the
	 * shared listener.
	 */
	protected void initDeletePointButtons() {
		RemovePassbyClickListener listener = new RemovePassbyClickListener(this);

		ImageView imageView_del1 = (ImageView) findViewById(R.id.imageView_del1);
		imageView_del1.setTag(1);
		imageView_del1.setOnClickListener(listener);
		ImageView imageView_del2 = (ImageView) findViewById(R.id.imageView_del2);
		imageView_del2.setTag(2);
		imageView_del2.setOnClickListener(listener);
		ImageView imageView_del3 = (ImageView) findViewById(R.id.imageView_del3);
		imageView_del3.setTag(3);
		imageView_del3.setOnClickListener(listener);
		ImageView imageView_del4 = (ImageView) findViewById(R.id.imageView_del4);
		imageView_del4.setTag(4);
		imageView_del4.setOnClickListener(listener);
		ImageView imageView_del5 = (ImageView) findViewById(R.id.imageView_del5);
		imageView_del5.setTag(5);
		imageView_del5.setOnClickListener(listener);
		ImageView imageView_del6 = (ImageView) findViewById(R.id.imageView_del6);
		imageView_del6.setTag(6);
		imageView_del6.setOnClickListener(listener);
		ImageView imageView_del7 = (ImageView) findViewById(R.id.imageView_del7);
		imageView_del7.setTag(7);
		imageView_del7.setOnClickListener(listener);
		ImageView imageView_del8 = (ImageView) findViewById(R.id.imageView_del8);
		imageView_del8.setTag(8);
		imageView_del8.setOnClickListener(listener);
		ImageView imageView_del9 = (ImageView) findViewById(R.id.imageView_del9);
		imageView_del9.setTag(9);
		imageView_del9.setOnClickListener(listener);
		ImageView imageView_del10 = (ImageView) findViewById(R.id.imageView_del10);
		imageView_del10.setTag(10);
		imageView_del10.setOnClickListener(listener);
		ImageView imageView_del11 = (ImageView) findViewById(R.id.imageView_del11);
		imageView_del11.setTag(11);
		imageView_del11.setOnClickListener(listener);
		ImageView imageView_del12 = (ImageView) findViewById(R.id.imageView_del12);
		imageView_del12.setTag(12);
		imageView_del12.setOnClickListener(listener);
		ImageView imageView_del13 = (ImageView) findViewById(R.id.imageView_del13);
		imageView_del13.setTag(13);
		imageView_del13.setOnClickListener(listener);
		ImageView imageView_del14 = (ImageView) findViewById(R.id.imageView_del14);
		imageView_del14.setTag(14);
		imageView_del14.setOnClickListener(listener);
		ImageView imageView_del15 = (ImageView) findViewById(R.id.imageView_del15);
		imageView_del15.setTag(15);
		imageView_del15.setOnClickListener(listener);
		ImageView imageView_del16 = (ImageView) findViewById(R.id.imageView_del16);
		imageView_del16.setTag(16);
		imageView_del16.setOnClickListener(listener);
	}
	/**
	 * Rows are appended in order, so passLayouts index i matches passEdits index i and pass point
	 * i+1.
	 */
	protected void initPassPointLayouts() {
		LinearLayout ly1 = (LinearLayout) findViewById(R.id.linear_pass_point1);
		passLayouts.add(ly1);
		LinearLayout ly2 = (LinearLayout) findViewById(R.id.linear_pass_point2);
		passLayouts.add(ly2);
		LinearLayout ly3 = (LinearLayout) findViewById(R.id.linear_pass_point3);
		passLayouts.add(ly3);
		LinearLayout ly4 = (LinearLayout) findViewById(R.id.linear_pass_point4);
		passLayouts.add(ly4);
		LinearLayout ly5 = (LinearLayout) findViewById(R.id.linear_pass_point5);
		passLayouts.add(ly5);
		LinearLayout ly6 = (LinearLayout) findViewById(R.id.linear_pass_point6);
		passLayouts.add(ly6);
		LinearLayout ly7 = (LinearLayout) findViewById(R.id.linear_pass_point7);
		passLayouts.add(ly7);
		LinearLayout ly8 = (LinearLayout) findViewById(R.id.linear_pass_point8);
		passLayouts.add(ly8);
		LinearLayout ly9 = (LinearLayout) findViewById(R.id.linear_pass_point9);
		passLayouts.add(ly9);
		LinearLayout ly10 = (LinearLayout) findViewById(R.id.linear_pass_point10);
		passLayouts.add(ly10);
		LinearLayout ly11 = (LinearLayout) findViewById(R.id.linear_pass_point11);
		passLayouts.add(ly11);
		LinearLayout ly12 = (LinearLayout) findViewById(R.id.linear_pass_point12);
		passLayouts.add(ly12);
		LinearLayout ly13 = (LinearLayout) findViewById(R.id.linear_pass_point13);
		passLayouts.add(ly13);
		LinearLayout ly14 = (LinearLayout) findViewById(R.id.linear_pass_point14);
		passLayouts.add(ly14);
		LinearLayout ly15 = (LinearLayout) findViewById(R.id.linear_pass_point15);
		passLayouts.add(ly15);
		LinearLayout ly16 = (LinearLayout) findViewById(R.id.linear_pass_point16);
		passLayouts.add(ly16);
	}
	/**
	 * Shows rows 0 to passPointCount-1 with their saved names and hides and clears the rest. For
	 * example, with passPointCount 2, rows 0 and 1 are visible and rows 2 to 15 are gone. This
	 * requires passPointNames to hold at least passPointCount entries and passPointCount to stay
	 * at most 16, the size of passEdits.
	 */
	protected void refreshPassPoints() {
		int count = passLayouts.size();
		for (int i = 0; i < count; i++) {
			if (i < passPointCount) {
				this.passLayouts.get(i).setVisibility(View.VISIBLE);
				this.passEdits.get(i).setText(this.passPointNames.get(i));
			} else {
				this.passLayouts.get(i).setVisibility(View.GONE);
				this.passEdits.get(i).setText("");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppUtils.logDebug("selectStartAndEnd", "onActivityResult resultcode="+resultCode+" requestCode="+requestCode);
		// A result code of 1 carries a picked place, and a result code of 4 closes this screen as
		// well. Other result codes are ignored.
		if (resultCode == 1) {
			final String title = data.getStringExtra("title");
			// Missing coordinates default to 0.0 rather than failing.
			double latitude = data.getDoubleExtra("lat", 0.0);
			double longitude = data.getDoubleExtra("lng", 0.0);
			String city = data.getStringExtra("city");
			String province = data.getStringExtra("province");
			// A missing city or province is replaced by "" and sent to ErrorReporter, but the
			// result is still used.
			if (city == null) {
				city = "";
				ErrorReporter.tracker.report(this, "SelectStartAndEnd onActivityResult resultCode="+resultCode+" requestCode="+requestCode+" data="+data.toString());
			}
			if (province == null) {
				province = "";
				ErrorReporter.tracker.report(this, "SelectStartAndEnd onActivityResult resultCode="+resultCode+" requestCode="+requestCode+" data="+data.toString());
			}
			AppUtils.logDebug("activityresult", "city="+city+" province="+province);
			LatLonPoint point = new LatLonPoint(latitude,longitude);
			
			switch (requestCode) {
			case startRequestCode:
				startPoint = point;
				startEdit.setText(title);
				this.startCity = city;
				this.startProvince = province;
				break;
			case endRequestCode:
				endPoint = point;
				endEdit.setText(title);
				this.endCity = city;
				this.endProvince = province;
				break;
			case homeRequestCode:
				// The home pick is stored as the title plus latitude and longitude as strings, for
				// example 31.2 becomes "31.2". AppUtils.setHomeAddress is then called, and the
				// labels are refreshed.
				MyApplication.userInfo.homeAddress = title;
				MyApplication.userInfo.homeLat = String.valueOf(latitude);
				MyApplication.userInfo.homeLng = String.valueOf(longitude);
				AppUtils.setHomeAddress(this);
				refreshLabels();
				break;
			case companyRequestCode:
				MyApplication.userInfo.companyAddress = title;
				MyApplication.userInfo.companyLat = String.valueOf(latitude);
				MyApplication.userInfo.companyLng = String.valueOf(longitude);
				AppUtils.setCompanyAddress(this);
				refreshLabels();
				break;
			default:
				// other request codes are pass point indices starting at 1
				if (requestCode - 1 < passPoints.size()) {
					passPoints.set(requestCode - 1, point);
					passPointNames.set(requestCode - 1, title);
					this.refreshPassPoints();
				}
				break;
			}
		} else if (resultCode == 4) {
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The favourite count, time picker and address labels are refreshed on every resume,
		// including the first one right after onCreate.
		favoriteHelper.updateCount();
		initTimePicker();
		refreshLabels();
		
	}

}
