/*
 * Shows truck restriction regions on an AMap map, then walks the user through registration and
 * introduction screens. onCreate sets up the map, the OverlayManager and the views. It then
 * searches a cloud table around regionCenters[currentIndex] and starts a 20-second timeout that
 * runs ShowXianXingNextRunnable unless cancelled. OverlayManager keeps the markers and polygons
 * drawn on the map, which isInRegion tests points against, and its search helper reports to
 * ShowXianXingCloudHandler. onActivityResult chains the follow-up screens by request code and
 * finishes once the chain reaches MainActivity.
 */
package com.welvenix.location;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.services.cloud.CloudSearch;
import com.amap.api.services.core.LatLonPoint;
import com.welvenix.location.howtouse.HowToUseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 显示北京市货车限行区域
 * 
 */
public class ShowXianXingActivity extends MyActivity {
	/** 登陆提示 */
	protected Dialog registerDialog = null;

	/** 进度条 */
	protected Dialog progressDialog = null;

	/**
	 * 当前查询所基于的位置下标
	 */
	protected int currentIndex = 0;

	/**
	 * 超时执行的Runnable
	 */
	protected Runnable timeoutRunnable = null;

	/**
	 * 下一步
	 */
	protected Button nextButton = null;

	/**
	 * 标题
	 */
	protected TextView titleView = null;

	/**
	 * 地图相关类
	 */
	protected MapView mapView = null;
	protected AMap aMap = null;
	protected TruckRestrictionMap mapHelper = null;

	/**
	 * 区域绘图用
	 */
	protected OverlayManager overlayManager = null;

	/**
	 * 区域检索及超时处理器
	 */
	protected Handler timeoutHandler = null;

	/**
	 * 北京市各个限行区域名称
	 */
	protected String[] cityNames = new String[] { "北京市货车禁行", };

