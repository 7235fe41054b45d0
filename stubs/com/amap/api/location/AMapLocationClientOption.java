// Stand-in for the AMap location SDK: how an AMapLocationClient locates.
package com.amap.api.location;

public class AMapLocationClientOption {
	public enum AMapLocationMode {
		/**
		 * AMap's AMapLocationMode also has Battery_Saving; this stub offers only these two modes.
		 */
		Hight_Accuracy, Device_Sensors
	}

	AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
	long interval = 2000;
	boolean onceLocation;
	private boolean gpsFirst;
	private boolean needAddress = true;
	private boolean wifiActiveScan = true;
	private boolean mockEnable;
	private boolean killProcess;

	public void setLocationMode(AMapLocationMode mode) {
		locationMode = mode;
	}

	public AMapLocationMode getLocationMode() {
		return locationMode;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setOnceLocation(boolean once) {
		onceLocation = once;
	}

	public void setGpsFirst(boolean gpsFirst) {
		this.gpsFirst = gpsFirst;
	}

	public void setNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setWifiActiveScan(boolean scan) {
		wifiActiveScan = scan;
	}

	public void setMockEnable(boolean enable) {
		mockEnable = enable;
	}

	public void setKillProcess(boolean kill) {
		killProcess = kill;
	}
}
