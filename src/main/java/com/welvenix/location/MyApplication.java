/*
 * An Application subclass that holds process-wide static state: the user profile, the slot for the
 * location manager singleton, an offline map controller and the last known location. onCreate
 * creates an empty profile and initialises the TTS manager with the application context.
 * loadUserInfo then fills that profile from a server JSON object. The static helpers start and
 * stop MyService through explicit intents.
 */
package com.welvenix.location;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class MyApplication extends Application {
	/**
	 * Stays null until onCreate. Because loadUserInfo writes straight into this object, it must
	 * run after onCreate.
	 */
	public static UserInfo2 userInfo = null;
	/**
	 * MyLocationManager.getInstance fills this slot on first use and MyLocationManager.destroy
	 * sets it back to null.
	 */
	public static MyLocationManager locationManager = null;
	public static String loginPhoneKey ="S_LOGIN_PHONE_KEY";
	public static String loginPasswordKey ="S_LOGIN_PASSWD_KEY";
	public static int loginState = 0;
	
	public static OfflineMapController offlineMapController = null;
	public static LocationInfo lastLocation = null;
	
	@Override
	public void onCreate() {
		super.onCreate();
		userInfo = new UserInfo2();
		// The application context is used, so the TTS manager does not hold on to any one
		// Activity.
		TtsManager.getInstance().init(getApplicationContext());
	}
	public static void startLocationService(Context context){
		Intent intent = new Intent(context, MyService.class);
		// The explicit intent names MyService, so repeated calls all target that one service
		// class.
		context.startService(intent);
	}
	public static void stopLocationService(Context context){
		Intent intent = new Intent(context, MyService.class);
		context.stopService(intent);
	}
	/**
	 * Until loadUserInfo runs, the defaults apply: coordinates are the string "0", weightLine is
	 * 4.5, clsHadRoad is "8000" and loggedIn is false.
	 */
	public static class UserInfo2{
		public boolean loggedIn = false;
		public String phone = "";
		public String pwdHash = "";
		public String name = "";
		public int isRealName = 0;
		public int isVip = 0;
		public String carProvince = "";
		public String carLetter = "";
		public String carNumber = "";
		public String carType = "";
		public String carFunction = "";
		public String carLength = "";
		public String carWidth = "";
		public String carHeight = "";
		public String carLoad = "";
		public String carLoadVolume = "";
		public String carLoadWeight = "";
		public String homeLat = "0";
		public String homeLng = "0";
		public String homeAddress = "";
		public String companyLat = "0";
		public String companyLng = "0";
		public String companyAddress = "";
		public String regTime = "";
		public int deposit = 0;
		public String greenColorName = "绿标";
		public String advertiseList = "";
		public String tabId = "";
		public String zbTabId = "";
		public double weightLine = 4.5;
		public boolean showTips = false;
		public String tips = "";
		public String cities = "";
		public String qq = "";
		public String clsHadRoad = "8000";
		public String scLine = "";
		public String scLoc = "";
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
	public static void loadUserInfo(JSONObject jsonObject){
		// loggedIn is set before any key is read. If a key is missing or has the wrong type, the
		// getter throws and the catch stops the copy. The fields already copied keep their new
		// values, the rest keep their old ones, and loggedIn stays true.
		try {
			userInfo.loggedIn = true;
			userInfo.phone = jsonObject.getString("phone");
			userInfo.name = jsonObject.getString("name");
			userInfo.carProvince = jsonObject.getString("car_sheng");
			userInfo.carLetter = jsonObject.getString("car_letter");
			userInfo.carNumber = jsonObject.getString("car_num");
			userInfo.carType = jsonObject.getString("car_type");
			userInfo.carFunction = jsonObject.getString("car_function");
			userInfo.carLength = jsonObject.getString("car_len");
			userInfo.carWidth = jsonObject.getString("car_width");
			userInfo.carHeight = jsonObject.getString("car_height");
			userInfo.carLoad = jsonObject.getString("car_zaizhong");
			userInfo.carLoadVolume = jsonObject.getString("car_zaizhong_zb");
			userInfo.carLoadWeight = jsonObject.getString("car_zaizhong_hz");
			userInfo.regTime = jsonObject.getString("reg_time");
			// These three keys must hold integers for getInt. A value like "1" may be coerced, but
			// non-numeric text throws and ends the copy here.
			userInfo.isRealName = jsonObject.getInt("is_shiming");
			userInfo.isVip = jsonObject.getInt("is_vip");
			userInfo.deposit = jsonObject.getInt("bzj");
			userInfo.homeAddress = jsonObject.getString("home_add");
			userInfo.homeLat = jsonObject.getString("home_lat");
			userInfo.homeLng = jsonObject.getString("home_lng");
			userInfo.companyAddress = jsonObject.getString("com_add");
			userInfo.companyLat = jsonObject.getString("com_lat");
			userInfo.companyLng = jsonObject.getString("com_lng");
			userInfo.scLine = jsonObject.getString("scline");
			userInfo.scLoc = jsonObject.getString("scloc");
			userInfo.greenColorName = jsonObject.getString("is_green");
			userInfo.advertiseList = jsonObject.getString("advs");
			userInfo.tabId = jsonObject.getString("tabid");
			userInfo.zbTabId = jsonObject.getString("zbtabid");
			// weightline arrives as text and is parsed, so "4.5" becomes 4.5. A
			// NumberFormatException is caught by the same catch as the JSON errors.
			userInfo.weightLine = Double.parseDouble(jsonObject.getString("weightline"));
			userInfo.showTips = jsonObject.getBoolean("showtips");
			userInfo.tips = jsonObject.getString("tips");
			userInfo.qq = jsonObject.getString("qq");
			userInfo.cities = jsonObject.getString("citys");
			userInfo.clsHadRoad = jsonObject.getString("clshadrd");
			
			AppUtils.logDebug("mAdvertiseList", userInfo.advertiseList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