	/**
	 * 每个限行区域的检索中心位置
	 */
	protected LatLonPoint[] regionCenters = new LatLonPoint[] {
			new LatLonPoint(39.899400, 116.439916), };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_xianxing);

		// 初始化地图
		mapHelper = new TruckRestrictionMap();
		mapView = (MapView) findViewById(R.id.map);
		mapHelper.initMap(this, savedInstanceState, mapView);
		// aMap must be read before initOverlay, because OverlayManager keeps the map it is given.
		aMap = mapView.getMap();

		// initOverlay creates timeoutHandler, and initViews creates progressDialog and
		// timeoutRunnable. All of them must exist before showCurrentRegion and startTimeout run
		// below.
		initOverlay();
		initViews();

		// 开始显示区域
		currentIndex = 0;
		showCurrentRegion();

		trackOnsx();

		// 启动超时
		startTimeout();
	}

	/**
	 * 显示当前区域
	 */
	protected void showCurrentRegion() {
		AppUtils.showLoadingDialog(progressDialog, this, "", false, false);
		// currentIndex must be a valid index into regionCenters, which holds one centre, so only 0
		// is in range.
		overlayManager.searchRegions(this, regionCenters[currentIndex]);
	}

	/**
	 * 初始化区域图绘图类
	 */
	protected void initOverlay() {
		timeoutHandler = new ShowXianXingHandler(this);
		overlayManager = new OverlayManager(aMap, this, timeoutHandler);
	}

	/**
	 * 启动超时机制
	 */
	protected void startTimeout() {
		// Waits 20000 ms, which is 20 seconds, before running timeoutRunnable on the handler's
		// thread.
		timeoutHandler.postDelayed(timeoutRunnable, 20000);
	}

	/**
	 * 取消超时
	 */
	protected void cancelTimeout() {
		timeoutHandler.removeCallbacks(timeoutRunnable);
	}

	/**
	 * 初始化view及事件
	 */
	protected void initViews() {
		titleView = (TextView) findViewById(R.id.textView_title);
		registerDialog = AppUtils.createConfirmDialog(this);
		progressDialog = AppUtils.createLoadingDialog(this);
		timeoutRunnable = new ShowXianXingNextRunnable(this);
		nextButton = (Button) findViewById(R.id.button_next);
		nextButton.setOnClickListener(new ShowXianXingCloseClickListener(this));
	}

	/**
	 * 提示用户注册
	 */
	protected void showRegisterTips() {
		// Checking isShowing avoids replacing the prompt that is already on screen.
		if (!registerDialog.isShowing()) {
			ShowXianXingLoginCallback callBack = new ShowXianXingLoginCallback(this);

			AppUtils.showConfirmCancelDialog(registerDialog, this,
					getString(R.string.why_reg_tips), callBack,
					getString(R.string.had_registed),
					getString(R.string.begin_to_regist));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapHelper.pauseMap();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapHelper.resumeMap();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the pending timeout so the runnable cannot run after the activity is destroyed.
		cancelTimeout();
		mapHelper.destroyMap();
	}

	@Override
	public void onBackPressed() {
		// Do not allow user to press back
	}

	/**
	 * 处理各个activity返回的值
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 0 reuses registerDialog for a second prompt with ShowXianXingMainCallback
		// instead of continuing the chain.
		if (resultCode == 0) {
			registerDialog.dismiss();
			ShowXianXingMainCallback callBack = new ShowXianXingMainCallback(this);
			AppUtils.showConfirmCancelDialog(registerDialog, this,
					getString(R.string.ask_what_pro), callBack,
					getString(R.string.have_a_look),
					getString(R.string.connect_to_xiaobao));
		} else {
			// Request codes chain the screens. Codes 1 and 2 open HowToUseActivity with code 3 and
			// keep this activity alive. Code 3 opens MainActivity with code 4 and then finishes.
			// Any other code finishes directly.
			switch (requestCode) {
			case 1:
				startActivityForResult(new Intent(this, HowToUseActivity.class),
						3);
				return;
			case 2:
				// Case 2 stores the returned phone and password as login preferences before moving
				// on.
				String phone = data.getStringExtra("phone");
				String passwd = data.getStringExtra("passwd");
				// 记录用户名和密码
				AppUtils.setPreference(this, MyApplication.loginPhoneKey,
						phone);
				AppUtils.setPreference(this,
						MyApplication.loginPasswordKey, passwd);
				startActivityForResult(new Intent(this, HowToUseActivity.class),
						3);
				return;
			case 3:
				startActivityForResult(new Intent(this, MainActivity.class),
						4);
				break;
			}
			finish();
		}
	}

	/**
	 * 管理限行区域的检索和绘图
	 *
	 */
	public class OverlayManager {
		AMap aMap = null;
		final ShowXianXingActivity activity = ShowXianXingActivity.this;
		List<Marker> markers = null;
		List<Polygon> polygons = null;
		private CloudSearchHelper cloudSearcher = null;
		Handler handler = null;

		/**
		 * 区域多边形列表用于显示及判断点是否在区域内部
		 */
		public OverlayManager(AMap aMap, Context context, Handler handler) {
			this.aMap = aMap;
			this.handler = handler;
			markers = new ArrayList<Marker>();
			polygons = new ArrayList<Polygon>();
			cloudSearcher = new CloudSearchHelper();
			// Search results go to ShowXianXingCloudHandler, which receives this manager.
			cloudSearcher.init(context, new ShowXianXingCloudHandler(this));
		}

		/**
		 * 清除所有绘图多边形
		 */
		final void clearOverlays() {
			// Each overlay is removed from the map before the lists are replaced, so no drawn
			// shape is left without a reference.
			int markerSize = markers.size();
			for (int i = 0; i < markerSize; i++) {
				markers.get(i).remove();
			}
			int polygonSize = polygons.size();
			for (int i = 0; i < polygonSize; i++) {
				polygons.get(i).remove();
			}
			markers = new ArrayList<Marker>();
			polygons = new ArrayList<Polygon>();
		}

		/**
		 * 判断给出的点是否在多边形内部
		 */
		public boolean isInRegion(LatLng p) {
			// A point counts as inside when any stored polygon contains it. With no polygons the
			// answer is false.
			int size = polygons.size();
			for (int i = 0; i < size; i++) {
				if (polygons.get(i).contains(p)) {
					return true;
				}
			}
			return false;
		}

		/**
		 * 以centerPoint为中心检索区域
		 */
		public void searchRegions(Context context, LatLonPoint centerPoint) {
			// A null centre starts no search at all.
			if (centerPoint != null) {
				// 搜索区域半径30km内
				CloudSearch.SearchBound searchBound = new CloudSearch.SearchBound(centerPoint, 30000);
				try {
					CloudSearch.Query query = new CloudSearch.Query("YOUR_AMAP_CLOUD_TABLE_ID", "",
							searchBound);
					// Only the first page of at most 50 items is requested, so further matches are
					// not fetched.
					query.setPageNum(0);
					query.setPageSize(50);
					AppUtils.logDebug("query", query.getFilterNumString());
					cloudSearcher.search(query);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
