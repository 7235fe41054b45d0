/*
 * Manages a full-screen popup where the user picks route strategy, vehicle type and departure
 * time, then plans a route between two points and opens the result. init must run first to create
 * the progress dialog and NaviRouteManager, and setEndpoints supplies the points used when
 * planning. The popup is inflated and wired on the first toggle, then only shown or hidden on
 * later toggles. Planning shows the progress dialog. On success RoutePlanResultHandler calls
 * openRoutePlan, which hands the planner to MyNaviRoutePlanActivity through a static field.
 */
package com.welvenix.location;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import com.amap.api.services.core.LatLonPoint;

import java.util.Calendar;
import java.util.Date;

public class RoutePlanPopup {
	PopupWindow popup=null;
	MyActivity activity=null;

	RadioGroup typeGroup = null;
	RadioGroup routeGroup = null;
	private RadioGroup carTypeGroup = null;
	private TimePicker timePicker = null;

	/**
	 * Set right before the code clears a group, so that RouteTypeCheckListener returns early on a
	 * later event from that group instead of clearing the other group back.
	 */
	boolean ignoreTypeChange = false;
	boolean ignoreRouteChange = false;

	private LatLonPoint start = null;
	private LatLonPoint end = null;

	/**
	 * Created by init and recreated by startRoutePlanning if it is null; openRoutePlan shares this
	 * same object with the plan activity.
	 */
	public NaviRouteManager planner = null;
	
	Dialog progressDialog = null;

	private int layoutId=0;
	
	public void init(MyActivity act,int relativeLayoutId)
	{
		this.progressDialog = AppUtils.createLoadingDialog(act);

		activity=act;

		planner = new NaviRouteManager(activity);
		
		layoutId=relativeLayoutId;
	}

	public void togglePopup()
	{
		togglePopupAt(layoutId);
	}

	public void togglePopupAt(int layoutId)
	{
		// The view is built and its listeners attached only on the first call; later calls reuse
		// the same popup.
		if( popup==null )
		{
			LayoutInflater mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        
	        View view = mLayoutInflater.inflate(R.layout.navi_addr_layout, null);
	        
	        // Semi-transparent black, alpha 0xaa, behind the controls.
	        view.setBackgroundColor(0xaa000000);
	        
	        popup = new PopupWindow(view,android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT);
	        popup.setFocusable(true);
	        
	        // 点外部空白处时也取消Popup
	        popup.setOutsideTouchable(true);
			// PopupWindow honors outside touches only when it has a background drawable, so an
			// empty BitmapDrawable is set.
			popup.setBackgroundDrawable(new BitmapDrawable());

	        popup.update();
			// Centered on the view with the given layout id and shifted 50 pixels down.
			popup.showAtLocation((View) activity.findViewById(layoutId), Gravity.CENTER, 0, 50);
			
	        // The time is set to now only here, when the popup is first built; reopening the popup
	        // does not reset it.
	        bindTimePicker(view);
	        bindRadioGroups(view);
	        
	        Button button = (Button) view.findViewById(R.id.button_begin_navi);
			// One listener serves both buttons: it starts planning for the begin button and
			// dismisses the popup for any other view.
			View.OnClickListener listener=new RoutePlanPopupListener(this);
			button.setOnClickListener(listener);
			view.findViewById(R.id.button_close).setOnClickListener(listener);
		}
		else
		{
			if( popup.isShowing() ) 
			{
				popup.dismiss();
			}
			else
			{
				popup.showAtLocation((View) activity.findViewById(layoutId), Gravity.CENTER, 0, 50);
			}
		}
	}

	public boolean isPopupShowing() {
		return (popup!=null && popup.isShowing() );
	}

	public void setEndpoints(LatLonPoint sp,LatLonPoint ep) {
		this.start = sp;
		this.end = ep;
	}

	final void startRoutePlanning()
	{
		if (this.planner == null) {// 路径规划模块初始化
			this.planner = new NaviRouteManager(this.activity);
		}
		
		AppUtils.showLoadingDialog(this.progressDialog, this.activity, "正在拼命计算路径...", false, false);

		// Reads the time picker, so the popup must have been built by a toggle before planning;
		// the result arrives as a message to a new RoutePlanResultHandler.
		this.planner.initPlan(this.activity, this.start, this.end, null,
				getRouteStrategy(), getCarType(),
				new RoutePlanResultHandler(this), this.timePicker.getCurrentHour(), this.timePicker.getCurrentMinute());

		this.planner.startSegmentRouting();
	}

	final void openRoutePlan() {
		AppUtils.dismissDialog(this.progressDialog);
		this.popup.dismiss();

		MyNaviRoutePlanActivity.sharedNaviData = this.planner; // 通过其它方式将数据传递给路线规划Activity

		// The planner is published and the popup dismissed even when the route is null.
		if (this.planner.getPlanResult().route == null) {
			AppUtils.showToast(this.activity, "路线规划失败！");
		} else {
			Intent intent = new Intent(this.activity,
					MyNaviRoutePlanActivity.class);
			this.activity.startActivityForResult(intent, 0);
		}
	}

	private void bindRadioGroups(View view) {
		this.typeGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
		this.routeGroup = (RadioGroup) view.findViewById(R.id.radioGroup1);

		// Both groups share one listener, which keeps at most one option checked across the two
		// groups.
		RadioGroup.OnCheckedChangeListener listener = new RouteTypeCheckListener(this);
		this.typeGroup.setOnCheckedChangeListener(listener);
		this.routeGroup.setOnCheckedChangeListener(listener);

		this.carTypeGroup = (RadioGroup) view
				.findViewById(R.id.radioGroup_cartype);
	}

	protected void bindTimePicker(View view) {
		this.timePicker = (TimePicker) view.findViewById(R.id.timePicker1);
		this.timePicker.setIs24HourView(true);

		resetTimeToNow();

		TimePicker.OnTimeChangedListener listener = new TimeChangeListener(this);
		this.timePicker.setOnTimeChangedListener(listener);

		// Blocking descendant focus keeps the picker's text fields from taking focus and opening
		// the soft keyboard.
		this.timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
	}

	protected void resetTimeToNow() {
		Date now = new Date();

		Calendar calStart = Calendar.getInstance();
		calStart.setTime(now);

		this.timePicker.setCurrentHour(calStart.get(Calendar.HOUR_OF_DAY));
		this.timePicker.setCurrentMinute(calStart.get(Calendar.MINUTE));
	}

	// 0 为小车，1 为货车
	private int getCarType() {
		// Any id other than radio_xiaoche, including -1 for no selection, gives 1.
		int id = this.carTypeGroup.getCheckedRadioButtonId();
		if (id == R.id.radio_xiaoche) {
			return 0;
		}
		return 1;
	}

	/**
	 * Maps the checked option to a strategy code: radio_gaosuyouxian gives 0, radio_not_gaosu
	 * gives 3, and every other case gives 4.
	 */
	private int getRouteStrategy() {

		// typeGroup is checked first; after a routeGroup choice the listener has cleared
		// typeGroup, so this id is -1 and the method falls through to 4.
		int id = this.typeGroup.getCheckedRadioButtonId();
		if (id == R.id.radio_gaosuyouxian) {
			return 0;
		}
		if (id == R.id.radio_not_gaosu) {
			return 3;
		}

		id = this.routeGroup.getCheckedRadioButtonId();
		if (id == R.id.radio_tuijian) {
		}

		return 4;
	}

	public void release() {

	}
}
