/*
 * Main map screen. It builds the map helpers, wires the menu, panel and drawer listeners, and
 * starts user-info refresh and auto-login work. Location updates start in onResume, which installs
 * locationHandler in the shared MyLocationManager. The check methods below (auto-refresh,
 * restriction search, forbidden-zone warning, city report, offline-map check) read currentLatLng
 * and timestamp fields kept on this activity, so currentLatLng must be set before they run. Login
 * state lives in MyApplication.userInfo and is updated in onActivityResult.
 */
package com.welvenix.location;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.services.core.LatLonPoint;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.c_2;
import com.welvenix.location.howtouse.HowToUseActivity;

/**
 * 主界面：地图上显示当前位置，右侧抽屉菜单打开各个功能
 */
public class MainActivity extends MyActivity {
	/** 离线地图管理，城市选择界面也用它 */
	static OfflineMapManager offlineMapManager = null;

	/**
	 * Created once in onCreate and reused by every dialog call; onPause dismisses both.
	 */
	Dialog loadingDialog = null;
	Dialog tipsDialog = null;

	/** 路线规划弹出框 */
	RoutePlanPopup naviManager = null;

	/** 离线地图下载提示及服务器提示 */
	View tipsLayout = null;
	View serverTipsLayout = null;
	Handler downloadHandler = null;

	/** 选中位置的信息栏 */
	protected View locAddrLayout = null;
	TextView titleText = null;
	TextView addrText = null;
	TextView disText = null;

	/** 右侧抽屉菜单 */
	DrawerLayout drawerLayout = null;
	ImageView headImage = null;
	TextView loginText = null;

	/** 地图相关类 */
	protected MapView mapView = null;
	AMap aMap = null;
	TruckRestrictionMap restrictionMap = null;
	SelectFromMapActivity.MapSelectHelper mapPicker = null;
	protected TruckRestrictionMap.RestrictionSearcher restrictionSearcher = null;
	protected SelectFromMapActivity.GeocodeHelper geocodeHelper = null;

	/** 当前位置及定位处理器 */
	LatLng currentLatLng = null;
	protected Handler locationHandler = null;

	/** 是否自动把地图移到当前位置，用户操作地图后暂停 */
	boolean needsRefresh = true;
	/**
	 * Epoch milliseconds; restoreAutoRefresh compares it with the clock to switch needsRefresh
	 * back on.
	 */
	long lastMapTouchTime = 0;

	/**
	 * Point of the last restriction search. Null forces the next search, and logout resets it to
	 * null.
	 */
	protected LatLng lastSearchLatLng = null;
	/**
	 * Both are epoch milliseconds. A value of 0 means no warning or report yet, so the first check
	 * fires at once.
	 */
	protected long lastWarnTime = 0;
	protected long lastReportTime = 0;
	/**
	 * City whose offline map was last checked; it is compared with MyLocationManager.currentCity.
	 */
	protected String checkedCity = "";

