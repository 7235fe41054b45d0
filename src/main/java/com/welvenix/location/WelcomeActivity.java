/*
 * Splash screen that speaks a greeting, starts location tracking and the location service, then
 * hands over to MainActivity when a login is saved or to ShowXianXingActivity otherwise. A
 * 2-second jumpRunnable on timerHandler paces the hand-over: onResume schedules it, onPause and
 * jumpToNext cancel it, and the pager adapter cancels it when a page update starts and schedules
 * it again when the update finishes.
 */
package com.welvenix.location;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class WelcomeActivity extends MyActivity {

	/**
	 * Pager adapter over a fixed list of views: each position indexes straight into the list, and
	 * each view is returned as its own key, which isViewFromObject compares by identity.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		public List<View> pageViews;
		
		public MyPagerAdapter(List<View> views) {
			pageViews = views;
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(pageViews.get(position)); 
		}
		
		@Override
		public void finishUpdate(View container) {
			AppUtils.logDebug("viewPage", "finishUpdate");
			scheduleJump();
		}
		
		@Override
		public int getCount() {
			return pageViews.size();
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			AppUtils.logDebug("viewPage", "instantiateItem");
			((ViewPager)container).addView(pageViews.get(position), 0);  
            return pageViews.get(position); 
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			
			return view==(object);
		}
		
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			AppUtils.logDebug("viewPage", "restoreState");
		}
		
		@Override
		public Parcelable saveState() {
			AppUtils.logDebug("viewPage", "saveState");
			return null;
		}
		
		@Override
		public void startUpdate(View container) {
			AppUtils.logDebug("viewPage", "startupdate");
			cancelJump();
		}
		
	}
	
	
	protected List<View> pageViews;
	protected ViewPager viewPager = null;
	protected Handler timerHandler = null;
	protected Handler messageHandler = null;
	protected Runnable jumpRunnable = null;
	protected LatLng lastLatLng = null;
	
	SelectFromMapActivity.GeocodeHelper geocodeHelper = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_page1);
		ErrorReporter.Registry.register(this);
		TtsManager.getInstance().speakText("\u6B22\u8FCE\u60A8\u4F7F\u7528" + getString(R.string.welcome_tips), false);
		
		bindClicks();
		
		initHandlers();
		
		geocodeHelper = new SelectFromMapActivity.GeocodeHelper(this);
		MyLocationManager.getInstance().start(getApplicationContext(), new WelcomeLocationHandler(this));
		MyApplication.startLocationService(getApplicationContext());
	}

	protected void bindClicks() {
		WelcomeClickListener listener = new WelcomeClickListener(this);
		findViewById(R.id.linear_body).setOnClickListener(listener);
		findViewById(R.id.textView_next).setOnClickListener(listener);
	}

	protected void initHandlers() {
		jumpRunnable = new WelcomeDelayRunnable(this);
		timerHandler = new WelcomeEmptyHandler(this);
		messageHandler = new WelcomeJumpHandler(this);
	}

	protected void onBodyClick() {
		// do nothing
	}
	
	protected void jumpToNext() {
		boolean logined = hasSavedLogin();
		
		// Cancelling first keeps a queued timer run from starting a second screen after this one.
		cancelJump();
		if (logined) {
			// Request codes 1 and 2 only tell the targets apart; onActivityResult ignores them and
			// finishes either way.
			startActivityForResult(new Intent(this, MainActivity.class), 1);
		} else {
			startActivityForResult(new Intent(this, ShowXianXingActivity.class), 2);
		}
	}

	/**
	 * A login counts as saved when AppUtils reports registration, or otherwise when the stored
	 * login phone is non-empty; a null or empty phone means none.
	 */
	protected boolean hasSavedLogin() {
		boolean loggedIn = true;
		if (!AppUtils.isRegistered(this)) {
			String phone = AppUtils.getPreference(this, MyApplication.loginPhoneKey);
			if ((phone == null) || phone.equals("")) {
				loggedIn = false;
			}
		}
		return loggedIn;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppUtils.logDebug("welcome", "welcome activityresult");
		// Any result, cancel included, ends the splash, so it is not shown again when the next
		// screen closes.
		finish();
	}
	
	@Override
	public void onBackPressed() {
		//don't call to super
	}
	
	protected void scheduleJump() {
		// Each call posts another copy even if one is pending; cancelJump removes every queued
		// copy at once.
		timerHandler.postDelayed(jumpRunnable, 2000);
	}
	
	protected void cancelJump() {
		timerHandler.removeCallbacks(jumpRunnable);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		messageHandler.sendEmptyMessage(0);
		scheduleJump();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		cancelJump();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		MyLocationManager.getInstance().stopLocation();
		MyLocationManager.getInstance().destroy();
		MyApplication.stopLocationService(getApplicationContext());
	}

	
}
