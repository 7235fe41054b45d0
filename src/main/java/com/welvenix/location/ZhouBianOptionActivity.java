/*
 * Search option screen: nine category labels and the search button share one click listener, a
 * text watcher follows the search box, and the city field opens CitySelectActivity. Advertisement
 * pages come from a semicolon-separated URL list on the user info, each in a JavaScript-enabled
 * web view inside a pager that starts hidden. slideHandler runs ZhouBianBannerRunnable 4 seconds
 * after each finished page update; a starting update and onPause remove it, and onResume restarts
 * it while the pager is visible. The start methods send title, key and type to a result screen,
 * and a returned result code of 4 closes this screen with the same code.
 */
package com.welvenix.location;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class ZhouBianOptionActivity extends MyActivity {
	
	/**
	 * Same identity-keyed adapter as the welcome screen's, except that its update callbacks stop
	 * and restart the banner timer.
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
			// Each finished update posts one delayed slide; startUpdate removes pending ones
			// first, so a swipe restarts the 4-second wait.
			startSlide();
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
			stopSlide();
		}
		
	}
	
	/**
	 * Read by the start methods when building the result intent; these are empty strings until
	 * assigned elsewhere.
	 */
	String searchType = "";
	String searchKey = "";
	String searchTitle = "";
	private Dialog loadingDialog = null;
	Dialog searchDialog = null;
	AutoCompleteTextView searchInput = null;
	EditText cityInput = null;
	/**
	 * Empty until initAds splits the advertise list, so its length is zero when there are no ads.
	 */
	String[] adUrls = new String[0];
	private Handler slideHandler = null;
	private Runnable slideRunnable = null;
	protected List<View> pageViews;
	
	protected ViewPager adPager = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_near);
		
		loadingDialog = AppUtils.createLoadingDialog(this);
		searchDialog = AppUtils.createWaitDialog(this);
		bindViews();
	}

	public void bindViews() {
		ZhouBianCategoryClickListener listener = new ZhouBianCategoryClickListener(this);
		findViewById(R.id.textView_jiuyuan).setOnClickListener(listener);
		findViewById(R.id.textView_zhuanxiu).setOnClickListener(listener);
		findViewById(R.id.textView_luntai).setOnClickListener(listener);
		findViewById(R.id.textView_ershou).setOnClickListener(listener);
		findViewById(R.id.textView_jiayouzhan).setOnClickListener(listener);
		findViewById(R.id.textView_tingche).setOnClickListener(listener);
		findViewById(R.id.textView_weizhang).setOnClickListener(listener);
		findViewById(R.id.textView_baoxian).setOnClickListener(listener);
		findViewById(R.id.textView_qiuzhi).setOnClickListener(listener);
		searchInput = (AutoCompleteTextView)findViewById(R.id.editText_searh);
		searchInput.addTextChangedListener(new ZhouBianSearchTextWatcher(this));
		findViewById(R.id.button_search).setOnClickListener(listener);
		
		initSlider();
		
		initAds();
		cityInput = (EditText)findViewById(R.id.editText_city);
		cityInput.setText(MyLocationManager.cityText);
		cityInput.setOnClickListener(new ZhouBianCityClickListener(this));
	}
	
	protected void openCitySelect() {
		// The picker reaches this field through a static field set just before the picker starts.
		CitySelectActivity.sharedSearchInput = cityInput;
		startActivity(new Intent(this, CitySelectActivity.class));
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "InflateParams" })
	private void initAds() {
		adPager = (ViewPager)findViewById(R.id.vPager);
		// Hidden first; with no ads the method returns before any adapter is set, so the pager
		// stays hidden and empty.
		adPager.setVisibility(View.GONE);
		List<View> pageViews = new ArrayList<View>();
		
		AppUtils.logDebug("webview", MyApplication.userInfo.advertiseList);
		// A null, empty or literal "null" list all mean no ads.
		if ((MyApplication.userInfo.advertiseList == null) || MyApplication.userInfo.advertiseList.equals("") || MyApplication.userInfo.advertiseList.equals("null")) {
			return;
		}
		// Example: "u1;u2" gives two URLs and so two pages; a trailing semicolon adds no page,
		// since split drops trailing empty strings.
		adUrls = MyApplication.userInfo.advertiseList.split(";");
		for (int i = 0; i < adUrls.length; i++) {
			View view = getLayoutInflater().inflate(R.layout.activity_search_near_advertise, null);
			WebView webView = (WebView)view.findViewById(R.id.webView);
			pageViews.add(webView);
			
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			webView.setWebViewClient(new ZhouBianWebViewClient(this));
			webView.setWebChromeClient(new ZhouBianWebChromeClient(this));
			webView.loadUrl(adUrls[i]);
		}
		
		adPager.setAdapter(new MyPagerAdapter(pageViews));
		adPager.setCurrentItem(0);
	}
	
	protected void initSlider() {
		slideRunnable = new ZhouBianBannerRunnable(this);
		// A no-argument Handler binds to the looper of the thread running onCreate, so the slide
		// runnable runs on the UI thread.
		slideHandler = new Handler();
	}
	
	protected void startSlide() {
		slideHandler.postDelayed(slideRunnable, 4000);
	}
	
	protected void stopSlide() {
		slideHandler.removeCallbacks(slideRunnable);
	}
	
	/**
	 * Sends startcode 0 plus the city field's current text; startResultActivityNoCity sends
	 * startcode 2 and no city.
	 */
	final void startResultActivity() {
		Intent intent = new Intent(this, SearchResultActivity.class);
		Bundle data = new Bundle();
		data.putInt("startcode", 0);
		data.putString("searchtitle", searchTitle);
		data.putString("searchkey", searchKey);
		data.putString("searchtype", searchType);
		data.putString("city", cityInput.getText().toString());
		intent.putExtras(data);
		startActivityForResult(intent, 0);
	}
	
	final void startResultActivityNoCity() {
		Intent intent = new Intent(this, SearchResultActivity.class);
		Bundle data = new Bundle();
		data.putInt("startcode", 2);
		data.putString("searchtitle", searchTitle);
		data.putString("searchkey", searchKey);
		data.putString("searchtype", searchType);
		intent.putExtras(data);
		startActivityForResult(intent, 0);
	}
	
	/**
	 * Carries the same extras as startResultActivityNoCity, startcode 2 included, but opens
	 * ZhouBianSearchResultActivity.
	 */
	final void startCloudResultActivity() {
		Intent intent = new Intent(this, ZhouBianSearchResultActivity.class);
		Bundle data = new Bundle();
		data.putInt("startcode", 2);
		data.putString("searchtitle", searchTitle);
		data.putString("searchkey", searchKey);
		data.putString("searchtype", searchType);
		intent.putExtras(data);
		startActivityForResult(intent, 0);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		AppUtils.dismissDialog(searchDialog);
		AppUtils.dismissDialog(loadingDialog);
		// Dialog references are dropped only when finishing; an ordinary pause keeps them for
		// reuse.
		if (isFinishing()) {
			loadingDialog = null;
			searchDialog = null;
		}
		stopSlide();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The banner, once shown, slides on again after a pause.
		if (adPager.getVisibility() == View.VISIBLE) {
			startSlide();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 4 is passed up to whatever started this screen, so a result screen that returns 4
		// also closes this one and reports 4 upward.
		if (resultCode == 4) {
			setResult(4);
			finish();
		}
	}	
}
