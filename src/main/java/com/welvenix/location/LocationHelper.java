/*
 * Wraps the AMap location client to deliver continuous fixes at a 2000 ms interval. Each
 * error-free fix is stored in MyApplication.lastLocation and sent to the current Handler as a
 * what-0 message holding a LocationInfoImpl. start must run before the mode-switch, interval and
 * mode-query methods, because they use the client and option it creates. start picks high-accuracy
 * mode when a network is connected and device sensors otherwise. Switching modes stops the client
 * and restarts it with a freshly built option.
 */
package com.welvenix.location;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位服务
 * 
 */
public class LocationHelper implements AMapLocationListener {

	public static String latitudeText = "";
	public static String longitudeText = "";
	public static String addressText = "";
	public static String cityText = "";
	public static String currentCityCode = "";
	public static String currentProvince = "";
	public static String currentCity = "";

	private AMapLocationClientOption clientOption = null;
	/**
	 * May be swapped with setHandler while fixes arrive; when it is null, fixes are only stored,
	 * not sent.
	 */
	private Handler handler = null;
	private AMapLocationClient locationClient = null;

	protected Context context = null;

	public LocationHelper() {

	}

	public void start(Context context, Handler handler) {
		this.handler = handler;
		this.context = context;

		locationClient = new AMapLocationClient(this.context);

		locationClient.setLocationListener(this);
		
		if (AppUtils.isNetworkConnected(this.context)) {
			startWithMode(AMapLocationMode.Hight_Accuracy);
		} else {
			startWithMode(AMapLocationMode.Device_Sensors);
		}
	}
	
	public boolean isDeviceSensorMode(){
		return clientOption.getLocationMode().equals(AMapLocationMode.Device_Sensors);
	}
	
	public void startDeviceSensors(){
		stopLocation();
		startWithMode(AMapLocationMode.Device_Sensors);
	}
	
	public void startHighAccuracy(){
		stopLocation();
		startWithMode(AMapLocationMode.Hight_Accuracy);
	}

	/**
	 * Builds a new option every time, so an interval set through setInterval goes back to 2000 ms
	 * on any mode switch.
	 */
	public void startWithMode(AMapLocationMode mode) {
		clientOption = new AMapLocationClientOption();
		clientOption.setLocationMode(mode);// 设置定位模式
		clientOption.setNeedAddress(false);// 不需要地址信息
		clientOption.setOnceLocation(false); // 非单次定位，可连续定位
		clientOption.setWifiActiveScan(false); // 不允许扫描wifi
		clientOption.setMockEnable(false); // 不允许mock
		clientOption.setInterval(2000); // 2 seconds
		clientOption.setGpsFirst(true);// 优先使用GPS
	
		clientOption.setKillProcess(true);
		
		locationClient.setLocationOption(clientOption);
		locationClient.startLocation();
		AppUtils.logDebug("bslm", "now startLocationWithMode:" + mode);
	}

	/**
	 * Detaches this listener before destroying the client, so no fix is delivered during teardown.
	 */
	public void destroy() {
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(this);
			locationClient.onDestroy();
		}
	}

	public void stopLocation() {
		if (locationClient != null)
			locationClient.stopLocation();
	}

	/**
	 * If start never ran, this starts from scratch with the stored handler; otherwise it restarts
	 * the existing client with its current option.
	 */
	public void resume(Context context) {
		if (locationClient == null) {
			this.context = context;
			start(this.context, handler);
		} else
			locationClient.startLocation();
	}

	public void setInterval(long mills) {
		clientOption.setInterval(mills);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * True only for 1; it compares the given number and reads no state of this helper.
	 */
	public boolean isAccuracyMode(int type) {
		return 1 == type;
	}
	
	/**
	 * Reads the process-wide last fix kept in MyApplication, which any helper instance may have
	 * written, not one held by this helper.
	 */
	public LocationInfo getLocation() {
		return MyApplication.lastLocation;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Fixes with a non-zero error code are ignored entirely, so lastLocation keeps the
		// previous good fix.
		if (location != null && location.getErrorCode() == 0) {
			MyApplication.lastLocation = new LocationInfoImpl(location);
			if(handler != null){
				// Each fix gets a fresh Message carrying the same object just stored in
				// lastLocation.
				Message msg = new Message();
				msg.what = 0;
				msg.obj = MyApplication.lastLocation;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Adapter that shows the AMap fix through LocationInfo, with each getter delegating directly.
	 * onLocationChanged builds it only from non-null, error-free fixes.
	 */
	public class LocationInfoImpl implements LocationInfo {

		private AMapLocation location = null;

		public LocationInfoImpl(AMapLocation location) {
			this.location = location;
		}

		@Override
		public double getLatitude() {
			return location.getLatitude();
		}

		@Override
		public double getLongitude() {
			return location.getLongitude();
		}

		@Override
		public float getAccuracy() {
			return location.getAccuracy();
		}

		@Override
		public boolean hasSpeed() {
			return location.hasSpeed();
		}

		@Override
		public double getSpeed() {
			// The platform reports speed as a float in metres per second; here it is widened to
			// double.
			return location.getSpeed();
		}

		@Override
		public long getTime() {
			// Milliseconds since the epoch, as the platform Location reports it.
			return location.getTime();
		}

		@Override
		public float getBearing() {
			return location.getBearing();
		}

		@Override
		public int getLocationType() {
			return location.getLocationType();
		}
	}
}