	/** 友盟反馈 */
	FeedbackAgent feedbackAgent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_drawlayout);

		// The dialogs are built before initMap because mapPicker.init receives loadingDialog.
		loadingDialog = AppUtils.createLoadingDialog(this);
		tipsDialog = AppUtils.createConfirmDialog(this);

		initMap(savedInstanceState);
		initViews();
		initOfflineMap();
		configureUpdate();

		feedbackAgent = new FeedbackAgent(this);
		// UserInfoUpdater runs on a plain background thread, off the UI thread.
		new Thread(new UserInfoUpdater(this)).start();

		// 定位在onResume中开始
		locationHandler = new MainLocationHandler(this);

		autoLogin();
	}

	/**
	 * 初始化地图
	 */
	protected void initMap(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.map);
		restrictionMap = new TruckRestrictionMap();
		// The same savedInstanceState goes to restrictionMap, and onSaveInstanceState writes map
		// state back through saveMapState.
		restrictionMap.initMap(this, savedInstanceState, mapView);
		aMap = mapView.getMap();

		naviManager = new RoutePlanPopup();
		naviManager.init(this, R.id.map);

		// 点击地图选择位置
		mapPicker = new SelectFromMapActivity.MapSelectHelper();
		// mapPicker shares aMap and loadingDialog, and its marker results go to MainMarkerHandler.
		mapPicker.init(this, aMap, null, loadingDialog, new MainMarkerHandler(this));

		restrictionSearcher = new TruckRestrictionMap.RestrictionSearcher(aMap, this, null);
		geocodeHelper = new SelectFromMapActivity.GeocodeHelper(this);
	}

	/**
	 * 初始化view及事件
	 */
	protected void initViews() {
		// One listener instance serves all seven menu views.
		MainMenuClickListener menuListener = new MainMenuClickListener(this);
		findViewById(R.id.linear_daohang).setOnClickListener(menuListener);
		findViewById(R.id.linear_huoyuan).setOnClickListener(menuListener);
		findViewById(R.id.linear_zhoubian).setOnClickListener(menuListener);
		findViewById(R.id.linear_setting).setOnClickListener(menuListener);
		findViewById(R.id.imageView_lukuang_shangbao).setOnClickListener(menuListener);
		findViewById(R.id.imageView_get_myloc).setOnClickListener(menuListener);
		findViewById(R.id.editText_searh).setOnClickListener(menuListener);
		findViewById(R.id.imageView_lukuang).setOnClickListener(new TrafficToggleClickListener(this));

		tipsLayout = findViewById(R.id.linear_tips);
		// VisibilityHandler drives tipsLayout from messages; the download and cancel buttons share
		// one listener.
		downloadHandler = new VisibilityHandler(this);
		DownloadButtonClickListener downloadListener = new DownloadButtonClickListener(this);
		findViewById(R.id.button_download).setOnClickListener(downloadListener);
		findViewById(R.id.button_cancel).setOnClickListener(downloadListener);

		serverTipsLayout = findViewById(R.id.linear_server_tips);
		findViewById(R.id.button_server_tips_close).setOnClickListener(new MainNoticeCloseListener(this));

		locAddrLayout = findViewById(R.id.linear_loc_addr);
		titleText = (TextView) findViewById(R.id.textView_title);
		addrText = (TextView) findViewById(R.id.textView_addr);
		disText = (TextView) findViewById(R.id.textView_dis);
		MainClickListener btnListener = new MainClickListener(this);
		findViewById(R.id.button_navi).setOnClickListener(btnListener);
		findViewById(R.id.button_shoucang).setOnClickListener(btnListener);
		findViewById(R.id.button_close).setOnClickListener(btnListener);
		findViewById(R.id.button_check_xianxing).setOnClickListener(btnListener);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		headImage = (ImageView) findViewById(R.id.imageView_head);
		loginText = (TextView) findViewById(R.id.textView_login);
		MenuClickListener drawerListener = new MenuClickListener(this);
		// Each id needs a view in activity_main_drawlayout, otherwise findViewById returns null
		// and setOnClickListener throws.
		int[] drawerIds = new int[] { R.id.textView_login, R.id.textView_offline_map,
				R.id.textView_feedback, R.id.textView_help, R.id.textView_sys_setting,
				R.id.textView_about, R.id.textView_qqqun, R.id.textView_kefu,
				R.id.textView_game, R.id.textView_share, R.id.textView_close, };
		for (int id : drawerIds) {
			findViewById(id).setOnClickListener(drawerListener);
		}
	}

	/**
	 * 友盟自动检查新版本
	 */
	protected void configureUpdate() {
		c_2.e(true);
		c_2.d(true);
		c_2.c(true);
		c_2.a(new MainUpdateCallback(this));
		c_2.c(this);
	}

	/**
	 * 有保存的手机号和密码时自动登录
	 */
	protected void autoLogin() {
		// Both values must be non-empty. Logout clears only the password, so auto-login stops
		// while the phone stays stored.
		String phone = AppUtils.getPreference(this, MyApplication.loginPhoneKey);
		String passwd = AppUtils.getPreference(this, MyApplication.loginPasswordKey);
		if (!phone.equals("") && !passwd.equals("")) {
			new LoginActivity.LoginRequest(this, new MainLoginHandler(this)).login(phone, passwd);
		}
	}

	/**
	 * 未登录时提示注册或打开登录界面
	 */
	protected boolean checkLoggedIn() {
		if (MyApplication.userInfo.loggedIn) {
			return true;
		}
		// Unregistered users get a register prompt. Registered users go to LoginActivity with
		// request code 1, which onActivityResult handles. Either way the method returns false,
		// because login finishes later.
		if (!AppUtils.isRegistered(this)) {
			AppUtils.showConfirmCancelDialog(tipsDialog, this,
					getString(R.string.ask_to_regist), new MainDialogCallback(this),
					getString(R.string.had_registed),
					getString(R.string.begin_to_regist));
		} else {
			AppUtils.showToast(this, getString(R.string.please_login));
			startActivityForResult(new Intent(this, LoginActivity.class), 1);
		}
		return false;
	}

	/**
	 * 第一次登录后显示使用帮助
	 */
	protected boolean showHowToUseIfNeeded() {
		if (AppUtils.isShowUseTips(this)) {
			startActivity(new Intent(this, HowToUseActivity.class));
			return true;
		}
		return false;
	}

	/**
	 * 车辆信息需要更新时打开更新界面
	 */
	protected boolean checkCarInfoComplete() {
		// Negates openUpdateIfNeeded, so this returns true only when that call reports it opened
		// nothing.
		return !AppUtils.openUpdateIfNeeded(this);
	}

	/**
	 * 有未完成的导航时询问是否继续
	 */
	protected void resumeLastNavi() {
		// The continue dialog appears only when restoreNaviPlan returns true; RouteResultHandler
		// is passed along for the routing result.
		if (naviManager.planner.restoreNaviPlan(this, new RouteResultHandler(this))) {
			AppUtils.showConfirmCancelDialog(tipsDialog, this,
					getString(R.string.is_or_not_start_last_navi), new MainRouteCallback(this),
					getString(R.string.continu), getString(R.string.cancel));
		}
	}

	/**
	 * 重新规划上次的路线，结果由RouteResultHandler处理
	 */
	protected void restoreNavigation() {
		// The loading dialog is shown before routing starts.
		AppUtils.showLoadingDialog(loadingDialog, this, "正在拼命计算路径...", false, false);
		naviManager.planner.startSegmentRouting();
	}

	/**
	 * 显示服务器下发的提示
	 */
	protected void refreshServerTips() {
		if (MyApplication.userInfo.showTips) {
			((TextView) findViewById(R.id.textView_server_tips)).setText(MyApplication.userInfo.tips);
			serverTipsLayout.setVisibility(View.VISIBLE);
		} else {
			serverTipsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 用户操作地图30秒后恢复自动移到当前位置
	 */
	protected void restoreAutoRefresh() {
		// Example: a touch at 100000 ms and a check at 131000 ms give 31000 > 30000, so
		// auto-refresh comes back on. A check at 129000 ms leaves it off.
		if (!needsRefresh && System.currentTimeMillis() - lastMapTouchTime > 30 * 1000) {
			needsRefresh = true;
		}
	}

	/**
	 * 检索当前位置周边的限行区域，登录后才有车辆信息，移动超过10公里才重新检索
	 */
	protected void searchNearbyRestrictions() {
		// Example: if the last search point is 12 km away, 12000 > 10000, so a new search starts
		// and that point becomes the new reference. Logged-out users never trigger a search.
		if (MyApplication.userInfo.loggedIn && (lastSearchLatLng == null
				|| AMapUtils.calculateLineDistance(lastSearchLatLng, currentLatLng) > 10000)) {
			lastSearchLatLng = currentLatLng;
			restrictionSearcher.searchNearby(this,
					new LatLonPoint(currentLatLng.latitude, currentLatLng.longitude), true);
		}
	}

	/**
	 * 进入禁行区时提示，3分钟内只提示1次
	 */
	protected void showForbiddenZoneWarning() {
		// Leaving the zone resets lastWarnTime to 0, so re-entering warns at once. Staying inside
		// repeats the warning only after 180000 ms.
		if (restrictionSearcher.isInPolygons(currentLatLng)) {
			long now = System.currentTimeMillis();
			if (now - lastWarnTime > 3 * 60 * 1000) {
				AppUtils.showTimedTipsDialog(tipsDialog, this, "您已进入禁行区,请尽快离开", true, 5000);
				TtsManager.getInstance().speak("您已进入禁行区,请尽快离开");
				lastWarnTime = now;
			}
		} else {
			lastWarnTime = 0;
		}
	}

	/**
	 * 每5分钟更新一次当前位置所在的城市，结果交给LocationNameHandler
	 */
	protected void reportLocationPeriodically() {
		long now = System.currentTimeMillis();
		// lastReportTime is updated before the reverse geocode, so a failed lookup still waits the
		// full 300000 ms before the next try.
		if (now - lastReportTime > 5 * 60 * 1000) {
			lastReportTime = now;
			geocodeHelper.reverseGeocode(currentLatLng, new LocationNameHandler(this));
		}
	}

	/**
	 * 所在城市变化时在后台检查离线地图是否已下载
	 */
	protected void checkOfflineMapOnCityChange() {
		// The check runs on a new thread once per city change, not on every location fix.
		if (!checkedCity.equals(MyLocationManager.currentCity)) {
			checkedCity = MyLocationManager.currentCity;
			new Thread(new MapCheckRunnable(this)).start();
		}
	}

	protected void initOfflineMap() {
		// Each onCreate replaces the shared static manager.
		offlineMapManager = new OfflineMapManager(getApplicationContext(), new EmptyOfflineMapListener(this));
	}

	/**
	 * 下载当前城市的离线地图
	 */
	protected void startDownload() {
		// The controller is created once and kept in MyApplication. The current city is queued,
		// then the next waiting download starts.
		if (MyApplication.offlineMapController == null) {
			MyApplication.offlineMapController = new OfflineMapController(getApplicationContext(), null);
		}
		MyApplication.offlineMapController.addToWaiting(MyLocationManager.cityText);
		MyApplication.offlineMapController.downloadNextWaiting();
	}

	protected void showLocationPanel() {
		locAddrLayout.setVisibility(View.VISIBLE);
	}

	protected void hideLocationPanel() {
		locAddrLayout.setVisibility(View.GONE);
	}

	/**
	 * 查询选中位置周边的限行区域
	 */
	protected void openMapPicker() {
		Intent intent = new Intent(this, SelectFromMapActivity.class);
		// A point must already be selected, since selectLatLng is read directly.
		intent.putExtra("lat", mapPicker.selectLatLng.latitude);
		intent.putExtra("lng", mapPicker.selectLatLng.longitude);
		intent.putExtra("ischeck", true);
		intent.putExtra("city", mapPicker.city);
		intent.putExtra("province", mapPicker.province);
		startActivity(intent);
	}

	protected void openFeedback() {
		feedbackAgent.startFeedbackActivity();
	}

	protected void openSettings() {
		startActivity(new Intent(this, SettingActivity.class));
	}

	protected void showShareMenu() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, "推荐您使用" + getString(R.string.app_name));
		startActivity(Intent.createChooser(intent, "分享"));
	}

	protected void confirmExit() {
		AppUtils.showConfirmCancelDialog(tipsDialog, this, "确定要退出吗？",
				new MainExitCallback(this), "退 出", getString(R.string.cancel));
	}

	protected void dismissTipsDialog() {
		AppUtils.dismissDialog(tipsDialog);
	}

	protected void dismissLoadingDialog() {
		AppUtils.dismissDialog(loadingDialog);
	}

	/**
	 * 处理各个activity返回的值：1、6登录，2用户信息，3注册
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
		case 6:
			// Result code 1 means logged in, and data must then carry the "passwd" extra. For
			// request 6, the road-report screen opens after login.
			if (resultCode == 1) {
				MyApplication.userInfo.pwdHash = data.getStringExtra("passwd");
				headImage.setImageResource(R.drawable.setting_head_login);
				loginText.setText(MyApplication.userInfo.name);
				refreshServerTips();
				if (requestCode == 6) {
					startActivity(new Intent(this, LukuangShangBaoActivity.class));
				}
			}
			break;
		case 2:
			// 注销
			if (resultCode == 4) {
				// Logout replaces the user info, clears only the stored password, and removes the
				// restriction overlays. It also nulls lastSearchLatLng so the next login searches
				// again.
				MyApplication.userInfo = new MyApplication.UserInfo2();
				AppUtils.setPreference(this, MyApplication.loginPasswordKey, "");
				headImage.setImageResource(R.drawable.setting_head);
				loginText.setText("点击登录");
				serverTipsLayout.setVisibility(View.GONE);
				restrictionSearcher.clearOverlays();
				lastSearchLatLng = null;
			}
			break;
		case 3:
			// 注册成功后记录用户名和密码并登录
			if (resultCode == 4) {
				// The credentials are stored first because autoLogin reads them back from
				// preferences.
				AppUtils.setPreference(this, MyApplication.loginPhoneKey, data.getStringExtra("phone"));
				AppUtils.setPreference(this, MyApplication.loginPasswordKey, data.getStringExtra("passwd"));
				autoLogin();
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		confirmExit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		restrictionMap.resumeMap();
		// 导航界面会换掉定位的handler，回到主界面时换回来
		MyLocationManager.getInstance().setHandler(locationHandler);
		MyLocationManager.getInstance().resume(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		restrictionMap.pauseMap();
		// Both dialogs are closed when the screen pauses, so none stays open over a paused
		// activity.
		AppUtils.dismissDialog(loadingDialog);
		AppUtils.dismissDialog(tipsDialog);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		restrictionMap.destroyMap();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map state goes into the same bundle that onCreate later passes to initMap.
		restrictionMap.saveMapState(outState);
	}
}
